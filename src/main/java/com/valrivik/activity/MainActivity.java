/*
 * Shows the home screen: two lists, popular tags and popular places, filled from one server
 * request, with a state view that switches between loading, error and content. onCreate wires the
 * toolbar, both lists and the retry button, then calls getPopularList, whose callback builds fresh
 * adapters from the response body. Taps on list rows, the two "more" buttons and the toolbar menu
 * each start another activity, with extras that decide what that screen loads.
 */
package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.valrivik.R;
import com.valrivik.adapter.PlacesAdapter;
import com.valrivik.adapter.TagsAdapter;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.PointModel;
import com.valrivik.model.TagModel;
import com.valrivik.response.PointsResponse;
import com.valrivik.util.CheckNetwork;
import com.valrivik.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both adapters, through two onItemClick overloads picked by item
 * type, and for the two "more" buttons.
 */
public class MainActivity extends AppCompatActivity implements TagsAdapter.OnItemClickListener, PlacesAdapter.OnItemClickListener, View.OnClickListener {


    ApiInterface apiInterface;
    RecyclerView recyclerViewTag;
    RecyclerView recyclerViewPlaces;
    Toolbar toolbar;

    TagsAdapter tagsAdapter;
    PlacesAdapter placesAdapter;
    List<TagModel> tagModelList;
    MultiStateView multiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Up is enabled only to show the navigation icon; its press arrives as android.R.id.home
        // and opens FavoriteActivity instead of going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_star_selected);
        getSupportActionBar().setTitle("");


        recyclerViewTag = findViewById(R.id.recyclerViewTag);
        recyclerViewPlaces = findViewById(R.id.recyclerViewPlaces);


        findViewById(R.id.tagsMoreBtn).setOnClickListener(this);
        findViewById(R.id.placesMoreBtn).setOnClickListener(this);


        tagModelList = new ArrayList<>();

        RecyclerView.LayoutManager mTagLayoutManager = new LinearLayoutManager(getApplicationContext());
        RecyclerView.LayoutManager mPlacesLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerViewTag.setLayoutManager(mTagLayoutManager);
        recyclerViewTag.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTag.setNestedScrollingEnabled(false);

        recyclerViewPlaces.setLayoutManager(mPlacesLayoutManager);
        recyclerViewPlaces.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPlaces.setNestedScrollingEnabled(false);


        multiStateView = findViewById(R.id.multiStateView);

        // The retry button sits inside the ERROR layout of the state view, so it is looked up
        // there rather than in the activity layout; it reruns the whole request.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopularList();
            }
        });

        getPopularList();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.main_menus, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id returns true; any other id gets the superclass result.
        boolean result = true;
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), FavoriteActivity.class));
                break;
            case R.id.action_add:
                startActivity(new Intent(getApplicationContext(), AddPoint.class));
                break;
            case R.id.action_search:
                // fromSearch true makes SearchActivity skip its initial load and wait for a typed
                // term.
                startActivity(new Intent(getApplicationContext(), SearchActivity.class).putExtra("fromSearch", true));
                break;
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }


    private void getPopularList() {

        if (!CheckNetwork.isInternetAvailable(getApplicationContext())) {//returns true if internet available
            // With no connection the error view shows at once, but the request below is sent
            // either way, and its callback then sets the final state.
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);


        Call<PointsResponse> call = apiInterface.getPopulars();
        call.enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                if (response.body() != null) {
                    // Both adapters are rebuilt on each response with a body, retries included, so
                    // the lists show only the latest result.
                    tagsAdapter = new TagsAdapter(response.body().getTagList(), MainActivity.this, getApplicationContext());
                    recyclerViewTag.setAdapter(tagsAdapter);


                    placesAdapter = new PlacesAdapter(response.body().getPointList(), MainActivity.this, getApplicationContext());
                    recyclerViewPlaces.setAdapter(placesAdapter);
                }

                // CONTENT is set even when the body is null; the lists then keep whatever adapters
                // they had, which is none on the first load.
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);


            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                t.printStackTrace();
                // Any failed call ends in the error view, where the retry button is reachable.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });

    }

    @Override
    public void onItemClick(TagModel item) {
        // A tag passes the whole object as the "object" extra, while a place passes only its id.
        startActivity(new Intent(getApplicationContext(), AllPlacesActivity.class).putExtra("object", item));
    }

    @Override
    public void onItemClick(PointModel item) {
        startActivity(new Intent(getApplicationContext(), PointActivity.class).putExtra("id", item.getId()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tagsMoreBtn:
                // fromSearch false makes SearchActivity load a first page for an empty term at
                // once; fromTag picks whether it lists tags or places.
                startActivity(new Intent(getApplicationContext(), SearchActivity.class).putExtra("fromSearch", false).putExtra("fromTag", true));

                break;
            case R.id.placesMoreBtn:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class).putExtra("fromSearch", false).putExtra("fromTag", false));
                break;
        }
    }
}
