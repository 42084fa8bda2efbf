/*
 * Lets the user search tags and pick one, which is handed back to the calling activity as its
 * result. Typing, submitting or voice input sets the query and resets paging to page 1, and
 * getAllTag then sends the request asynchronously. Its callback replaces the adapter's list when
 * page 1 was asked for and appends to it for later pages. The fields page, query and isLoading are
 * shared between the search listener, the scroll listener and that callback. page holds the next
 * page the server reported, with 0 meaning none, and isLoading blocks further loads while a
 * request is in flight.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.valrivik.R;
import com.valrivik.adapter.TagsAdapter;
import com.valrivik.listener.OnVerticalScrollListener;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.TagModel;
import com.valrivik.response.TagResponse;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.DefaultVoiceRecognizerDelegate;
import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.VoiceRecognitionDelegate;

import retrofit2.Call;
import retrofit2.Response;

public class TagsActivity extends AppCompatActivity implements TagsAdapter.OnItemClickListener {

    private PersistentSearchView mSearchView;
    /**
     * Passed to the voice delegate and matched again in onActivityResult to pick out the
     * recognizer's result.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1023;
    private RecyclerView mRecyclerView;
    private TagsAdapter tagsAdapter;
    ApiInterface apiInterface;
    /**
     * Handed to the adapter, which changes this same list in place.
     */
    List<TagModel> modelList;
    /**
     * page is the page the next request asks for: a new term resets it to 1, and each response
     * overwrites it with the server's next value. newPage only keeps the last nonzero next value.
     */
    int newPage = 1, page = 1;
    boolean isFirst = true;
    boolean isLoading = false;
    String query = "all";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        ButterKnife.bind(this);
        // Retrofit service that getAllTag uses for every request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        modelList = new ArrayList<>();
        mSearchView = findViewById(R.id.searchview);
        mRecyclerView = findViewById(R.id.recyclerview_search_result);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                // A page of 0 means the last response reported no further page, so reaching the
                // bottom loads nothing more. Nor does it while a request is on its way.
                if (page != 0 && !isLoading) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAllTag(query);

                        }
                    });
                }
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares modelList and reports taps back to this activity.
        tagsAdapter = new TagsAdapter(modelList, this, getApplicationContext());
        mRecyclerView.setAdapter(tagsAdapter);

        // The voice button is wired up only when speech recognition is available on the device.
        VoiceRecognitionDelegate delegate = new DefaultVoiceRecognizerDelegate(this, VOICE_RECOGNITION_REQUEST_CODE);
        if (delegate.isVoiceRecognitionAvailable()) {
            mSearchView.setVoiceRecognitionDelegate(delegate);
        }
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                finish();
            }
        });
        mSearchView.setSearchListener(new PersistentSearchView.SearchListener() {

            @Override
            public boolean onSuggestion(SearchItem searchItem) {
                Log.d("onSuggestion", searchItem.getTitle());
                return false;
            }

            @Override
            public void onSearchEditOpened() {

            }

            @Override
            public void onSearchEditClosed() {

            }

            @Override
            public boolean onSearchEditBackPressed() {
                finish();
                return true;
            }

            @Override
            public void onSearchExit() {

            }

            // Every change the search view reports sends a request. Resetting page to 1 makes that
            // response replace the list instead of appending to it.
            @Override
            public void onSearchTermChanged(String term) {
                query = term;
                page = 1;
                Log.e("term", term);
                getAllTag(term);
            }

            @Override
            public void onSearch(String string) {
                query = string;
                page = 1;
                // The results list is shown again when a search is submitted.
                mRecyclerView.setVisibility(View.VISIBLE);
                getAllTag(string);
            }

            @Override
            public void onSearchCleared() {

            }

        });
        // The first load uses an empty term, while query keeps its initial value until the user
        // types or searches.
        mSearchView.openSearch();
        getAllTag("");

        isFirst = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful voice results are used; a cancelled recognition leaves the search text
        // as it was.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mSearchView.populateEditText(matches);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the search editor, and a second one leaves the screen.
        if (mSearchView.isEditing()) {
            mSearchView.cancelEditing();
        } else {
            super.onBackPressed();
        }
    }

    private void getAllTag(String s) {
        Log.e("RESPONSES", s + "/" +page);
        // page is copied before the call because the callback overwrites it. For example, a
        // request for page 1 that answers next 2 still replaces the list, and the following scroll
        // then asks for page 2.
        final int loadedPage = page;
        isLoading = true;
        Call<TagResponse> call = apiInterface.searchTag(s, page);
        call.enqueue(new retrofit2.Callback<TagResponse>() {
            @Override
            public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                isLoading = false;
                // A response without a body leaves page and the list unchanged. Since isLoading is
                // already cleared, the next bottom scroll asks for the same page again.
                if (response.body() == null) {
                    return;
                }
                // The page that was asked for decides what happens to the list: page 1 replaces
                // the whole list, and a later page appends. The server's next value is the page
                // the next scroll asks for, and 0 stops scrolling.
                page = response.body().getNext();
                if (loadedPage > 1) {
                    tagsAdapter.addAll(response.body().getTagList());
                } else {
                    tagsAdapter.replaceWith(response.body().getTagList());
                }
                if (page != newPage && page != 0)
                    newPage = page;
            }

            @Override
            public void onFailure(Call<TagResponse> call, Throwable t) {
                // A failure leaves page as it was, so reaching the bottom again retries the same
                // page.
                isLoading = false;

            }
        });
    }

    @Override
    public void onItemClick(TagModel item) {
        // The chosen tag goes back to the caller under the key "object".
        setResult(RESULT_OK, new Intent().putExtra("object", item));
        finish();
    }


}
