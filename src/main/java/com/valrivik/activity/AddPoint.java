package com.valrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrivik.R;
import com.valrivik.manager.ApiClient;
import com.valrivik.manager.ApiInterface;
import com.valrivik.model.PointModel;
import com.valrivik.model.TagModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new place. The tag is picked in TagsActivity, and a saved place closes the screen.
 */
public class AddPoint extends AppCompatActivity implements View.OnClickListener {

    private static final int TAG_REQUEST_CODE = 1;

    EditText nameEdit, addressEdit, numberEdit;
    Button tagBtn;
    TagModel tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_point);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_place);
        nameEdit = findViewById(R.id.nameEdit);
        addressEdit = findViewById(R.id.addressEdit);
        numberEdit = findViewById(R.id.numberEdit);
        tagBtn = findViewById(R.id.tagBtn);
        tagBtn.setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tagBtn:
                startActivityForResult(new Intent(getApplicationContext(), TagsActivity.class), TAG_REQUEST_CODE);
                break;
            case R.id.saveBtn:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAG_REQUEST_CODE && resultCode == RESULT_OK) {
            tag = (TagModel) data.getSerializableExtra("object");
            tagBtn.setText(tag.getName());
            tagBtn.setError(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty name or a missing tag is marked on the screen and nothing is sent.
     */
    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.required));
            return;
        }
        if (tag == null) {
            tagBtn.setError(getString(R.string.required));
            return;
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addPoint(name, addressEdit.getText().toString().trim(), tag.getId(),
                numberEdit.getText().toString().trim()).enqueue(new Callback<PointModel>() {
            @Override
            public void onResponse(Call<PointModel> call, Response<PointModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PointModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
