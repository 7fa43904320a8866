/*
 * Builds one Retrofit for G.baseUrl with Gson conversion on the first call and returns that same
 * object on every later call.
 */
package ir.synetor.synetor_users.api;

import ir.synetor.synetor_users.G;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the server at G.baseUrl, made on first use.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit's builder throws if the base URL does not end in a slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(G.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
