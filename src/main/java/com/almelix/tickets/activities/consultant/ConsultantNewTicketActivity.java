/*
 * Starts a new consultant ticket: onCreate wires the start button and calls restfulListClients,
 * which loads users of type "Cliente" on a worker thread and fills the client spinner through
 * fillSpinner on the UI thread. Pressing the button runs navigateToConsultantTimerTicketActivity,
 * which gathers the selected client, type, module and requester. It stamps the current local date
 * and time and passes them as extras to ConsultantTimerTicketActivity. The spinner fills
 * asynchronously, so the button can be pressed before any client is available.
 */
package com.almelix.tickets.activities.consultant;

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

import retrofit2.Response;

public class ConsultantNewTicketActivity extends BaseAppCompatActivity {

    private EditText inputModule, inputRequestedBy;
    private Button mInitTicketButton;
    private Spinner mClientSpinner, mTypeSpinner;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_new_ticket);

        mInitTicketButton = findViewById(R.id.button_consultant_init_ticket);
        mClientSpinner = findViewById(R.id.spinner_consultant_init_ticket_client);
        mTypeSpinner = findViewById(R.id.spinner_consultant_init_ticket_type);

        inputModule = findViewById(R.id.input_consultant_init_ticket_module);
        inputRequestedBy = findViewById(R.id.input_consultant_init_ticket_requestedby);

        mInitTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConsultantTimerTicketActivity();
            }
        });

        // Loading runs in the background, so the screen appears with an empty client spinner until
        // fillSpinner runs.
        restfulListClients();

    }

    public void restfulListClients() {

        final Thread thread = new Thread() {

            @Override
            public void run() {

                final Network network = new Network(ConsultantNewTicketActivity.this);

                if (network.isConnected()) {

                    // Stays empty on error, so the spinner is still given an adapter, just with no
                    // clients.
                    ArrayList<User> itemsList = new ArrayList<>();

                    try {

                        // The string "Cliente" is the user-type filter sent to listUsers; only
                        // users returned for it can be chosen.
                        Response<List<User>> response = getService().listUsers("Cliente", APP_KEY).execute();

                        if (response.isSuccessful()) {
                            List<User> items = response.body();
                            if (items != null) {
                                itemsList.addAll(items);
                            }
                        }

                    } catch (IOException e) {
                        // Nothing to do here
                    }

                    fillSpinner(itemsList);

                }

            }

        };

        thread.start();

    }

    private void fillSpinner(final List<User> spinnerItems) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ArrayAdapter labels each entry with the User's toString(), and getSelectedItem
                // later returns the User object itself.
                ArrayAdapter<User> dataAdapter = new ArrayAdapter<>(ConsultantNewTicketActivity.this, android.R.layout.simple_spinner_item, spinnerItems);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mClientSpinner.setAdapter(dataAdapter);
            }
        });
    }

    public void navigateToConsultantTimerTicketActivity() {

        // If the client list is empty or not yet loaded, getSelectedItem returns null and the timer
        // is not started.
        User client = (User) mClientSpinner.getSelectedItem();
        if (client == null) {
            Toast.makeText(getApplicationContext(), R.string.msg_verify_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The id, not the displayed label, travels on as the "client" extra and is finally sent to
        // createTicket.
        String client_id = client.id;

        String type = mTypeSpinner.getSelectedItem().toString();
        String module = inputModule.getText().toString();
        String requestedby = inputRequestedBy.getText().toString();

        // Uses the device's default time zone and locale, so the stamp is the phone's local time.
        Calendar c = Calendar.getInstance();
        int date_d = c.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int date_m = c.get(Calendar.MONTH) + 1;
        int date_y = c.get(Calendar.YEAR);
        int time_h = c.get(Calendar.HOUR_OF_DAY);
        int time_m = c.get(Calendar.MINUTE);

        // Pads single digits with a leading zero: day 5 becomes "05", day 12 stays "12".
        String date_d_s = ((date_d >= 10) ? "" : "0") + date_d;
        String date_m_s = ((date_m >= 10) ? "" : "0") + date_m;
        String date_y_s = String.valueOf(date_y);
        String time_h_s = ((time_h >= 10) ? "" : "0") + time_h;
        String time_m_s = ((time_m >= 10) ? "" : "0") + time_m;

        // Builds "dd/MM/yyyy HH:mm"; for example day 5, month 3, hour 9, minute 7 gives
        // "05/03/yyyy 09:07". This string is shown and sent unchanged by the end-ticket screen.
        final String date = date_d_s + "/" + date_m_s + "/" + date_y_s + " " + time_h_s + ":" + time_m_s;

        Intent intent = new Intent(getApplicationContext(), ConsultantTimerTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // These keys must match the getStringExtra calls in ConsultantTimerTicketActivity, which
        // forwards them under the same names.
        intent.putExtra("client", client_id);
        intent.putExtra("type", type);
        intent.putExtra("module", module);
        intent.putExtra("date", date);
        intent.putExtra("requestedby", requestedby);

        startActivity(intent);

    }

}
