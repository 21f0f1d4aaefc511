package sami.pro.rendomchat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in chat server, the app's end, and waiting on its main looper. */
public final class ChatServer {
    /** Every line the server printed. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private static String url;

    /** Starts the server once and points the app's remote config at it; the next app start connects. */
    public static String start() throws IOException {
        if (url == null) {
            Process process = new ProcessBuilder("node", "stubs/chat-server/server.js", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String first = output.readLine();
            url = first.substring(first.indexOf("http"));
            Thread reader = new Thread(() -> output.lines().forEach(log::add));
            reader.setDaemon(true);
            reader.start();
        }
        configure(url);
        return url;
    }

    public static void configure(String serverUrl) throws IOException {
        File config = File.createTempFile("remote-config", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"server_url\":\"" + serverUrl + "\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("rendomchat.remote_config", config.getPath());
    }

    /** Ends what a process end would: the app's socket and its Firebase instance. */
    public static void stopApp() {
        SocketClient.getInstance().socket.close();
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
