/*
 * Declares a Retrofit interface that sends GET or POST requests to any URL given per call and
 * returns each response body as a String, so the Retrofit instance needs a converter that produces
 * String. Methods differ only in whether they add caller-supplied headers, a raw body, form fields
 * or query parameters.
 */
package com.evterio.base.http.retrofit.defaultimp;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * DefaultHttpService
 * Default http service.
 */
public interface DefaultHttpService {

    /**
     * With no body parameter, Retrofit sends this POST with an empty body.
     */
    @POST
    Call<String> commonPostApi(@Url String url);
    @POST
    Call<String> commonPostApi(@Url String url, @Body RequestBody body);

    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * The form-encoded variant builds its body from the field map, one field per entry.
     */
    @FormUrlEncoded
    @POST
    Call<String> commonPostApi(@Url String url, @FieldMap Map<String, String> requestParam);

    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Call<String> commonPostHeaderApiNoP(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    @POST
    Call<String> commonPostHeaderApiFile(@Url String url, @Body RequestBody multipartBody);

    @FormUrlEncoded
    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> requestParam);


    @GET
    Call<String> commonGetApi(@Url String url);

    /**
     * Because encoded is true, Retrofit does not percent-encode these query values again, so
     * callers must pass them already encoded.
     */
    @GET
    Call<String> commonGetApi(@Url String url, @QueryMap(encoded = true) Map<String, String> requestParam);

    @GET
    Call<String> commonGetHeaderApi(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<String> commonGetHeaderApi(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap(encoded = true) Map<String, String> requestParam);

    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * This map uses the default encoding, so Retrofit percent-encodes its values, unlike the
     * encoded query maps above.
     */
    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> requestParam);

    /**
     * Despite the Get in its name, this sends a POST carrying the given body.
     */
    @POST
    Call<String> commonListGetHeaderApi(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

}
