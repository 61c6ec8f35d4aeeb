/*
 * Loads one client by the "id" extra, shows its fields in the form and sends the edited values
 * back to the web service. restfulViewClient fetches the user on a worker thread, and fillData
 * writes nit, password, name, contact and code into the inputs on the UI thread. The button calls
 * restfulUpdateClient, which sends the id with the five field values and then either returns to
 * the client list or shows a toast through report_message, which reads the shared message field.
 */
package com.almelix.tickets.activities.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.User;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Response;

public class AdminEditClientActivity extends BaseAppCompatActivity {

    private Button mEditClientButton;
    private EditText inputNit, inputPassword, inputName, inputContact, inputCode;
    /**
     * id starts as "0", but onCreate replaces it with the intent extra before any request uses it;
     * message carries text from the worker threads to report_message.
     */
    private String id = "0", message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_client);
        this.id = getIntent().getStringExtra("id");
        // The fetch starts before the inputs are looked up; fillData only touches them inside
        // runOnUiThread, which posts to the main thread and so runs after onCreate returns.
        this.restfulViewClient();
        mEditClientButton = findViewById(R.id.button_admin_edit_client);
        inputNit = findViewById(R.id.input_admin_edit_client_nit);
        inputPassword = findViewById(R.id.input_admin_edit_client_password);
        inputName = findViewById(R.id.input_admin_edit_client_name);
        inputContact = findViewById(R.id.input_admin_edit_client_contact);
        inputCode = findViewById(R.id.input_admin_edit_client_code);
        mEditClientButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restfulUpdateClient();
            }
        });
    }

    public void restfulViewClient() {
        new Thread() {
            public void run() {
                Network network = new Network(AdminEditClientActivity.this);
                // An offline or failed load leaves the form empty and shows no message.
                if (network.isConnected()) {
                    try {
                        Response<User> response = getService().viewUser(id, APP_KEY).execute();
                        if (response.isSuccessful()) {
                            User data = response.body();
                            if (data != null) {
                                fillData(data);
                            }
                        }
                    } catch (IOException e) {}
                }
            }
        }.start();
    }

    public void restfulUpdateClient() {
        // Field values are read here on the UI thread and captured as finals so the worker thread
        // never reads the views.
        final String nit_val = inputNit.getText().toString();
        final String password_val = inputPassword.getText().toString();
        final String name_val = inputName.getText().toString();
        final String contact_val = inputContact.getText().toString();
        final String code_val = inputCode.getText().toString();
        new Thread() {
            public void run() {
                Network network = new Network(AdminEditClientActivity.this);
                if (!network.isConnected()) {
                    message = getResources().getString(R.string.msg_verify_connection_fail);
                    report_message();
                } else {
                    try {
                        // The service answers with a plain status string rather than a user
                        // object.
                        Response<String> response = getService().editUser(id, nit_val, password_val, name_val, contact_val, code_val, APP_KEY).execute();
                        if (response.isSuccessful()) {
                            String data = response.body();
                            // Switching on the string requires RESPONSE_SUCCESS and
                            // RESPONSE_DUPLICATE to be compile-time constants; a reply that
                            // matches neither gets the generic error toast.
                            switch (data) {
                                case RESPONSE_SUCCESS:
                                    // On success the client list is reopened, and its onCreate
                                    // fetches the list again.
                                    navigateToAdminClientsActivity();
                                    break;
                                case RESPONSE_DUPLICATE:
                                    message = getResources().getString(R.string.msg_verify_duplicate);
                                    report_message();
                                    break;
                                default:
                                    message = getResources().getString(R.string.msg_verify_error);
                                    report_message();
                            }
                        }
                    } catch (IOException e) {
                        // Here an IOException shows the generic error text, whereas the login
                        // screen reports it as a connection failure.
                        message = getResources().getString(R.string.msg_verify_error);
                        report_message();
                    }
                }
            }
        }.start();
    }

    private void fillData(final User data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputNit.setText(data.nit);
                inputPassword.setText(data.password);
                inputName.setText(data.name);
                inputContact.setText(data.contact);
                inputCode.setText(data.code);
            }
        });
    }

    public void navigateToAdminClientsActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminClientsActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    private void report_message() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
