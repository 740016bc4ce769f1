/*
 * Implements Firebase by forwarding each call to a Retrofit proxy whose interceptor reads the
 * stored access token at send time and sets it as the bearer header. Unlike ApiService there is no
 * refresh step, so whatever token is stored is sent as it is.
 */
package com.obveria.api;

import com.obveria.R;
import com.obveria.authentication.Authentication;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The login service at the base-URL setting (R.string.api_base_url); requests carry the stored
 * access token (the client-credentials one during a sign-in) as "Authorization: Bearer".
 */
public class FirebaseService implements Firebase {

    /**
     * A separate base client from ApiService's; each FirebaseService builds its own intercepted
     * copy of it.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Firebase firebase;

    public FirebaseService(final Authentication authentication) {
        OkHttpClient client = HTTP.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // Read on every request, so a token saved after the client-credentials call applies to
            // the next request without rebuilding the service.
            String token = authentication.getAccessToken();
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        }).build();
        firebase = new Retrofit.Builder()
                .baseUrl(authentication.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Firebase.class);
    }

    @Override
    public Call<LoginResponse> aunthentication(String grantType, String clientId, String clientSecret) {
        return firebase.aunthentication(grantType, clientId, clientSecret);
    }

    @Override
    public Call<CheckMailApiResponse> checkEmail(String email, String app) {
        return firebase.checkEmail(email, app);
    }

    @Override
    public Call<LoginResponse> login(String locale, String accessToken, String email, String firebaseTokenId,
                                     String firebaseUid, String name, String surname, String gender,
                                     String birthDate, String app) {
        // The access token goes in the form field and, when one is stored, the stored token also
        // goes in the Authorization header.
        return firebase.login(locale, accessToken, email, firebaseTokenId, firebaseUid, name, surname, gender,
                birthDate, app);
    }
}
