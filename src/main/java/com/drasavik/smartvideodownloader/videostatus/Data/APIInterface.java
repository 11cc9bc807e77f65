/*
 * Retrofit endpoints that return this package's Gson models. doGetCatList and doGetLink send the
 * caller's Authorization string as a header. doGetLink posts to the URL passed in and carries the
 * page and index as headers, not body fields.
 */
package com.drasavik.smartvideodownloader.videostatus.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {

    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<MoreAppList> doGetAppList(@Field("account_name") String name);

    @GET("videostatusprovider")
    Call<UrlResponse> URL_RESPONSE_CALL();

    @POST("token")
    Call<Tokan> doGetTokan();

    @POST("catlist")
    Call<CatList> doGetCatList(@Header("Authorization") String authorization);

    @POST
    Call<VideoList> doGetLink(@Url String url, @Header("Authorization") String token, @Header("currentpage") String page, @Header("indexnumber") String indexNumber);

}
