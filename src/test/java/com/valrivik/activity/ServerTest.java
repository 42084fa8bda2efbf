/*
 * Base class for the activity tests. It points the app's requests at a fresh MockWebServer,
 * answers them either from a queue (answer) or from a paging dispatcher (servePages), and drives
 * the main looper until the answers are shown. The row helpers bind adapter rows directly, so
 * texts and clicks reach rows that are off the screen, and the JSON helpers build the tag, point
 * and page shapes that the server returns.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrivik.manager.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Points the app at a MockWebServer and waits on the main looper for its answers.
 */
public abstract class ServerTest {

    /**
     * As a JUnit rule the server is started before each test and shut down after it, so queued
     * answers and recorded requests never carry over between tests.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * The app reads these static fields when it builds requests. Resetting the language and token
     * stops values set by an earlier test, such as the splash tests, from reaching this test's
     * headers.
     */
    @Before
    public void pointAtServer() {
        Constants.BASE_URL = server.url("/").toString();
        Constants.LANGUAGE = "";
        Constants.TOKEN = "";
    }

    /**
     * The default preferences of Robolectric's application, the store from which the splash tests
     * expect the language and token to be read.
     */
    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Answers are served one per request in arrival order. They are ignored once servePages has
     * replaced the queue with its dispatcher.
     */
    void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    RecordedRequest request() throws InterruptedException {
        // Waits up to 5 s for the next request in arrival order; a missing request fails the test
        // instead of returning null.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request", request);
        return request;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, roughly 5 s. Each round runs the tasks that are due on the main
        // looper, where network callbacks are delivered, then sleeps so that background calls can
        // finish. A condition that already holds skips the loop.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails with an assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Answers every paged call with three pages of two rows, named after the query and the page.
     */
    void servePages() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                // Every request answered here must carry a page parameter.
                int page = Integer.parseInt(url.queryParameter("page"));
                // The name joins the query and the page, so query pizza on page 2 gives rows
                // pizza2a and pizza2b with ids 4 and 5; tags also report page as their points
                // count.
                String name = url.queryParameter("query") + page;
                String[] rows = url.encodedPath().equals("/tags")
                        ? new String[]{tag(page * 2, name + "a", page), tag(page * 2 + 1, name + "b", page)}
                        : new String[]{point(page * 2, name + "a", "", ""), point(page * 2 + 1, name + "b", "", "")};
                // Pages 1 and 2 point to the next page, and page 3 answers next 0, so every list
                // ends after six rows.
                return new MockResponse().setBody(page(page < 3 ? page + 1 : 0, rows));
            }
        });
    }

    /**
     * The row at a position, bound by the list's adapter whether it is on the screen or not.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0 is bound for the position, so any position works, but only
        // adapters whose rows use type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Adapters ignore clicks in the first 500 ms after they are made.
     */
    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Waits past the 500 ms window so that the click is not ignored; the click runs whatever
        // listener the adapter bound on the row.
        Thread.sleep(600);
        row(list, position).performClick();
    }

    /**
     * Reads the view with the given id from every row in adapter order; each such view must be a
     * TextView.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static void assertStarted(Class<?> activity, Intent intent) {
        assertNotNull("nothing started", intent);
        // Compares the full class name of the intent's target component.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    static String tag(int id, String name, int points) {
        // The name is pasted in unescaped, so it must not hold quotes or backslashes.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"icon\":\"/t.png\",\"points\":" + points + "}";
    }

    static String point(int id, String name, String address, String numbers) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"address\":\"" + address
                + "\",\"icon\":\"/p.png\",\"tag_id\":1,\"numbers\":[" + numbers + "]}";
    }

    /**
     * next is the following page number; servePages and the tests use 0 to mark the last page.
     */
    static String page(int next, String... items) {
        return "{\"next\":" + next + ",\"data\":[" + String.join(",", items) + "]}";
    }
}
