package com.valrivik.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrivik.R;
import com.valrivik.model.TagModel;
import com.valrivik.widget.MultiStateView;

import org.junit.Test;

import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static final String POPULARS = "{\"tags\":[" + tag(1, "Cafes", 3) + "," + tag(2, "Banks", 1) + "],\"points\":["
            + point(7, "Blue Cup", "Main st 1", "") + "]}";

    private static boolean shows(MultiStateView view, MultiStateView.ViewState state) {
        return view.getView(state).getVisibility() == View.VISIBLE;
    }

    @Test
    public void oneRequestFillsTagsAndPlaces() throws Exception {
        answer(POPULARS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiStateView state = main.findViewById(R.id.multiStateView);
        waitFor(() -> shows(state, MultiStateView.ViewState.CONTENT));

        assertEquals("/populars", request().getPath());
        RecyclerView tags = main.findViewById(R.id.recyclerViewTag);
        RecyclerView places = main.findViewById(R.id.recyclerViewPlaces);
        assertEquals(Arrays.asList("Cafes", "Banks"), texts(tags, R.id.tagName));
        assertEquals(Arrays.asList("3 points", "1 points"), texts(tags, R.id.pointCount));
        assertEquals(Arrays.asList("Blue Cup"), texts(places, R.id.placeName));
        assertEquals(Arrays.asList("Main st 1"), texts(places, R.id.placeAddress));
    }

    @Test
    public void failedRequestShowsErrorAndRetrySendsItAgain() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        answer(POPULARS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiStateView state = main.findViewById(R.id.multiStateView);
        waitFor(() -> shows(state, MultiStateView.ViewState.ERROR));
        assertFalse(shows(state, MultiStateView.ViewState.CONTENT));

        state.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retryBtn).performClick();
        waitFor(() -> shows(state, MultiStateView.ViewState.CONTENT));
        assertEquals(2, server.getRequestCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerViewPlaces)).getAdapter().getItemCount());
    }

    @Test
    public void menuStarMoreButtonsAndRowsOpenTheirScreens() throws Exception {
        answer(POPULARS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerViewTag)).getAdapter() != null);

        shadow.clickMenuItem(android.R.id.home);
        assertStarted(FavoriteActivity.class, shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_add);
        assertStarted(AddPoint.class, shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_settings);
        assertStarted(SettingsActivity.class, shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_search);
        Intent search = shadow.getNextStartedActivity();
        assertStarted(SearchActivity.class, search);
        assertTrue(search.getBooleanExtra("fromSearch", false));

        main.findViewById(R.id.tagsMoreBtn).performClick();
        search = shadow.getNextStartedActivity();
        assertFalse(search.getBooleanExtra("fromSearch", true));
        assertTrue(search.getBooleanExtra("fromTag", false));
        main.findViewById(R.id.placesMoreBtn).performClick();
        assertFalse(shadow.getNextStartedActivity().getBooleanExtra("fromTag", true));

        clickRow(main.findViewById(R.id.recyclerViewTag), 1);
        Intent places = shadow.getNextStartedActivity();
        assertStarted(AllPlacesActivity.class, places);
        assertEquals("Banks", ((TagModel) places.getSerializableExtra("object")).getName());
        clickRow(main.findViewById(R.id.recyclerViewPlaces), 0);
        Intent point = shadow.getNextStartedActivity();
        assertStarted(PointActivity.class, point);
        assertEquals(7, point.getIntExtra("id", 0));
    }
}
