/*
 * Signs a user in. The submit handler reads the identifier, password and the role picked in the
 * spinner, and restfulLoginUser sends them to the web service on a new thread. When a user comes
 * back, its id and type are saved in the default shared preferences under "user_id" and
 * "user_type", and navigateTo opens the panel for the chosen role. Failures set the shared message
 * field and hand it to report_message, which applies it on the UI thread.
 */
package com.almelix.tickets.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.admin.AdminPanelActivity;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.activities.client.ClientPanelActivity;
import com.almelix.tickets.activities.consultant.ConsultantPanelActivity;
import com.almelix.tickets.entities.User;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Response;

public class LoginActivity extends BaseAppCompatActivity {

    private Button mSubmitButton;
    private EditText mNitEditText, mPasswordEditText;
    /**
     * The worker thread writes this just before each report_message call, and the UI thread reads
     * it later; the value "invalid" marks an inline error rather than toast text.
     */
    private String message = "";
    private SharedPreferences app_preferences;
    private SharedPreferences.Editor editor;
    private TextView mInvalidTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = app_preferences.edit();
        app_preferences.getString("user_id", "");
        app_preferences.getString("user_type", "");
        mNitEditText = findViewById(R.id.input_nit);
        mPasswordEditText = findViewById(R.id.input_password);
        mSubmitButton = findViewById(R.id.button_submit);
        mInvalidTextView = findViewById(R.id.textLoginInvalid);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The role is read at click time from the spinner's selected item text, which must
                // match a label in navigateTo for a panel to open.
                Spinner spinner = findViewById(R.id.spinner_type);
                String type = spinner.getSelectedItem().toString();
                String nit = mNitEditText.getText().toString();
                String password = mPasswordEditText.getText().toString();
                restfulLoginUser(nit, password, type);
            }
        });
    }

    public void restfulLoginUser(final String nit, final String password, final String type) {
        // The call runs on its own thread because execute blocks until the reply arrives; view
        // changes go through report_message and runOnUiThread.
        new Thread() {
            public void run() {
                Network network = new Network(LoginActivity.this);
                if (!network.isConnected()) {
                    message = getResources().getString(R.string.msg_verify_connection_fail);
                    report_message();
                } else {
                    try {
                        // execute performs the request synchronously on this thread; an
                        // IOException is reported as a connection failure.
                        Response<User> response = getService().authUser(nit, password, type, APP_KEY).execute();
                        if (response.isSuccessful()) {
                            User data = response.body();
                            if (data != null) {
                                editor.putString("user_id", data.getId());
                                editor.putString("user_type", data.getType());
                                // commit writes synchronously, so the stored id and type are in
                                // place before the panel starts.
                                editor.commit();
                                // Navigation uses the role chosen in the spinner, not the type
                                // returned by the server.
                                navigateTo(type);
                            } else {
                                // A successful reply with an empty body counts as a rejected login
                                // and triggers the inline message.
                                message = "invalid";
                                report_message();
                            }
                        }
                    } catch (IOException e) {
                        message = getResources().getString(R.string.msg_verify_connection_fail);
                        report_message();
                    }
                }
            }
        }.start();
    }

    public void navigateTo(String type) {
        // Labels are compared exactly: "Cliente" opens the client panel, "Asesor" the consultant
        // panel and "Administrador" the admin panel.
        switch (type) {
            case "Cliente":
                this.navigateToClientPanelActivity(); break;
            case "Asesor":
                this.navigateToConsultantPanelActivity(); break;
            case "Administrador":
                this.navigateToAdminPanelActivity(); break;
        }
        // finish runs after the switch, removing the login screen so back does not return to it.
        this.finish();
    }

    public void navigateToClientPanelActivity() {
        Intent navigate = new Intent(getApplicationContext(), ClientPanelActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    public void navigateToConsultantPanelActivity() {
        Intent navigate = new Intent(getApplicationContext(), ConsultantPanelActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    public void navigateToAdminPanelActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminPanelActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    private void report_message() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The marker clears both inputs and shows the invalid-login label; any other
                // message appears as a long toast.
                if (message == "invalid") {
                    mNitEditText.setText("");
                    mPasswordEditText.setText("");
                    mInvalidTextView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
