/*
 * Declares just these two calls.
 */
package org.cryse.widget.persistentsearch;

/**
 * Stand-in for the persistent search library's voice input hook: PersistentSearchView asks it
 * whether speech can be recognized and has it start the recognizer.
 */
public interface VoiceRecognitionDelegate {

    boolean isVoiceRecognitionAvailable();

    void openSpeechRecognizer();
}
