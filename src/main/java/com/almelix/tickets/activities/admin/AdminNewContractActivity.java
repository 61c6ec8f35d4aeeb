/*
 * Screen for an administrator to create a contract for a client. onCreate fills the date field
 * with today's date as dd/MM/yyyy, wires the add button, and starts a background fetch of client
 * users whose result is posted back to the UI thread to fill the client spinner. Pressing the
 * button reads the selected client, status, date, ticket count and details on the UI thread, then
 * sends them from a new thread; the server's reply text decides between opening the contracts list
 * and showing a toast. Toast text passes through the shared message field, which each path sets
 * just before calling report_message.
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
import com.almelix.tickets.entities.User;
import com.almelix.tickets.tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AdminNewContractActivity extends BaseAppCompatActivity {

    // Elements
    private Button mAddContractButton;
    private Spinner mClientSpinner;
    private Spinner mStatusSpinner;
    private EditText inputDate;
    private EditText inputTickets;
    private EditText inputDetails;

    /**
     * Text for the next toast, written on worker or UI threads and read later by the runnable that
     * report_message posts, so each writer sets it immediately before calling report_message.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_new_contract);

        // Get layout elements
        mAddContractButton = findViewById(R.id.button_admin_add_contract);
        mClientSpinner = findViewById(R.id.spinner_admin_add_contract_client);
        mStatusSpinner = findViewById(R.id.spinner_admin_add_contract_status);
        inputDate = findViewById(R.id.input_admin_add_contract_date);
        inputTickets = findViewById(R.id.input_admin_add_contract_tickets);
        inputDetails = findViewById(R.id.input_admin_add_contract_details);

        // Set date value
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added; a MONTH value of 8 gives month 9.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // Format day and month numbers
        String dayFormatted = "";
        String monthFormatted = "";

        // Pads to two digits by hand: day 7 becomes "07" and day 12 stays "12"; the month gets the
        // same treatment below.
        if (day >= 10) {
            dayFormatted += day;
        } else {
            dayFormatted += "0" + day;
        }

        if (month >= 10) {
            monthFormatted += month;
        } else {
            monthFormatted += "0" + month;
        }

        // The result has the form dd/MM/yyyy and is sent unchanged as the contract date unless the
        // user edits the field.
        final String date = dayFormatted + "/" + monthFormatted + "/" + year;

        inputDate.setText(date);

        // Set listener
        mAddContractButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restfulCreateContract();
            }
        });

        // Client loading starts last, so a tap before it finishes finds no selected client and is
        // stopped by the null check in restfulCreateContract.
        restfulListClients();
    }

    /**
     * Fetches users of type "Cliente" on a new thread because Retrofit's execute blocks; when the
     * device is offline the thread ends without touching the spinner.
     */
    public void restfulListClients() {
        new Thread() {
            @Override
            public void run() {
                Network network = new Network(AdminNewContractActivity.this);
                if (network.isConnected()) {
                    List<User> items_list = new ArrayList<User>();
                    try {
                        Call<List<User>> request = getService().listUsers("Cliente", APP_KEY);
                        Response<List<User>> response = request.execute();
                        // An unsuccessful response, a null body or an IOException all leave
                        // items_list empty, and the spinner still receives an adapter with no
                        // entries.
                        if (response.isSuccessful()) {
                            List<User> users = response.body();
                            if (users != null) {
                                items_list.addAll(users);
                            }
                        }
                    } catch (IOException e) { }

                    // Set data to spinner
                    fillSpinner(items_list);
                }
            }
        }.start();
    }

    /**
     * Form values are read on the UI thread before the worker starts, since views are not touched
     * from the background thread; the final copies are what the thread captures.
     */
    public void restfulCreateContract() {

        // Save data
        // No client is selected while the list is loading or when it came back empty.
        User client = (User) mClientSpinner.getSelectedItem();
        if (client == null) {
            message = getResources().getString(R.string.msg_verify_error);
            report_message();
            return;
        }
        final String client_id = client.id;
        final String status = mStatusSpinner.getSelectedItem().toString();
        final String date = inputDate.getText().toString();
        // The ticket count and date are sent as raw strings; nothing is parsed or checked here.
        final String count = inputTickets.getText().toString();
        final String details = inputDetails.getText().toString();

        new Thread() {
            @Override
            public void run() {
                Network network = new Network(AdminNewContractActivity.this);
                if (network.isConnected()) {
                    try {
                        Call<String> request = getService().createContract(
                                client_id,
                                date,
                                count,
                                details,
                                status,
                                APP_KEY);

                        Response<String> response = request.execute();
                        if (response.isSuccessful()) {
                            String api_response = response.body();

                            // Only a successful HTTP response reaches this switch; an unsuccessful
                            // one ends the thread with no toast and no navigation.
                            switch (api_response) {
                                // RESPONSE_DUPLICATE and RESPONSE_SUCCESS are inherited constants
                                // matched against the body text; any other text falls to the error
                                // toast.
                                case RESPONSE_DUPLICATE:
                                    message = getResources().getString(R.string.msg_verify_duplicate);
                                    report_message();
                                    break;

                                case RESPONSE_SUCCESS:
                                    navigateToAdminContractsActivity();
                                    break;

                                default:
                                    message = getResources().getString(R.string.msg_verify_error);
                                    report_message();
                                    break;
                            }
                        }
                    } catch (IOException e) {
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
     * Posts to the UI thread because it is called from the loading thread; the adapter shows each
     * User through its toString, and getSelectedItem later returns the User object itself.
     */
    private void fillSpinner(final List<User> spinnerItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<User> spinnerArrayAdapter = new ArrayAdapter<User>(AdminNewContractActivity.this,
                        android.R.layout.simple_spinner_item, spinnerItems);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mClientSpinner.setAdapter(spinnerArrayAdapter);
            }
        });
    }

    public void navigateToAdminContractsActivity() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if AdminContractsActivity is already in the task, the
        // screens above it, this one included, are finished.
        Intent intent = new Intent(getApplicationContext(), AdminContractsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Send toast message
    private void report_message() {
        // message is read when the runnable runs, not when it is posted, so the toast shows the
        // value current at that moment.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
