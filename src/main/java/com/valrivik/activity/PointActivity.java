package com.valrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valrivik.R;
import com.valrivik.adapter.PointNumbersAdapter;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.manager.SessionManager;
import com.valrivik.model.PointModel;
import com.valrivik.model.PointNumber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the place whose id comes as the "id" extra, with its phone numbers. Tapping a number opens
 * the dialer, and the menu marks the place as a favourite.
 */
public class PointActivity extends AppCompatActivity implements PointNumbersAdapter.OnItemClickListener {

    SessionManager sessionManager;
    PointModel point;
    TextView pointName, pointAddress;
    ImageView pointImg;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        sessionManager = new SessionManager(getApplicationContext());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        pointName = findViewById(R.id.pointName);
        pointAddress = findViewById(R.id.pointAddress);
        pointImg = findViewById(R.id.pointImg);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getPoint(getIntent().getIntExtra("id", 0)).enqueue(new Callback<PointModel>() {
            @Override
            public void onResponse(Call<PointModel> call, Response<PointModel> response) {
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                point = response.body();
                pointName.setText(point.getName());
                pointAddress.setText(point.getAddress());
                Glide.with(getApplicationContext()).load("http://images.example" + point.getIcon()).into(pointImg);
                recyclerView.setAdapter(new PointNumbersAdapter(point.getNumbers(), PointActivity.this, getApplicationContext()));
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(Call<PointModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.point_menu, menu);
        MenuItem favourite = menu.findItem(R.id.action_favourite);
        favourite.setVisible(point != null);
        favourite.setChecked(point != null && sessionManager.isFavorite(point.getId()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_favourite:
                boolean favourite = !sessionManager.isFavorite(point.getId());
                sessionManager.setFavorite(point, favourite);
                item.setChecked(favourite);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(PointNumber item) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getFullnumber())));
    }
}
