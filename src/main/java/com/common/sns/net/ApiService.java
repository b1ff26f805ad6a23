/*
 * Retrofit interface: both calls take the full URL through @Url, which overrides the base URL, and
 * return the raw body for ApiManager to parse.
 */
package com.common.sns.net;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ResponseBody> getQuery(@Url String url, @QueryMap HashMap<String,Object> options);
    /**
     * Sends each map entry as a form field; getQuery puts the entries in the query string instead.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap HashMap<String,Object> fields);

}
