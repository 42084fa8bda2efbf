package com.valrivik;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrivik.activity.MainActivity;
import com.valrivik.activity.SplashScreen;
import com.valrivik.manager.Constants;
import com.valrivik.widget.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and prints what the home screen
 * shows. It is no test: `mvn -B -q test -Dtest=RunApp` starts it (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        MultiStateView state = (MultiStateView) main.findViewById(R.id.multiStateView);
        View loading = state.getView(MultiStateView.ViewState.LOADING);
        for (int i = 0; i < 1000 && loading.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        System.out.println("Home screen, server " + Constants.BASE_URL);
        if (state.getView(MultiStateView.ViewState.ERROR).getVisibility() == View.VISIBLE) {
            System.out.println("  error state: \"" + main.getString(R.string.error) + "\" with a Retry button");
            return;
        }
        System.out.println("  " + main.getString(R.string.popular_tags) + ":");
        print((RecyclerView) main.findViewById(R.id.recyclerViewTag), R.id.tagName, R.id.pointCount);
        System.out.println("  " + main.getString(R.string.popular_places) + ":");
        print((RecyclerView) main.findViewById(R.id.recyclerViewPlaces), R.id.placeName, R.id.placeAddress);
    }

    private static void print(RecyclerView list, int nameId, int detailId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            System.out.println("    " + ((TextView) holder.itemView.findViewById(nameId)).getText()
                    + " (" + ((TextView) holder.itemView.findViewById(detailId)).getText() + ")");
        }
    }
}
