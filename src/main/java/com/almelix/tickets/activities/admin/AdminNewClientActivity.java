/*
 * Creates a client account from five form fields. The button reads the inputs on the UI thread,
 * and a worker thread sends them with the role "Cliente" through the service from the base class.
 * The server's reply decides between returning to the client list and showing a toast. The toast
 * text travels through the message field, which report_message reads on the UI thread.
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
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Response;

public class AdminNewClientActivity extends BaseAppCompatActivity {

    private Button mAddClientButton;
    private EditText inputNit, inputPassword, inputName, inputContact, inputCode;
    /**
     * Set on the worker thread immediately before each report_message call.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_new_client);

        mAddClientButton = findViewById(R.id.button_admin_add_client);
        inputNit = findViewById(R.id.input_admin_add_client_nit);
        inputPassword = findViewById(R.id.input_admin_add_client_password);
        inputName = findViewById(R.id.input_admin_add_client_name);
        inputContact = findViewById(R.id.input_admin_add_client_contact);
        inputCode = findViewById(R.id.input_admin_add_client_code);

        mAddClientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restfulCreateClient();
            }
        });
    }

    /**
     * Captures the field values before the thread starts, because EditText must be read on the UI
     * thread. The call uses execute(), so the worker blocks until the server answers or an
     * IOException ends it.
     */
    public void restfulCreateClient() {
        // Datos de entrada
        final String nit_val = inputNit.getText().toString();
        final String password_val = inputPassword.getText().toString();
        final String name_val = inputName.getText().toString();
        final String contact_val = inputContact.getText().toString();
        final String code_val = inputCode.getText().toString();
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminNewClientActivity.this).isConnected()) {
                    try {
                        // The role string is what makes this account a client; the consultant form
                        // calls the same endpoint with "Asesor".
                        Response<String> response = getService().createUser(nit_val, password_val, name_val, contact_val, code_val, "Cliente", APP_KEY).execute();
                        if (response.isSuccessful()){
                            // Uses equality against RESPONSE_SUCCESS and RESPONSE_DUPLICATE from
                            // the base class; a successful reply with any other text shows the
                            // generic error.
                            switch (response.body()) {
                                case RESPONSE_SUCCESS:
                                    navigateToAdminClientsActivity();
                                    break;
                                case RESPONSE_DUPLICATE:
                                    message = getResources().getString(R.string.msg_verify_duplicate);
                                    report_message();
                                    break;
                                default:
                                    message = getResources().getString(R.string.msg_verify_error);
                                    report_message();
                                    break;
                            }
                        }
                    } catch (IOException ignored) {
                        message = getResources().getString(R.string.msg_verify_error);
                        report_message();
                    }
                } else {
                    message = getResources().getString(R.string.msg_verify_connection_fail);
                    report_message();
                }
            }
        }.start();
    }

    public void navigateToAdminClientsActivity() {
        Intent intent = new Intent(getApplicationContext(), AdminClientsActivity.class);
        // If a client list is already in the back stack, CLEAR_TOP returns to it and finishes this
        // screen above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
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
