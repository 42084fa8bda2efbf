/*
 * Checks the splash screen's startup: it opens the main screen after two seconds, copying the
 * stored language and token into Constants, from where they reach the headers of the main screen's
 * first request. The second test sets the language through the settings screen and expects the
 * next start to switch the locale and the resources.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.preference.ListPreference;

import com.valrivik.R;
import com.valrivik.manager.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends ServerTest {

    @Test
    public void opensMainAfterTwoSecondsWithStoredLanguageAndToken() throws Exception {
        // commit writes synchronously, so the values are stored before the splash reads them.
        preferences().edit().putString("language", "en").putString("token", "secret").commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // After one second the delay has not run out yet, so nothing has been started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // peek leaves the intent queued, so getNextStartedActivity can take it again further down.
        assertStarted(MainActivity.class, shadowOf(splash).peekNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals("en", Constants.LANGUAGE);
        assertEquals("secret", Constants.TOKEN);

        // Empty tag and point lists are enough for the main screen's first request, whose headers
        // are all the test checks.
        answer("{\"tags\":[],\"points\":[]}");
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        RecordedRequest request = request();
        assertEquals("en", request.getHeader("Accept-Language"));
        assertEquals("secret", request.getHeader("Authorization"));
    }

    @Test
    public void languageChosenInSettingsAppliesAtTheNextStart() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference("language")).setValue("ru");
        // Setting the list preference's value is expected to persist it into the default
        // preferences.
        assertEquals("ru", preferences().getString("language", ""));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The splash is expected to apply the stored language to the default locale, which
        // switches resources to Russian, as the points string shows.
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", Constants.LANGUAGE);
        assertEquals("мест", splash.getString(R.string.points));

        answer("{\"tags\":[],\"points\":[]}");
        Intent main = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        RecordedRequest request = request();
        assertEquals("ru", request.getHeader("Accept-Language"));
        // No token was stored in this test, so the request carries no Authorization header.
        assertNull(request.getHeader("Authorization"));
    }
}
