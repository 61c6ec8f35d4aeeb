/*
 * Loads one user by the id passed in the launching intent, shows its nit, password and name in an
 * editable form, and sends the edited values back when the button is pressed. The load and the
 * update each run on a worker thread and pass results back to the UI thread through fillData and
 * report_message. A successful update returns to the consultant list; a duplicate, a server error
 * or no connection is shown as a long toast built from the shared message field.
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

public class AdminEditConsultantActivity extends BaseAppCompatActivity {

    private Button mEditConsultantButton;
    private EditText inputNit, inputPassword, inputName;
    /**
     * Written by worker threads just before report_message; the toast reads it only when the
     * posted runnable runs on the UI thread.
     */
    private String message = "";
    /**
     * Replaced in onCreate by the intent extra, and used as the user key for both the view and
     * edit calls.
     */
    private String id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_consultant);

        // Obtener el id del usuario
        Intent incomingIntent = getIntent();
        // getStringExtra returns null when the launching intent has no "id" extra, so the "0"
        // default does not survive this assignment.
        id = incomingIntent.getStringExtra("id");

        // Consulta RESTful
        restfulViewConsultant();

        mEditConsultantButton = findViewById(R.id.button_admin_edit_consultant);
        inputNit = findViewById(R.id.input_admin_edit_consultant_nit);
        inputPassword = findViewById(R.id.input_admin_edit_consultant_password);
        inputName = findViewById(R.id.input_admin_edit_consultant_name);

        mEditConsultantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restfulUpdateConsultant();
            }
        });
    }

    /**
     * Fetches the user with a blocking execute() on a new thread, because blocking network calls
     * cannot run on the UI thread. No connection, an IOException, a non-success status or a null
     * body all leave the form empty without a message.
     */
    public void restfulViewConsultant() {
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminEditConsultantActivity.this).isConnected()) {
                    try {
                        Response<User> response = getService().viewUser(id, APP_KEY).execute();
                        if (response.isSuccessful()){
                            final User datos = response.body();
                            // Cargando la información del usuario al formulario
                            if (datos != null) {
                                fillData(datos);
                            }
                        }
                    } catch (IOException ignored) {  }
                }
            }
        }.start();
    }

    /**
     * Reads the three fields on the UI thread before starting the worker, so the thread only
     * handles plain strings. The two empty strings fill the contact and code arguments, which this
     * form does not edit.
     */
    public void restfulUpdateConsultant() {
        // Datos de entrada
        final String nit_val = inputNit.getText().toString();
        final String password_val = inputPassword.getText().toString();
        final String name_val = inputName.getText().toString();
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminEditConsultantActivity.this).isConnected()) {
                    try {
                        Response<String> response = getService().editUser(id, nit_val, password_val, name_val, "", "", APP_KEY).execute();
                        if (response.isSuccessful()){
                            // A String switch compares with equals against the base class
                            // constants; a successful body other than those two is reported as a
                            // generic error.
                            switch (response.body()) {
                                case RESPONSE_SUCCESS:
                                    navigateToAdminConsultantsActivity();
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

    /**
     * Posts the field updates to the UI thread because it is called from the worker thread in
     * restfulViewConsultant.
     */
    private void fillData(final User data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cargando la información del usuario al formulario
                inputNit.setText(data.nit);
                inputPassword.setText(data.password);
                inputName.setText(data.name);
            }
        });
    }

    public void navigateToAdminConsultantsActivity() {
        Intent intent = new Intent(getApplicationContext(), AdminConsultantsActivity.class);
        // If a consultant list is already in the back stack, CLEAR_TOP brings it forward and
        // finishes the activities above it, this one included.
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
