/*
 * Application startup that initialises Firebase, starts a Remote Config settings update and fetch,
 * installs the security provider, and then opens the shared Socket.IO connection. The server URL
 * is read from Remote Config values right after the fetch is started; the fetch runs as an
 * asynchronous Task chain, so this read does not wait for it. On Android versions below API 24 an
 * OkHttp client with its own SSL setup is built and the socket is limited to the websocket
 * transport. Socket listeners come from SocketClient and are all attached before connect() is
 * called.
 */
package sami.pro.rendomchat;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.h;
import com.google.android.gms.ads.internal.client.zzej;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.b_2;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import io.socket.client.IO;
import io.socket.client.Manager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import org.json.JSONException;
import org.json.JSONObject;

import sami.pro.rendomchat.network.NetworkUtility;

public class MyApp extends MultiDexApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent.class).b();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        long defaultFetchInterval = ConfigFetchHandler.i;
        builder.a = defaultFetchInterval;
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings(builder);
        a_2 applySettings = new a_2(remoteConfig, 0, firebaseRemoteConfigSettings);
        Executor executor = remoteConfig.c;
        // Applies the settings on the Remote Config executor; the returned Task is not kept, so
        // onCreate does not wait for it.
        Tasks.call(executor, applySettings);
        // Fetch the remote config values
        ConfigFetchHandler fetchHandler = remoteConfig.g;
        // Falls back to the same default interval when no stored minimum fetch interval exists.
        long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", defaultFetchInterval);
        // Copies the handler's header map so adding the fetch-type header leaves fetchHandler.h
        // unchanged.
        HashMap headers = new HashMap<>(fetchHandler.h);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task fetchTask = fetchHandler.e.b();
        h fetchContinuation = new h(minimumFetchInterval, fetchHandler, headers);
        // The chain runs in order: the continuation on fetchHandler.c, then a step on the direct
        // executor, then b_2 on the Remote Config executor; each onSuccessTask step runs only if
        // the previous Task succeeded.
        fetchTask.continueWithTask(fetchHandler.c, fetchContinuation)
                .onSuccessTask(FirebaseExecutors.directExecutor(), new com.google.android.datatransport.runtime.a_2(19))
                .onSuccessTask(executor, new b_2(remoteConfig));
        zzej.b().c(this);
        try {
            // A failure here is only printed, and startup continues.
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        SocketClient instance = SocketClient.getInstance();

        FirebaseRemoteConfig remoteConfig2 = FirebaseApp.getInstance().get(RemoteConfigComponent.class).b();
        String optString;
        remoteConfig2.c();
        try {
            // A malformed JSON string leaves the URL empty, and a missing server_url key also
            // yields an empty string from optString; IO.socket then receives that empty URL.
            optString = new JSONObject(remoteConfig2.a()).optString("server_url");
        } catch (JSONException e3) {
            e3.printStackTrace();
            optString = "";
        }
        IO.Options options = new IO.Options();
        if (Build.VERSION.SDK_INT < 24) {
            OkHttpClient.Builder builder2;
            try {
                TrustManagerFactory trustManagerFactory = NetworkUtility.getTrustManagerFactory();
                SSLContext instance2 = SSLContext.getInstance("SSL");
                // Null key managers mean no client certificate is offered; only the trust managers
                // from NetworkUtility are used.
                instance2.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                SSLSocketFactory socketFactory = instance2.getSocketFactory();
                builder2 = new OkHttpClient.Builder();
                // Takes the first trust manager and casts it; a non-X509 one throws
                // ClassCastException, which the catch below wraps.
                X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                if (socketFactory != null) {
                    if (x509TrustManager != null) {
                        builder2.sslSocketFactory(socketFactory, x509TrustManager);
                    } else {
                        throw new NullPointerException("trustManager == null");
                    }
                } else {
                    throw new NullPointerException("sslSocketFactory == null");
                }
            } catch (Exception e32) {
                // Any failure in this setup is rethrown unchecked, so onCreate itself fails.
                throw new RuntimeException(e32);
            }
            OkHttpClient okHttpClient = builder2.build();
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);
            options.transports = new String[]{"websocket"};
            options.callFactory = okHttpClient;
            options.webSocketFactory = okHttpClient;
        }
        // Example query: userID=<id>&version_code=19, with the id from Util.getUniqueId and the
        // version code fixed in this string.
        options.query = "userID=" + Util.getUniqueId(this) + "&version_code=19";
        try {
            // If IO.socket throws, socket keeps its previous value (null on first start) and no
            // listeners are attached.
            instance.socket = IO.socket(optString, options);
            instance.socket.on("connect", instance.connectListener);
            instance.socket.on("disconnect", instance.disconnectListener);
            instance.socket.on("onLeftChat", instance.leftChatListener);
            instance.socket.on("onChatStatus", instance.chatStatusListener);
            instance.socket.on("onReceivedMessage", instance.messageListener);
            instance.socket.on("onReceivedVoiceNote", instance.voiceNoteListener);
            instance.socket.on("onTyping", instance.typingListener);
            instance.socket.connect();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
