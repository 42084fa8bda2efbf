package com.valrivik.manager;

import com.valrivik.model.PointModel;
import com.valrivik.response.PointPlacesResponse;
import com.valrivik.response.PointsResponse;
import com.valrivik.response.TagResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("populars")
    Call<PointsResponse> getPopulars();

    @GET("tags")
    Call<TagResponse> searchTag(@Query("query") String query, @Query("page") int page);

    @GET("points")
    Call<PointPlacesResponse> searchPoints(@Query("query") String query, @Query("page") int page);

    @GET("tags/{id}/points")
    Call<PointPlacesResponse> getTagPoints(@Path("id") int id, @Query("page") int page);

    @GET("points/{id}")
    Call<PointModel> getPoint(@Path("id") int id);

    @FormUrlEncoded
    @POST("points")
    Call<PointModel> addPoint(@Field("name") String name, @Field("address") String address,
                              @Field("tag_id") int tagId, @Field("number") String number);
}
