package com.obveria.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The login service that turns a Firebase sign-in into the app's API tokens: a client-credentials
 * token, the check whether an e-mail has an account, and the login (which creates the account when
 * there is none).
 */
public interface Firebase {

    @FormUrlEncoded
    @POST("oauth/v2/token")
    Call<LoginResponse> aunthentication(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                        @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST("v1.4/firebase/check")
    Call<CheckMailApiResponse> checkEmail(@Field("email") String email, @Field("app") String app);

    @FormUrlEncoded
    @POST("v1.4/{locale}/firebase/login")
    Call<LoginResponse> login(@Path("locale") String locale, @Field("access_token") String accessToken,
                              @Field("email") String email, @Field("firebase_token") String firebaseTokenId,
                              @Field("firebase_uid") String firebaseUid, @Field("name") String name,
                              @Field("surname") String surname, @Field("gender") String gender,
                              @Field("birthDate") String birthDate, @Field("app") String app);
}
