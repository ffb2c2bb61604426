package com.cynolix.proxii;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import android.widget.EditText;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.Sign_in;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.CONSTANTS;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in server for each test and points the app at it; helpers to wait for
 * the app's background calls and to follow the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server/seed.json"));
        CONSTANTS.Staging_URL = "http://localhost:" + server.start(0);
        // The app keeps its preferences in a static singleton: each test starts from its own.
        Field field = Prefrences.class.getDeclaredField("livepreferences");
        field.setAccessible(true);
        field.set(null, null);
        // The team list and the event bus are static too: no test sees an earlier test's ones.
        ReflectionHelpers.setStaticField(ProxiSiglton.class, "ProxiSiglton", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Robolectric's networks have no type name, which Util.haveNetworkConnection reads.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Foreground registers once per process, but each test has its own application: move it.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(Foreground.get());
        ReflectionHelpers.setStaticField(Foreground.class, "instance", null);
        Foreground.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        // The app's calls still queued or under way finish against this test's server first; one
        // cut off by the stop could leave the app's one serial AsyncTask thread waiting for ever.
        awaitCalls();
        server.stop();
    }

    /** Waits until the app's calls queued so far on its one serial AsyncTask thread have ended. */
    public static void awaitCalls() throws InterruptedException {
        CountDownLatch idle = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
        idle.await(15, TimeUnit.SECONDS);
    }

    /**
     * Signs in through Sign_in as a user would and waits until the app has stored the login and
     * started the passcode screen.
     */
    public static void signIn(String email, String password) throws Exception {
        final Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        ((EditText) signIn.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.signin_password)).setText(password);
        signIn.findViewById(R.id.button_signin).performClick();
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        shadowOf(signIn).getNextStartedActivity();
    }

    /** Signs in and opens the main screen in the given role, as the role choice does. */
    public static MainActivity openMain(String email, String password, String role) throws Exception {
        signIn(email, password);
        Prefrences.setString("PREF_LOGIN_ROLES", role);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** POSTs a JSON body to the stand-in server as another client would, and returns its reply. */
    public static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CONSTANTS.Staging_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new JSONObject(read(c.getInputStream()));
    }

    /** Signs in on the stand-in server as another client would, and returns the token it hands out. */
    public static String token(String email, String password) throws Exception {
        return post("/api/users/login/", new JSONObject().put("email", email).put("password", password).toString()).getString("auth_token");
    }

    /** Sets a field of the stand-in server's seed entry of the given kind and id, as a server that held other data would send it. */
    protected void seed(String kind, int id, String field, String value) {
        for (Object entry : ReflectionHelpers.<List<Object>>getField(ReflectionHelpers.getField(server, "store"), kind)) {
            if (ReflectionHelpers.<Integer>getField(entry, "id") == id) ReflectionHelpers.setField(entry, field, value);
        }
    }

    /** The stand-in server's reply to a GET of path, as another client would read it. */
    public static String get(String path) throws Exception {
        return read(new URL(CONSTANTS.Staging_URL + path).openStream());
    }

    private static String read(InputStream in) {
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Runs the main looper until the condition holds, while the app's background calls finish. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Waits for the app's alert, past its Loading dialog (a ProgressDialog), and returns its message. */
    public static String alertMessage() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits for the next activity the app starts and brings it up. */
    public static Activity nextActivity() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return startActivity(started[0]);
    }

    public static Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
