package com.telrovan.witdress.api;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Server calls. The Domain-Name header picks the host registered with RetrofitUrlManager in MyApp.
 */
public interface ApiService {

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/findUserByPhone")
    Observable<ResponseBody> findUserByPhone(@Field("userphone") String phone);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseBody> login(@FieldMap Map<String, String> map);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/register")
    Observable<ResponseBody> register(@FieldMap Map<String, String> map);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/sendVerifyCode")
    Observable<ResponseBody> sendVerifyCode(@Field("userphone") String phone);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/requestPasswordCode")
    Observable<ResponseBody> requestPasswordCode(@Field("userphone") String phone);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<ResponseBody> changePassword(@Field("checksmscode") String verCode, @Field("userphone") String phone,
                                            @Field("userpassword") String newPassword);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/sendCancelCode")
    Observable<ResponseBody> sendCancelCode(@Field("userphone") String phone);

    @Headers("Domain-Name: witdresslogin")
    @FormUrlEncoded
    @POST("user/cancelUser")
    Observable<ResponseBody> cancelUser(@Field("checksmscode") String verCode, @Field("userphone") String phone,
                                        @Field("userpassword") String password);

    @Headers("Domain-Name: base")
    @GET("sys/getServerTime")
    Observable<ResponseBody> getServerTime();

    @Headers("Domain-Name: base")
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Observable<ResponseBody> getUserInfo(@FieldMap Map<String, String> map);

    @Headers("Domain-Name: witdress")
    @GET("model/syncModelData")
    Observable<ResponseBody> syncModelData();
}
