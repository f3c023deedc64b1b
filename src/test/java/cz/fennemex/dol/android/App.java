/*
 * Builds MainActivity through Robolectric's full setup lifecycle and reads Cordova's web view from
 * CordovaActivity's private appView field by reflection. Plugins are then looked up by feature
 * name through its PluginManager, the same way the page reaches them. Callback keeps each
 * PluginResult in a list instead of passing it to the web view, so tests can read what a plugin
 * answered. waitFor lets posted main-thread work and background threads advance together until a
 * condition holds.
 */
package cz.fennemex.dol.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as a launcher would and reaches its plugins as the page does. */
public final class App {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final CordovaWebView webView;

    public App() {
        try {
            // appView is private to CordovaActivity, so it is read by reflection; if the field is
            // missing, the test fails with an AssertionError rather than going on with a null web
            // view.
            Field appView = CordovaActivity.class.getDeclaredField("appView");
            appView.setAccessible(true);
            webView = (CordovaWebView) appView.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public PluginManager pluginManager() {
        return webView.getPluginManager();
    }

    public CordovaPlugin plugin(String feature) {
        return pluginManager().getPlugin(feature);
    }

    /** The activity that the plugin asked the app to start. */
    public Intent nextStartedActivity() {
        // Robolectric only records startActivity calls, so the Intent is taken from the shadow;
        // each call consumes one recorded start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        return intent;
    }

    /** A CallbackContext that keeps what the plugin answers. */
    public Callback callback() {
        return new Callback(webView);
    }

    public static final class Callback extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        Callback(CordovaWebView webView) {
            // The callback id is fixed, because results never go back to the page through the web
            // view.
            super("callback-1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Every result is kept in call order, so a test can check how many answers came and
            // read each one's status and message.
            results.add(pluginResult);
        }
    }

    /** Runs the main looper until the condition holds; background tasks run meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Polls for at most 15 seconds of wall-clock time, then fails with the given description.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main looper, such as results handed back from
            // background threads; the short sleep gives those threads time to finish before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
