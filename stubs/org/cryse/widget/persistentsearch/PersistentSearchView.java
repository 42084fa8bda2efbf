/*
 * Builds a plain row in code, a back button, a one-line field and a voice button that stays hidden
 * until a delegate is set, with no suggestions list. Every text change, setText from
 * populateEditText included, goes to onSearchTermChanged, and any editor action goes to onSearch.
 * openSearch and cancelEditing only flip the editing flag and the focus and report the change.
 * Events are dropped while no listener is set.
 */
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the persistent search library's search bar, built in code: a back button, a text
 * field that reports each change and each search, and a voice button when a delegate is set.
 */
public class PersistentSearchView extends LinearLayout {

    public interface HomeButtonListener {
        void onHomeButtonClick();
    }

    public interface SearchListener {
        boolean onSuggestion(SearchItem searchItem);

        void onSearchEditOpened();

        void onSearchEditClosed();

        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearchTermChanged(String term);

        void onSearch(String string);

        void onSearchCleared();
    }

    private final EditText editText;
    private final Button voiceButton;
    private HomeButtonListener homeButtonListener;
    private SearchListener searchListener;
    private boolean editing;

    public PersistentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button homeButton = new Button(context);
        homeButton.setText("Back");
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeButtonListener != null) {
                    homeButtonListener.onHomeButtonClick();
                }
            }
        });
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null) {
                    searchListener.onSearch(v.getText().toString());
                }
                return true;
            }
        });
        voiceButton = new Button(context);
        voiceButton.setText("Voice");
        voiceButton.setVisibility(GONE);
        addView(homeButton);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(voiceButton);
    }

    public void setHomeButtonListener(HomeButtonListener listener) {
        homeButtonListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setVoiceRecognitionDelegate(final VoiceRecognitionDelegate delegate) {
        voiceButton.setVisibility(VISIBLE);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.openSpeechRecognizer();
            }
        });
    }

    public void openSearch() {
        editing = true;
        editText.requestFocus();
        if (searchListener != null) {
            searchListener.onSearchEditOpened();
        }
    }

    public void cancelEditing() {
        editing = false;
        editText.clearFocus();
        if (searchListener != null) {
            searchListener.onSearchEditClosed();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Puts the first recognized phrase in the field, which reports it as the new term.
     */
    public void populateEditText(List<String> matches) {
        if (matches != null && !matches.isEmpty()) {
            editText.setText(matches.get(0));
        }
    }
}
