package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrivik.R;
import com.valrivik.adapter.PlacesAdapter;
import com.valrivik.listener.OnVerticalScrollListener;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.PointModel;
import com.valrivik.model.TagModel;
import com.valrivik.response.PointPlacesResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages through the places of the tag passed as the "object" extra. Tapping a place opens
 * PointActivity with its id.
 */
public class AllPlacesActivity extends AppCompatActivity implements PlacesAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    PlacesAdapter placesAdapter;
    ApiInterface apiInterface;
    TagModel tag;
    /**
     * The page the next request asks for: the server's next value, and 0 stops loading.
     */
    int page = 1;
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tags);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        tag = (TagModel) getIntent().getSerializableExtra("object");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(tag.getName());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                if (page != 0 && !isLoading) {
                    getPoints();
                }
            }
        });
        placesAdapter = new PlacesAdapter(new ArrayList<PointModel>(), this, getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(placesAdapter);
        getPoints();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getPoints() {
        isLoading = true;
        Call<PointPlacesResponse> call = apiInterface.getTagPoints(tag.getId(), page);
        call.enqueue(new Callback<PointPlacesResponse>() {
            @Override
            public void onResponse(Call<PointPlacesResponse> call, Response<PointPlacesResponse> response) {
                isLoading = false;
                if (response.body() == null) {
                    return;
                }
                page = response.body().getNext();
                placesAdapter.addAll(response.body().getPointList());
            }

            // A failure leaves page unchanged, so the next scroll retries that same page.
            @Override
            public void onFailure(Call<PointPlacesResponse> call, Throwable t) {
                isLoading = false;
            }
        });
    }

    @Override
    public void onItemClick(PointModel item) {
        startActivity(new Intent(getApplicationContext(), PointActivity.class).putExtra("id", item.getId()));
    }
}
