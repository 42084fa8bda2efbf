package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrivik.R;
import com.valrivik.adapter.PlacesAdapter;
import com.valrivik.manager.SessionManager;
import com.valrivik.model.PointModel;

/**
 * Lists the places marked as favourites on this device, reloaded each time the screen shows.
 */
public class FavoriteActivity extends AppCompatActivity implements PlacesAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tags);
        sessionManager = new SessionManager(getApplicationContext());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.favourites);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setAdapter(new PlacesAdapter(sessionManager.getFavorites(), this, getApplicationContext()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(PointModel item) {
        startActivity(new Intent(getApplicationContext(), PointActivity.class).putExtra("id", item.getId()));
    }
}
