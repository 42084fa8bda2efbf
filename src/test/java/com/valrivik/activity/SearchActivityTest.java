/*
 * Checks the search screen in its two modes: tag search, which pages through every tag and
 * restarts when a new term is typed, and place search, which waits for a term that here comes from
 * voice input. Requests are read back from the mock server in arrival order, and search events are
 * found in the log lines that the FirebaseAnalytics stub writes.
 */
package com.valrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valrivik.R;
import com.valrivik.model.TagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ServerTest {

    /**
     * The dispatcher is set before the activity starts, so its very first request is already
     * answered. The tests below use fromTag for tag search and fromSearch for place search.
     */
    private SearchActivity start(boolean fromSearch, boolean fromTag) {
        servePages();
        return Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra("fromSearch", fromSearch).putExtra("fromTag", fromTag)).setup().get();
    }

    /**
     * Each call consumes the next recorded request, so successive calls check successive requests;
     * queryParameter gives the decoded value.
     */
    private void assertRequest(String path, String query, int page) throws InterruptedException {
        RecordedRequest request = request();
        assertEquals(path, request.getRequestUrl().encodedPath());
        assertEquals(query, request.getRequestUrl().queryParameter("query"));
        assertEquals(String.valueOf(page), request.getRequestUrl().queryParameter("page"));
    }

    /**
     * Matches a log line whose event name starts with Search and which carries the query as a
     * parameter.
     */
    private static boolean loggedSearch(String query) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("Search") && item.msg.contains("query=" + query)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tagsPageToTheEndInOrderAndANewTermReplacesThem() throws Exception {
        SearchActivity search = start(false, true);
        RecyclerView list = search.findViewById(R.id.recyclerview_search_result);
        // Scrolling on every poll keeps the list at its bottom, so each page that arrives leads to
        // the next page being asked for, until six rows mean all three pages are in.
        waitFor(() -> {
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() == 6;
        });
        // One more scroll after the last page, whose next was 0, must not ask for a fourth page;
        // the request count below confirms this.
        list.scrollBy(0, 10000);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1a", "1b", "all2a", "all2b", "all3a", "all3b"), texts(list, R.id.tagName));
        // Page 1 goes out with an empty query and later pages with all, which is why rows from
        // page 2 onward gain the all prefix.
        assertRequest("/tags", "", 1);
        assertRequest("/tags", "all", 2);
        assertRequest("/tags", "all", 3);
        assertEquals(3, server.getRequestCount());
        assertTrue(loggedSearch("all"));

        ((EditText) search.findViewById(R.id.searchview).findFocus()).setText("pizza");
        // Typing into the focused field reports the new term, which must restart paging at page 1
        // and replace the old rows. All six pizza rows mean the screen paged to the end again.
        waitFor(() -> texts(list, R.id.tagName).equals(Arrays.asList("pizza1a", "pizza1b", "pizza2a", "pizza2b", "pizza3a", "pizza3b")));
        assertRequest("/tags", "pizza", 1);

        // Row 2 is the first row of page 2, pizza2a.
        clickRow(list, 2);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertStarted(AllPlacesActivity.class, intent);
        assertEquals("pizza2a", ((TagModel) intent.getSerializableExtra("object")).getName());
    }

    @Test
    public void placesWaitForAVoiceTermAndOpenAPlace() throws Exception {
        SearchActivity search = start(true, false);
        RecyclerView list = search.findViewById(R.id.recyclerview_search_result);
        // In place mode nothing is asked for until a term arrives, so the count stays at zero even
        // after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());

        // Delivers a recognizer answer as the system would; the phrase is expected to land in the
        // search field and start a /points search from page 1.
        search.onActivityResult(1023, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("museum"))));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("museum", ((EditText) search.findViewById(R.id.searchview).findFocus()).getText().toString());
        assertRequest("/points", "museum", 1);
        assertEquals(Arrays.asList("museum1a", "museum1b", "museum2a", "museum2b", "museum3a", "museum3b"),
                texts(list, R.id.placeName));
        assertTrue(loggedSearch("museum"));

        // Row 5 is the second row of page 3, so its id is 3*2+1 = 7.
        clickRow(list, 5);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertStarted(PointActivity.class, intent);
        assertEquals(7, intent.getIntExtra("id", 0));
    }
}
