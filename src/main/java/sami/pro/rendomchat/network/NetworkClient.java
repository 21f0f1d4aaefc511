/*
 * Builds a Retrofit client for the chat server's report endpoint. Each call to getApi reads
 * server_url from the Firebase remote-config JSON and returns a new Api over a fresh OkHttpClient
 * with plain-string conversion. sendReport posts the user, partner, transcript and note as form
 * fields to report, relative to that base URL.
 */
package sami.pro.rendomchat.network;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The chat server's HTTP side, at the same remote-config server_url as the socket.
 */
public class NetworkClient {
    public interface Api {
        @FormUrlEncoded
        @POST("report")
        Call<String> sendReport(@Field("userID") String userId, @Field("partnerUserID") String partnerUserId,
                                @Field("chat") String transcript, @Field("note") String note);
    }

    public static Api getApi() {
        String serverUrl;
        try {
            // Without a server_url key, the JSONException becomes an IllegalStateException.
            serverUrl = new JSONObject(FirebaseApp.getInstance().get(RemoteConfigComponent.class).b().a()).getString("server_url");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Retrofit requires a base URL that has a path to end in '/', otherwise baseUrl throws.
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
