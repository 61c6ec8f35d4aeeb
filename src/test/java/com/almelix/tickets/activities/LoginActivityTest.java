/*
 * Checks the login screen against a running HelpdeskServer: the three roles in the spinner, a
 * login for each role that opens that role's panel and saves the user in shared preferences, a
 * refused password, and a missing network. Users are first created through the API, each with the
 * password "secreto" that ServerTest.user sets, so the form must be typed with that password. The
 * answer to a submit arrives later, so each check after a click waits with until, started or
 * untilToast instead of asserting at once.
 */
package com.almelix.tickets.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;
import com.almelix.tickets.activities.admin.AdminPanelActivity;
import com.almelix.tickets.activities.client.ClientPanelActivity;
import com.almelix.tickets.activities.consultant.ConsultantPanelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ServerTest {

    @Test
    public void showsTheFormWithTheThreeRoles() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertNotNull(activity.findViewById(R.id.input_nit));
        assertNotNull(activity.findViewById(R.id.input_password));
        Spinner roles = activity.findViewById(R.id.spinner_type);
        // The order of the positions matters, because the next test selects roles by index 0 to 2
        // and pairs them with the panels in this same order.
        assertEquals(3, roles.getCount());
        assertEquals("Cliente", roles.getItemAtPosition(0).toString());
        assertEquals("Asesor", roles.getItemAtPosition(1).toString());
        assertEquals("Administrador", roles.getItemAtPosition(2).toString());
    }

    @Test
    public void eachRoleOpensItsPanelAndIsSaved() throws Exception {
        String[] roles = {"Cliente", "Asesor", "Administrador"};
        Class<?>[] panels = {ClientPanelActivity.class, ConsultantPanelActivity.class, AdminPanelActivity.class};
        for (int i = 0; i < roles.length; i++) {
            // A separate nit for each role ("9000", "9001", "9002") keeps the three users apart,
            // since the login goes by nit and password together with the chosen role.
            String id = user(roles[i], "900" + i, "Usuario " + i, "");
            LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
            type(activity, R.id.input_nit, "900" + i);
            type(activity, R.id.input_password, "secreto");
            ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(i);
            click(activity, R.id.button_submit);

            // The raw cast is needed because panels holds Class<?>, which started does not accept
            // as Class<? extends Activity>.
            started(activity, (Class) panels[i]);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            assertEquals(id, preferences.getString("user_id", ""));
            assertEquals(roles[i], preferences.getString("user_type", ""));
        }
    }

    @Test
    public void aWrongPasswordClearsTheFormAndSaysSo() throws Exception {
        user("Cliente", "900", "Cliente", "");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The invalid-login message stays hidden until a submit is refused.
        assertEquals(View.GONE, activity.findViewById(R.id.textLoginInvalid).getVisibility());
        type(activity, R.id.input_nit, "900");
        type(activity, R.id.input_password, "otra");
        click(activity, R.id.button_submit);

        until(() -> activity.findViewById(R.id.textLoginInvalid).getVisibility() == View.VISIBLE);
        assertEquals("", text(activity, R.id.input_nit));
        assertEquals("", text(activity, R.id.input_password));
    }

    @Test
    public void withNoNetworkItSaysToCheckTheConnection() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // With no active network the submit has no answer to wait for, and the toast is the only
        // sign of the failure.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(activity, R.id.input_nit, "900");
        type(activity, R.id.input_password, "secreto");
        click(activity, R.id.button_submit);
        untilToast(R.string.msg_verify_connection_fail);
    }
}
