package com.valrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valrivik.R;
import com.valrivik.model.TagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddPointTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void savesThePlaceWithThePickedTagAndCloses() throws Exception {
        AddPoint add = Robolectric.buildActivity(AddPoint.class).setup().get();
        ShadowActivity shadow = shadowOf(add);
        add.findViewById(R.id.tagBtn).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertStarted(TagsActivity.class, pick);
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("object", new Gson().fromJson(tag(3, "Cafes", 1), TagModel.class)));
        assertEquals("Cafes", ((Button) add.findViewById(R.id.tagBtn)).getText().toString());

        type(add, R.id.nameEdit, "Blue Cup");
        type(add, R.id.addressEdit, "Main st 1");
        type(add, R.id.numberEdit, "+1 555 0101");
        server.enqueue(new MockResponse().setResponseCode(400));
        add.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> server.getRequestCount() == 1 && ShadowToast.getLatestToast() != null);
        assertEquals(add.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        answer(point(20, "Blue Cup", "Main st 1", ""));
        add.findViewById(R.id.saveBtn).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        request();
        RecordedRequest request = request();
        assertEquals("POST", request.getMethod());
        assertEquals("/points", request.getPath());
        assertEquals("name=Blue%20Cup&address=Main%20st%201&tag_id=3&number=%2B1%20555%200101", request.getBody().readUtf8());
    }

    @Test
    public void anEmptyNameOrNoTagSendsNothing() throws Exception {
        AddPoint add = Robolectric.buildActivity(AddPoint.class).setup().get();
        add.findViewById(R.id.saveBtn).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.nameEdit)).getError());

        type(add, R.id.nameEdit, "Blue Cup");
        add.findViewById(R.id.saveBtn).performClick();
        assertNotNull(((Button) add.findViewById(R.id.tagBtn)).getError());
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
        assertFalse(add.isFinishing());
    }
}
