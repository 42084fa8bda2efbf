/*
 * Drives the place screens against the mock server: a tag's place list loaded page by page, one
 * place's detail with its phone numbers, and the favourites list fed by each place's favourite
 * menu item. Each test builds activities with Robolectric, waits on the main looper for the
 * server's answers through ServerTest, then checks both the requests sent and the intents started.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrivik.R;
import com.valrivik.manager.SessionManager;
import com.valrivik.model.TagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends ServerTest {

    /**
     * Two number objects with no surrounding brackets; point() wraps them in the numbers array, so
     * every opened place shows these two rows in this order.
     */
    private static final String NUMBERS = "{\"fullnumber\":\"+1 555 0101\",\"contact_type\":\"mobile\"},"
            + "{\"fullnumber\":\"+1 555 0102\",\"contact_type\":\"office\"}";

    /**
     * Queues exactly one answer, so no dispatcher may be set when this runs. It waits until the
     * name is shown, which proves the answer was parsed and bound, and then checks that the
     * request asked for this id.
     */
    private PointActivity openPoint(int id, String name) throws Exception {
        answer(point(id, name, "Main st " + id, NUMBERS));
        PointActivity point = Robolectric.buildActivity(PointActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> name.equals(((TextView) point.findViewById(R.id.pointName)).getText().toString()));
        assertEquals("/points/" + id, request().getPath());
        return point;
    }

    @Test
    public void aTagListsItsPlacesPageByPageAndOpensOne() throws Exception {
        // The dispatcher answers /tags/4/points with three pages of two places each, named after
        // the page because this path carries no query.
        servePages();
        TagModel tag = new Gson().fromJson(tag(4, "Cafes", 6), TagModel.class);
        AllPlacesActivity places = Robolectric.buildActivity(AllPlacesActivity.class,
                new Intent().putExtra("object", tag)).setup().get();
        RecyclerView list = places.findViewById(R.id.recyclerView);
        // Six rows means all three pages arrived; the three paths below show they were asked in
        // order, and the count shows nothing was asked after the last page.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Cafes", places.getSupportActionBar().getTitle());
        assertEquals("/tags/4/points?page=1", request().getPath());
        assertEquals("/tags/4/points?page=2", request().getPath());
        assertEquals("/tags/4/points?page=3", request().getPath());
        assertEquals(3, server.getRequestCount());

        // Row 3 is the second row of page 2, which servePages gave the id 2*2+1 = 5.
        clickRow(list, 3);
        Intent intent = shadowOf(places).getNextStartedActivity();
        assertStarted(PointActivity.class, intent);
        assertEquals(5, intent.getIntExtra("id", 0));
    }

    @Test
    public void aPlaceShowsItsNumbersAndDialsOne() throws Exception {
        PointActivity point = openPoint(9, "Blue Cup");
        assertEquals("Main st 9", ((TextView) point.findViewById(R.id.pointAddress)).getText().toString());
        RecyclerView numbers = point.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("+1 555 0101", "+1 555 0102"), texts(numbers, R.id.pointNumber));
        assertEquals(Arrays.asList("mobile", "office"), texts(numbers, R.id.pointType));

        // Row 1 holds the office number, so the dial intent must carry that number as a tel URI.
        clickRow(numbers, 1);
        Intent dial = shadowOf(point).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+1 555 0102"), dial.getData());
    }

    @Test
    public void favouritesMarkedOnPlacesAreListedAndKept() throws Exception {
        // The shadow of the first place is kept so that its favourite item can be toggled a second
        // time later.
        ShadowActivity first = shadowOf(openPoint(1, "Blue Cup"));
        first.clickMenuItem(R.id.action_favourite);
        shadowOf(openPoint(2, "Red Door")).clickMenuItem(R.id.action_favourite);

        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Blue Cup", "Red Door"), texts(list, R.id.placeName));

        first.clickMenuItem(R.id.action_favourite);
        // The test expects the list to read the favourites again when the activity is resumed
        // after the first place was unmarked.
        controller.pause().resume();
        assertEquals(Arrays.asList("Red Door"), texts(list, R.id.placeName));
        // A fresh SessionManager reads the stored state, showing that the change was saved and not
        // only shown.
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isFavorite(2));
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isFavorite(1));

        // The only row left is Red Door, so the started place must have id 2.
        clickRow(list, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertStarted(PointActivity.class, intent);
        assertEquals(2, intent.getIntExtra("id", 0));
    }
}
