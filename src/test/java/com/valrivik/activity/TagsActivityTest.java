/*
 * Checks the two tag lists: TagsActivity, which returns a picked tag to its caller, and
 * TagsDetailActivity, which pages through every tag and opens a tag's places. It also covers error
 * answers that must leave both lists empty, and a repeated bottom scroll that must not ask for the
 * same page twice.
 */
package com.valrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valrivik.R;
import com.valrivik.model.TagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest extends ServerTest {

    @Test
    public void pickingATagReturnsItAndFinishes() throws Exception {
        servePages();
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class).setup().get();
        RecyclerView list = tags.findViewById(R.id.recyclerview_search_result);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // TagsActivity asks for page 1 without the all query, unlike TagsDetailActivity below, so
        // only its later rows carry the prefix.
        assertEquals(Arrays.asList("1a", "1b", "all2a", "all2b", "all3a", "all3b"), texts(list, R.id.tagName));

        // Row 1 is 1b; picking it is expected to set an OK result holding the tag and to finish.
        clickRow(list, 1);
        ShadowActivity shadow = shadowOf(tags);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1b", ((TagModel) shadow.getResultIntent().getSerializableExtra("object")).getName());
        assertTrue(tags.isFinishing());
    }

    @Test
    public void allTagsPageThroughEveryTagAndOpenItsPlaces() throws Exception {
        servePages();
        TagsDetailActivity detail = Robolectric.buildActivity(TagsDetailActivity.class).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("all1a", "all1b", "all2a", "all2b", "all3a", "all3b"), texts(list, R.id.tagName));
        // Three requests for three pages, with none after the page whose next was 0.
        assertEquals(3, server.getRequestCount());

        // Row 4 is the first row of page 3, which servePages gave the id 3*2 = 6.
        clickRow(list, 4);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertStarted(AllPlacesActivity.class, intent);
        assertEquals(6, ((TagModel) intent.getSerializableExtra("object")).getId());
    }

    @Test
    public void anErrorAnswerLeavesEitherTagListEmpty() throws Exception {
        // One error answer for each activity's first request; they are served in arrival order, so
        // it does not matter which activity gets which.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class).setup().get();
        TagsDetailActivity detail = Robolectric.buildActivity(TagsDetailActivity.class).setup().get();
        // Both requests must have arrived before the pause and looper run give the error callbacks
        // time to land on the main thread.
        request();
        request();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) tags.findViewById(R.id.recyclerview_search_result)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theBottomReachedTwiceWhileAPageLoadsAsksForItOnce() throws Exception {
        // Twenty rows fill page 1, and its next of 2 leaves one more page to load.
        String[] rows = new String[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = tag(i, "t" + i, 1);
        }
        answer(page(2, rows));
        // Page 2 is queued twice; a duplicate request would take the second copy and add one more
        // row, which the count of 21 rules out.
        answer(page(0, tag(20, "last", 1)));
        answer(page(0, tag(20, "last", 1)));
        RecyclerView list = Robolectric.buildActivity(TagsDetailActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the bottom, back up a little and down again reaches the end twice while
        // page 2 may still be loading.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        // Extra time lets a second request, if one was made, arrive and be shown before the counts
        // are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(2, server.getRequestCount());
    }
}
