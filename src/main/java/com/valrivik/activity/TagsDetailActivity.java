/*
 * Shows every tag in a paged list and opens AllPlacesActivity for the tag that is tapped. It loads
 * the first page on creation and the next page each time the list is scrolled to the bottom,
 * unless the server has reported no further page or a request is still pending. No term ever
 * changes the query here, so every response is appended to the adapter.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.valrivik.R;
import com.valrivik.adapter.TagsAdapter;
import com.valrivik.listener.OnVerticalScrollListener;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.TagModel;
import com.valrivik.response.TagResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TagsDetailActivity extends AppCompatActivity implements TagsAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    TagsAdapter tagsAdapter;
    ApiInterface apiInterface;
    int newPage = 1, page = 1;
    boolean isFirst = true;
    boolean isLoading = false;
    /**
     * Stays the same for the screen's whole life and is sent with every request.
     */
    String query = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tags);
        ButterKnife.bind(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.all_tags));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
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
                // No request is sent once the server has reported no further page, or while one
                // is on its way.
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
        // The adapter gets its own empty list, which it fills as pages arrive.
        tagsAdapter = new TagsAdapter(new ArrayList<>(), this, getApplicationContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(tagsAdapter);
        // The first request asks for page 1, the initial value of page.
        getAllTag(query);

        isFirst = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getAllTag(String s) {
        isLoading = true;
        // page is read when the call is built, and the callback later replaces it with the
        // server's next value.
        Call<TagResponse> call = apiInterface.searchTag(s, page);
        call.enqueue(new retrofit2.Callback<TagResponse>() {
            @Override
            public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                isLoading = false;
                if (response.body() == null) {
                    return;
                }
                // A next value of 0 makes the scroll listener stop sending requests.
                page = response.body().getNext();

                if (page != newPage && page != 0)
                    newPage = page;
                // Each page is appended after the rows already shown.
                tagsAdapter.addAll(response.body().getTagList());

            }

            @Override
            public void onFailure(Call<TagResponse> call, Throwable t) {
                // A failure keeps page, so the next bottom scroll retries the same page.
                isLoading = false;

            }
        });
    }

    @Override
    public void onItemClick(TagModel item) {
        // The tapped tag is passed under the key "object".
        startActivity(new Intent(getApplicationContext(), AllPlacesActivity.class).putExtra("object", item));
    }


}
