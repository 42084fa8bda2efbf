/*
 * Voice input counts as available only if some installed activity handles the free-form recognizer
 * intent.
 */
package org.cryse.widget.persistentsearch;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Stand-in for the persistent search library's default voice input: it starts the system speech
 * recognizer for a result, which comes back to the activity's onActivityResult.
 */
public class DefaultVoiceRecognizerDelegate implements VoiceRecognitionDelegate {

    private final Activity activity;
    private final int requestCode;

    public DefaultVoiceRecognizerDelegate(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private Intent recognizerIntent() {
        return new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    }

    @Override
    public boolean isVoiceRecognitionAvailable() {
        return !activity.getPackageManager().queryIntentActivities(recognizerIntent(), 0).isEmpty();
    }

    @Override
    public void openSpeechRecognizer() {
        activity.startActivityForResult(recognizerIntent(), requestCode);
    }
}
