/*
 * Drives the app end to end in a single test method. The example data is copied to a temporary
 * directory so the run leaves stubs/data untouched, a BackendServer serves that copy, and a system
 * property points the app's network layer at it. Navigation goes through helpers that share the
 * screen field: open builds and sets up the activity an intent names, next follows the activity
 * the current screen last started, click taps a view, and show prints the visible text.
 */
package com.fensarel.nwapp;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.view.ImageCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The start (README "Start", run by `mvn -B test -Pstart`, not by the tests): the backend replacement
 * with a copy of the example data in stubs/data, then the app under Robolectric from the manifest's
 * launcher as a user opens it (MyApplication first): agreement, home, login as the first example
 * user, home again with a location fix at the first example station. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * The activity currently in front; open replaces it and every other helper acts on it, so the
     * steps must run in navigation order.
     */
    private Activity screen;

    @Test
    public void start() throws Exception {
        Path data = Files.createTempDirectory("nwapp-data");
        // Files.walk yields each directory before its contents, so directories exist before files
        // are copied into them; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // Mirrors the tree, e.g. stubs/data/api/current/weatherGrid.json becomes
                // <temp>/api/current/weatherGrid.json.
                Path to = data.resolve(Paths.get("stubs/data").relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to); else Files.copy(from, to);
            }
        }
        // Port 0 is the usual request for any free port; the address actually used is read back
        // through url().
        BackendServer server = new BackendServer(0, data.toFile());
        // Set before any screen is opened, so it is already in place when the first screen starts.
        System.setProperty(RetrofitUtil.BACKEND_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted in advance, since nothing answers a permission prompt during the run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // The package manager's launch intent names the manifest's launcher activity, where the
        // walk begins.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Follows what the launcher screen started; the agreement button clicked below must be on
        // that screen.
        next();
        show();
        click(R.id.btn_agree);
        next();
        click(R.id.iv_my);
        next();
        // The first entry of the copied users.json supplies the phone and password typed into the
        // form.
        JsonObject user = JsonParser.parseReader(new FileReader(new File(data.toFile(), "users.json"))).getAsJsonArray().get(0).getAsJsonObject();
        ((EditText) screen.findViewById(R.id.et_input_acount)).setText(user.get("phone").getAsString());
        ((EditText) screen.findViewById(R.id.et_input_password)).setText(user.get("password").getAsString());
        ((EditText) screen.findViewById(R.id.et_input_image)).setText(ImageCode.getInstance().getCode());
        System.out.println("\n== LoginActivity: " + user.get("phone").getAsString());
        click(R.id.btn_login);
        // Login completes asynchronously; once the login screen is finishing, the next started
        // activity is the one the login led to.
        await(screen::isFinishing);
        next();
        // Coordinates come from the first item of result.$one in the copied weatherGrid.json, so
        // the fix lands on an example station.
        JsonObject station = JsonParser.parseReader(new FileReader(new File(data.toFile(), "api/current/weatherGrid.json")))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonArray("$one").get(0).getAsJsonObject();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(station.get("lat").getAsDouble());
        fix.setLongitude(station.get("lon").getAsDouble());
        // A Location built by hand has time 0 until set, so the current time is given.
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Text in tv_temperature is taken as the sign that the weather for the fix has been drawn.
        await(() -> screen.findViewById(R.id.tv_temperature) != null
                && ((TextView) screen.findViewById(R.id.tv_temperature)).getText().length() > 0);
        // A short pause and a final idle let remaining answers land before the screen is printed.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show();
        server.stop();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so one helper opens the launcher and
        // every later screen; setup runs create, start and resume.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void next() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each start is followed once; if
        // nothing was started, the intent is null and open fails.
        open(shadowOf(screen).getNextStartedActivity());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void show() {
        System.out.println("\n== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Prints each non-empty TextView depth-first, one per line; buttons and edit texts are
        // TextViews too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
