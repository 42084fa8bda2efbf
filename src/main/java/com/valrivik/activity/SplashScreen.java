/*
 * Shows a splash layout for two seconds after applying the stored language to the app's resources,
 * then copies the stored language and token into Constants and opens MainActivity. A static flag
 * lets a second instance that was reordered to the front finish at once instead of scheduling
 * another start.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.valrivik.R;
import com.valrivik.manager.Constants;
import com.valrivik.manager.SessionManager;

import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before MainActivity starts.
     */
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Static, so once any splash has scheduled its start it stays true for later instances in the
     * same process.
     */
    private static boolean activityStarted;

    SessionManager sessionManager;
    SharedPreferences settings;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());




        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        setLanguage();
        setContentView(R.layout.activity_splash_screen);

        // If a splash screen was already started and this one was reordered to the front,
        // finish this instance directly.
        if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            finish();
        } else {
            activityStarted = true;



            // A Handler created on the main thread posts to the main looper, so the start runs on
            // the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {


                    // Each stored value replaces the Constants value only when it is non-empty.
                    if (!sessionManager.getLanguage().equals("")) {
                        Constants.LANGUAGE = sessionManager.getLanguage();
                    }

                    if (!sessionManager.getToken().equals("")) {
                        Constants.TOKEN = sessionManager.getToken();
                    }

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the splash keeps back from MainActivity from returning here.
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }




    private void setLanguage() {
        String languageToLoad = sessionManager.getLanguage();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Both the default locale and this context's resources are switched, and
        // Constants.LANGUAGE is set even when the stored value is empty.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        Constants.LANGUAGE = languageToLoad;

    }
}
