/*
 * Runs a paged search over either tags or places, chosen once from the fromTag extra, with results
 * in one RecyclerView. Typed terms and submitted searches arrive through the search view's
 * listener, which stores the term in query, resets page to 1 and calls getAllTag or getData. Their
 * callbacks replace the list for page 1 and append for later pages. The scroll listener asks for
 * the next page when the bottom is reached, guarded by page and isLoading, which the callbacks
 * update from the server's next value.
 */
package com.valrivik.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrivik.R;
import com.valrivik.adapter.PlacesAdapter;
import com.valrivik.adapter.TagsAdapter;
import com.valrivik.listener.OnVerticalScrollListener;
import com.valrivik.listener.SimpleAnimationListener;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.PointModel;
import com.valrivik.model.TagModel;
import com.valrivik.response.PointPlacesResponse;
import com.valrivik.response.TagResponse;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.DefaultVoiceRecognizerDelegate;
import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.VoiceRecognitionDelegate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends Activity implements PlacesAdapter.OnItemClickListener, TagsAdapter.OnItemClickListener {


    /**
     * Links the voice request started by the recognizer delegate to the result handled in
     * onActivityResult.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1023;

    private RecyclerView mRecyclerView;

    private PersistentSearchView mSearchView;
    private View mSearchTintView;

    private PlacesAdapter mResultAdapter;
    private TagsAdapter tagsAdapter;

    ApiInterface apiInterface;


    /**
     * Holds the last non-zero next page a response reported; the requests themselves read page.
     */
    int newPage = 1;
    /**
     * Page to send with the next request: 1 after any new term, then the server's next value.
     */
    int page = 1;
    boolean isFirst = true;
    /**
     * True from the moment a request is queued until its response or failure, so bottom scrolling
     * can't queue a second page meanwhile.
     */
    boolean isLoading = false;

    boolean isTag = false;
    /**
     * The term that bottom-of-list loads repeat; it changes only when the search view reports a
     * changed term or a submitted search.
     */
    String query = "all";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Read once; the adapter, the request method and the click handler in use all follow from
        // this flag for the life of the screen.
        isTag = getIntent().getBooleanExtra("fromTag", false);
        Log.e("isTag", "" + isTag);

        mSearchView = findViewById(R.id.searchview);
        mSearchTintView = findViewById(R.id.view_search_tint);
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

                // Page 0 means the server reported no next page, so reaching the bottom loads
                // nothing. Nor does it while a request is on its way.
                if (page != 0 && !isLoading) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isTag) {
                                getAllTag(query);
                            } else {
                                getData(query);
                            }
                        }
                    });
                }
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the adapter matching isTag is created and the other stays null; every load call
        // sits under the same isTag choice, so each callback touches the adapter that exists.
        if (isTag) {
            tagsAdapter = new TagsAdapter(new ArrayList<TagModel>(), this, getApplicationContext());
            mRecyclerView.setAdapter(tagsAdapter);

        } else {
            mResultAdapter = new PlacesAdapter(new ArrayList<PointModel>(), this, getApplicationContext());
            mRecyclerView.setAdapter(mResultAdapter);
        }

        // Set up voice recognition
        VoiceRecognitionDelegate delegate = new DefaultVoiceRecognizerDelegate(this, VOICE_RECOGNITION_REQUEST_CODE);
        // Without a recognizer on the device the search view gets no delegate.
        if (delegate.isVoiceRecognitionAvailable()) {
            mSearchView.setVoiceRecognitionDelegate(delegate);
        }

        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                SearchActivity.this.finish();
            }
        });

        // Tapping the dim layer behind the search box closes editing, which fires
        // onSearchEditClosed and fades the layer out.
        mSearchTintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.cancelEditing();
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
                SearchActivity.this.mSearchTintView.setVisibility(View.VISIBLE);
                SearchActivity.this.mSearchTintView.animate().alpha(1.0f)
                        .setDuration(300)
                        .setListener(new SimpleAnimationListener())
                        .start();
            }

            @Override
            public void onSearchEditClosed() {
                SearchActivity.this.mSearchTintView.animate().alpha(0.0f)
                        .setDuration(300)
                        .setListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The layer is hidden only after the 300 ms fade ends, so it stays
                                // visible for the whole fade and stops catching taps afterwards.
                                SearchActivity.this.mSearchTintView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }

            @Override
            public boolean onSearchEditBackPressed() {
                // Back inside the edit box leaves the whole screen; returning true marks the press
                // as handled.
                SearchActivity.this.finish();
                return true;
            }

            @Override
            public void onSearchExit() {

            }

            @Override
            public void onSearchTermChanged(String term) {
                // Every change of the term starts a request at page 1, so its response replaces
                // the list instead of appending.
                query = term;
                page = 1;
                Log.e("term", term);
                if (isTag) {
                    getAllTag(term);
                } else {
                    getData(term);
                }
            }

            @Override
            public void onSearch(String string) {

                query = string;
                page = 1;
                // Submitting also makes the result list visible.
                mRecyclerView.setVisibility(View.VISIBLE);

                if (isTag) {
                    getAllTag(string);
                } else {
                    getData(string);
                }
            }

            @Override
            public void onSearchCleared() {

            }

        });

        // Opens the search box for typing as soon as the screen appears.
        mSearchView.openSearch();

        // When not opened from the search menu, a first page for an empty term loads at once;
        // otherwise the list stays empty until a term arrives. query keeps its "all" value here,
        // and bottom loads that follow use it.
        if (!getIntent().getBooleanExtra("fromSearch", false)) {
            if (isTag) {
                getAllTag("");
            } else {
                getData("");
            }
        }


        isFirst = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the voice request is taken; its candidate phrases are handed
        // to the search box.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mSearchView.populateEditText(matches);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fillResultToRecyclerView(String query) {
        List<PointModel> newResults = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            newResults.add(new PointModel());
        }
        mResultAdapter.replaceWith(newResults);
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open edit box; only a back press without editing leaves the
        // screen.
        if (mSearchView.isEditing()) {
            mSearchView.cancelEditing();
        } else {
            super.onBackPressed();
        }
    }


    private void getAllTag(final String query) {

        Log.e("RESPONSES", query + "/" + page);

        // The requested page is saved before the call because the response overwrites page with
        // the next value. Example: page 1 is sent, the list is replaced and page becomes 2;
        // reaching the bottom sends 2, which appends; a next of 0 then stops further bottom loads.
        final int loadedPage = page;
        // Set before queueing and cleared by both callbacks. A failure leaves page unchanged, so
        // the next bottom scroll asks for the same page again.
        isLoading = true;
        Call<TagResponse> call = apiInterface.searchTag(query, page);
        call.enqueue(new Callback<TagResponse>() {
            @Override
            public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                isLoading = false;
                // A response without a body clears the loading flag but keeps page and the list as
                // they were.
                if (response.body() == null) {
                    return;
                }
                page = response.body().getNext();


                Bundle params = new Bundle();
                params.putString("screen", "Search Scree");
                params.putString("query", query);
                // The analytics event carries the query and, as text, the number of results in
                // this page.
                params.putString("result_count", response.body().getTagList().size() + "");

                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Search", params);

                // The page that was asked for makes the choice: page 1 replaces, a later page
                // appends.
                if (loadedPage > 1) {
                    tagsAdapter.addAll(response.body().getTagList());

                } else {
                    tagsAdapter.replaceWith(response.body().getTagList());
                }

                // newPage follows page except when page is 0, so it keeps the last real next page.
                if (page != newPage) {
                    if (page != 0) {
                        newPage = page;
                    }
                }


            }

            @Override
            public void onFailure(Call<TagResponse> call, Throwable t) {
                isLoading = false;

            }
        });

    }

    private void getData(final String query) {


        // Same paging as getAllTag: the page is captured first, page 1 replaces the list, later
        // pages append.
        final int loadedPage = page;
        isLoading = true;
        Call<PointPlacesResponse> call = apiInterface.searchPoints(query, page);
        call.enqueue(new Callback<PointPlacesResponse>() {
            @Override
            public void onResponse(Call<PointPlacesResponse> call, Response<PointPlacesResponse> response) {
                isLoading = false;
                if (response.body() == null) {
                    return;
                }

                page = response.body().getNext();


                Bundle params = new Bundle();
                params.putString("screen", "Search Scree");
                params.putString("query", query);
                params.putString("result_count", response.body().getPointList().size() + "");

                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Search", params);

                if (loadedPage > 1) {
                    mResultAdapter.addAll(response.body().getPointList());

                } else {
                    mResultAdapter.replaceWith(response.body().getPointList());
                }

                if (page != newPage) {
                    if (page != 0) {
                        newPage = page;
                    }
                }
            }

            @Override
            public void onFailure(Call<PointPlacesResponse> call, Throwable t) {
                isLoading = false;
                call.cancel();
            }
        });

    }

    @Override
    public void onItemClick(PointModel item) {
        // Places open by id and tags pass the whole object, matching the same taps on the home
        // screen.
        startActivity(new Intent(getApplicationContext(), PointActivity.class).putExtra("id", item.getId()));
    }

    @Override
    public void onItemClick(TagModel item) {
        startActivity(new Intent(getApplicationContext(), AllPlacesActivity.class).putExtra("object", item));
    }
}
