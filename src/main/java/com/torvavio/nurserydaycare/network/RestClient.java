/*
 * Builds the Retrofit client and its NurseryService, with an OkHttp interceptor that adds app-type
 * and dev-flag headers to every request and handles 401 answers. On a 401 the interceptor fetches
 * a new token synchronously through a second RestClient and stores it on success. On failure it
 * clears shared preferences and starts the app's launch intent. If a token other than the one the
 * request carried is then stored, the original request is sent once more with it. Each RestClient
 * instance builds its own OkHttp client and Retrofit.
 */
package com.torvavio.nurserydaycare.network;

import android.content.Context;
import android.content.Intent;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.network.models.Token;
import com.torvavio.nurserydaycare.utils.Constants;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    /**
     * Static, reset to false by every constructor, and read by each request as the dev-flag header
     * value.
     */
    public static boolean isDev=false;
    private Retrofit retrofit;
    private NurseryService nurseryService;

    public RestClient(final Context activity) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        isDev = false;
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // add the app headers to every request
                request = request
                        .newBuilder()
                        .addHeader(Constants.KEY_APP_TYPE, activity.getString(R.string.app_type))
                        .addHeader(Constants.KEY_IS_DEV, String.valueOf(isDev))
                        .build();

                // The request is always sent first; the refresh logic runs only after the server
                // has answered.
                Response response = chain.proceed(request);
                try {
                    //If token  expired, refresh it
                    if (response.code() == 401) {
                        Parent parent = SharedPrefsUtils.getParentFromSharedPreferences(activity);
                        String verificationCode = SharedPrefsUtils.getStringFromSharedPreferences(activity, "verification_code", "-1");
                        // A fresh client whose interceptor also adds the app headers; the token
                        // request has no Authorization header, so hasNewToken is false for it.
                        RestClient restClient = new RestClient(activity);
                        NurseryService service = restClient.getNurseryService();
                        // Same credentials as the retry callback: phone number, stored
                        // verification code or "-1", and the password grant.
                        Call<Token> tokenCall = service.getToken(parent.getPhoneNumber(), verificationCode, "password");
                        Callback<Token> refresh = new Callback<Token>() {
                            @Override
                            public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                                try {
                                    String errorMessage = "";
                                    if (response != null && response.errorBody() != null) {
                                        errorMessage = response.errorBody().string();
                                    }
                                    if (response.code() != 200 && response.code() != 201 && response.code() != 202 || response == null) {
                                        if (errorMessage.equals("") || errorMessage != null && !errorMessage.contains("modelErrorMessages") && !errorMessage.contains("errorMessage")) {
                                            String message = "{\"message\":" + response.message() + "}";
                                        }
                                        // A token answer outside 200–202 ends the session: all
                                        // preferences are cleared and the launch activity is
                                        // started with CLEAR_TOP.
                                        SharedPrefsUtils.clearSharedPreferences(activity);
                                        Intent i = activity.getPackageManager().getLaunchIntentForPackage( activity.getPackageName() );
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(i);

                                    } else {
                                        Token token = response.body();
                                        if (token != null) {
                                            // Saving the token and setting is_logged_in here is
                                            // what lets hasNewToken pass in the check below.
                                            saveAccessToken(activity, token);
                                            SharedPrefsUtils.saveBooleanInSharedPreferences(activity, "is_logged_in", true);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<Token> call, Throwable t) {
                                SharedPrefsUtils.clearSharedPreferences(activity);
                                Intent i = activity.getPackageManager().getLaunchIntentForPackage( activity.getPackageName() );
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(i);
                            }
                        };
                        // the token is refreshed before the answer goes back, so the request below can be sent again with it
                        try {
                            // execute() blocks the interceptor's thread, so the callback runs
                            // inline and the stored token is current before the check below; an
                            // IOException goes down the same path as a failed answer.
                            refresh.onResponse(tokenCall, tokenCall.execute());
                        } catch (IOException e) {
                            refresh.onFailure(tokenCall, e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: the request went out with token A and the refresh stored B with
                // is_logged_in true, so A differs from B and the request is resent once with B; if
                // nothing new was stored, the 401 is returned unchanged.
                if (response.code() == 401 && hasNewToken(activity, request)) {
                    // The first response is closed so its connection is released before the
                    // request is sent again on the same chain.
                    response.close();
                    return chain.proceed(request.newBuilder().header("Authorization", SharedPrefsUtils.getFullToken(activity)).build());
                }


                return response;
            }
        });

        // Read and connect timeouts are 30 seconds each; the write timeout stays at OkHttp's
        // default.
        OkHttpClient client = httpClient
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // The base URL comes from the nursery.api.url system property, with a built-in default
        // when it is unset; NurseryService paths with a leading slash resolve from this URL's host
        // root.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("nursery.api.url", "https://api.daycare-backend.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        nurseryService=retrofit.create(NurseryService.class);

    }
    /** Whether a token other than the one this request carried is stored now, so that sending it again can pass. */
    public static boolean hasNewToken(Context context, Request request) {
        String sent = request.header("Authorization");
        // A request with no Authorization header, such as the token request, never counts, nor
        // does one sent while is_logged_in is false or whose token equals the stored one.
        return sent != null && SharedPrefsUtils.getBooleanFromSharedPreferences(context, "is_logged_in")
                && !sent.equals(SharedPrefsUtils.getFullToken(context));
    }

    public Retrofit getRestClient() {
        return retrofit;
    }
    public NurseryService getNurseryService() {
        return nurseryService;
    }
    private void saveAccessToken(Context activity, Token token) {
        String accessToken = token.getAccessToken();
        String tokenType = token.getTokenType();
        SharedPrefsUtils.saveStringInSharedPreference(activity, "access_token", accessToken);
        SharedPrefsUtils.saveStringInSharedPreference(activity, "access_token_type", tokenType);
    }
}
