package sami.pro.rendomchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: runs the app as a launcher would, with Robolectric as the host (README). The host
 * has created MyApp; this starts the launcher activity and each screen it starts in turn, letting
 * the main looper run, and prints the screens and whether the chat socket connected.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
            System.out.println("screen: " + screen.getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        long deadline = System.currentTimeMillis() + 5_000;
        while (!SocketClient.getInstance().socket.connected() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        System.out.println("socket connected to the chat server: " + SocketClient.getInstance().socket.connected());
    }
}
