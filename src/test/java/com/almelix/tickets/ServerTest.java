package com.almelix.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almelix.tickets.entities.User;
import com.almelix.tickets.tools.BaseApiDataSource;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import helpdesk.HelpdeskServer;

/**
 * Runs the helpdesk stand-in from stubs/ on a free port, points the app at it through api.url,
 * and drives the app's screens the way the app itself starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected HelpdeskServer server;
    protected String api;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and port() reports it, so runs don't collide
        // on a fixed port.
        server = new HelpdeskServer(0, BaseApiDataSource.APP_KEY);
        api = "http://127.0.0.1:" + server.port() + "/api/";
        // This is set before any screen is built, so every screen a test opens calls this server.
        System.setProperty("api.url", api);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that nothing after this test reaches the stopped server.
        System.clearProperty("api.url");
    }

    /** Posts a form with the app key to the stand-in and returns its JSON answer. */
    protected String post(String path, String... fieldsAndValues) throws IOException {
        // Only the values are URL-encoded and the names are appended as given, so names must need
        // no encoding.
        StringBuilder form = new StringBuilder("appkey=" + BaseApiDataSource.APP_KEY);
        // Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            form.append('&').append(fieldsAndValues[i]).append('=')
                    .append(URLEncoder.encode(fieldsAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(api + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the body completes the request; an error status makes getInputStream throw
        // IOException.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Creates a user through the API and returns its id. */
    protected String user(String type, String nit, String name, String code) throws IOException {
        // Every user gets the password "secreto", which the login and edit tests type or expect
        // back.
        post("usuarios/crear", "nit", nit, "password", "secreto", "name", name, "contact", "", "code", code,
                "type", type);
        // The id is found by nit in the list for this type, so nits must differ within a type in
        // one test, or the first match wins.
        for (User user : new Gson().fromJson(post("usuarios/listar", "type", type), User[].class)) {
            if (user.nit.equals(nit)) {
                return user.id;
            }
        }
        throw new AssertionError("not created: " + nit);
    }

    /** Creates a ticket through the API. */
    protected void ticket(String client, String consultant, String usedTickets, String date, String module,
                          String requestedBy, String type, String detail, String code) throws IOException {
        // The time is always "01:00:00" and the rows show only the date, so tests put an hour into
        // the date when it should show.
        post("tickets/crear", "client_id", client, "consultant_id", consultant, "used_tickets", usedTickets,
                "detail", detail, "date", date, "time", "01:00:00", "module", module, "requested_by", requestedBy,
                "type", type, "code", code);
    }

    /** Saves a login as LoginActivity does. */
    protected void loggedInAs(String id, String type) {
        // commit() writes the values before returning, so a screen built next reads this login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", id).putString("user_type", type).commit();
    }

    /** Lets the app's worker threads post back to the main looper until the condition holds. */
    protected void until(BooleanSupplier condition) {
        // Polls every 10 ms and fails after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Results that worker threads post to the main looper run only when it is idled here;
            // without this the condition would never turn true.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the screen that the activity starts, checks it, and returns its intent. */
    protected Intent started(Activity from, Class<? extends Activity> to) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity() consumes the intent, so each start is checked once; the lambda
        // keeps the one it returned.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The intent names a component, so its class name is compared.
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through its start-up lifecycle, so its onCreate loading has
        // already begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity starts, with the intent it started it with. */
    protected <T extends Activity> T follow(Activity from, Class<T> to) {
        return open(to, started(from, to));
    }

    protected void untilToast(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Only the latest toast is checked, so an earlier toast with the same text passes at once;
        // reset ShadowToast before expecting it again.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the list to be filled and returns each row's title and subtitle, one per line. */
    protected String rows(ListView list, int count) {
        // The count must match exactly; for 0 this needs only an adapter with no rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each row is built with no recycled view and must hold itemTitle and itemSubtitle.
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.itemTitle)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(R.id.itemSubtitle)).getText()).append('\n');
        }
        return out.toString();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText() fires text watchers but no key events.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
