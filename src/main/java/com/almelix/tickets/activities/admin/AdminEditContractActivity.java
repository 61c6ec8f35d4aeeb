/*
 * Edits a contract whose id comes from the launching intent: the current contract is loaded first,
 * then the client list, and the edited values are posted back to the server. The loading is
 * chained, not parallel. restfulViewContract hands the contract to fillData on the UI thread,
 * which records the current client in selectedUser, fills the fields and the status spinner, and
 * only then starts restfulListClients, so fillSpinner can find and preselect that client. Network
 * calls run on plain worker threads, and all view changes go through runOnUiThread.
 */
package com.almelix.tickets.activities.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Contract;
import com.almelix.tickets.entities.User;
import com.almelix.tickets.tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AdminEditContractActivity extends BaseAppCompatActivity {

    private Button mEditContractButton;
    private EditText inputDate, inputTickets, inputTicketsLeft, inputDetails;
    private Spinner mClientSpinner, mStatusSpinner;
    private String message = "";
    private String id = "0";
    /**
     * Holds the contract's current client, built in fillData from the contract's client id and
     * name; fillSpinner compares only its id.
     */
    private User selectedUser = null;
    /**
     * Index of the current client in the loaded list, or -1 while no match has been found.
     */
    private int selectedUserPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_contract);

        // Obtener el id del contrato
        Intent incomingIntent = getIntent();
        // Contract key for both the view and edit calls; null if the intent carries no "id" extra.
        id = incomingIntent.getStringExtra("id");

        mEditContractButton = findViewById(R.id.button_admin_edit_contract);
        mClientSpinner = findViewById(R.id.spinner_admin_edit_contract_client);
        mStatusSpinner = findViewById(R.id.spinner_admin_edit_contract_status);
        inputDate = findViewById(R.id.input_admin_edit_contract_date);
        inputTickets = findViewById(R.id.input_admin_edit_contract_tickets);
        inputTicketsLeft = findViewById(R.id.input_admin_edit_contract_tickets_left);
        inputDetails = findViewById(R.id.input_admin_edit_contract_details);

        mEditContractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restfulUpdateContract();
            }
        });

        // Consulta RESTful
        restfulViewContract();
    }

    /**
     * Requests all users of role "Cliente". A failed or empty response still reaches fillSpinner
     * with an empty list, so the spinner gets an adapter either way; only a missing connection
     * skips it.
     */
    public void restfulListClients() {
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminEditContractActivity.this).isConnected()) {
                    List<User> users = new ArrayList<>();
                    try {
                        Response<List<User>> response = getService().listUsers("Cliente", APP_KEY).execute();
                        if (response.isSuccessful()) {
                            final List<User> datos = response.body();
                            // Cargando los usuarios al widget
                            if (datos != null) {
                                users.addAll(datos);
                            }
                        }
                    } catch (IOException ignored) {  }
                    fillSpinner(users);
                }
            }
        }.start();
    }

    /**
     * Fetches the contract on a worker thread. A missing connection, an IOException, a non-success
     * status or a null body stop the chain here, so neither the form nor the client spinner is
     * filled.
     */
    public void restfulViewContract() {
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminEditContractActivity.this).isConnected()) {
                    try {
                        Response<Contract> response = getService().viewContract(id, APP_KEY).execute();
                        if (response.isSuccessful()) {
                            final Contract datos = response.body();
                            // Cargar data al formulario y esperar a los usuarios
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
     * Reads every input on the UI thread before the worker starts. Tickets-left is shown in the
     * form but not sent; the server gets the id, client id, date, tickets, details and status.
     */
    public void restfulUpdateContract() {
        final User client_selection = (User) mClientSpinner.getSelectedItem();
        // Sin cliente seleccionado mientras la lista carga o si su carga falló
        if (client_selection == null) {
            message = getResources().getString(R.string.msg_verify_error);
            report_message();
            return;
        }
        final String client_id = client_selection.id;
        // The status text is taken straight from the selected string-array entry, so it must match
        // the values the server stores.
        final String status_selection = mStatusSpinner.getSelectedItem().toString();
        final String date_val = inputDate.getText().toString();
        final String tickets_val = inputTickets.getText().toString();
        final String details_val = inputDetails.getText().toString();
        new Thread() {
            public void run() {
                // Si está conectado a internet
                if(new Network(AdminEditContractActivity.this).isConnected()) {
                    try {
                        Response<String> response = getService().editContract(id, client_id, date_val, tickets_val, details_val, status_selection, APP_KEY).execute();
                        if (response.isSuccessful()) {
                            switch (response.body()) {
                                case RESPONSE_SUCCESS:
                                    // Navegar hacia la lista de contratos
                                    navigateToAdminContractsActivity();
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
     * Builds the client adapter from the full list, which renders each User through its toString,
     * then looks for the entry whose id equals selectedUser's. For example, with ids "3" and "7"
     * and a contract client id of "7", the loop stops at i = 1 and the second entry is selected.
     * Entries with a null id are skipped by the check.
     */
    private void fillSpinner(final List<User> spinnerItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<User> clientAdapter = new ArrayAdapter<>(AdminEditContractActivity.this, android.R.layout.simple_spinner_item, spinnerItems);
                clientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mClientSpinner.setAdapter(clientAdapter);
                // Ahora seleccionamos el item anterior del cliente
                if(selectedUser != null) {
                    for (int i = 0; i < spinnerItems.size(); i++) {
                        if (spinnerItems.get(i).id != null && spinnerItems.get(i).id.equals(selectedUser.id)) {
                            selectedUserPosition = i;
                            break;
                        }
                    }
                    // With no match, the spinner keeps its default first item, and that is the
                    // client an update would then send.
                    if(selectedUserPosition != -1) {
                        mClientSpinner.setSelection(selectedUserPosition);
                    }
                }
            }
        });
    }

    private void fillData(final Contract data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the client's id and name are known from the contract; the empty strings
                // fill the remaining User fields.
                selectedUser = new User(data.client_id, "", "", data.client_name, "", "", "");
                // Cargar datos previos del contrato
                inputDate.setText(data.date);
                inputTickets.setText(data.tickets);
                inputTicketsLeft.setText(data.tickets_left);
                inputDetails.setText(data.detail);
                ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(AdminEditContractActivity.this, R.array.spinner_contract_status_options, android.R.layout.simple_spinner_item);
                statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mStatusSpinner.setAdapter(statusAdapter);
                // Ahora seleccionamos el item anterior del status
                int spinnerPosition = statusAdapter.getPosition(data.status);
                mStatusSpinner.setSelection(spinnerPosition);
                // Started here, on the UI thread after selectedUser is set, so fillSpinner always
                // has the client to match against.
                restfulListClients();
            }
        });
    }

    public void navigateToAdminContractsActivity() {
        Intent intent = new Intent(getApplicationContext(), AdminContractsActivity.class);
        // If a contract list is already in the back stack, CLEAR_TOP brings it forward and
        // finishes this screen along with anything above it.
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
