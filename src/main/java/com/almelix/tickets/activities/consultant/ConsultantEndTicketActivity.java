/*
 * Last step of a consultant ticket: onCreate reads the ticket fields passed by
 * ConsultantTimerTicketActivity and the stored user_id, rounds the timed hours into a used-ticket
 * count and prefills the form. The button calls restfulCreateTicket, which sends the ticket on a
 * worker thread and then opens ConsultantPanelActivity on RESPONSE_SUCCESS. Otherwise it stores a
 * message string and calls report_message, which shows it as a toast on the UI thread. The message
 * field is written on the worker thread and read on the UI thread.
 */
package com.almelix.tickets.activities.consultant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Response;

public class ConsultantEndTicketActivity extends BaseAppCompatActivity {

    private EditText inputDate, inputTime, inputUsedTickets, inputDetails, inputCode;
    private Button mAddTicketButton;

    /**
     * The "0" default is overwritten in onCreate by the "client" extra, which is null if that
     * extra is absent.
     */
    private String ticket_client = "0";
    private String ticket_type = "";
    private String ticket_module = "";
    private String ticket_date = "";
    private String ticket_time = "";
    /**
     * Whole-hour count derived in onCreate from the time_hours and time_minutes extras; this value
     * is what gets sent, not whatever is typed into inputUsedTickets.
     */
    private String ticket_used_tickets = "";
    private String ticket_requestedby = "";

    /**
     * Set immediately before each report_message call; the toast reads whatever value it holds
     * when the UI thread runs it.
     */
    private String message = "";
    private String user_id = "";
    private String user_type = "";

    private SharedPreferences app_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_end_ticket);

        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

        user_id = app_preferences.getString("user_id", "");
        user_type = app_preferences.getString("user_type", "");

        Intent intent = getIntent();

        ticket_client = intent.getStringExtra("client");
        ticket_type = intent.getStringExtra("type");
        ticket_module = intent.getStringExtra("module");
        ticket_date = intent.getStringExtra("date");
        ticket_time = intent.getStringExtra("time");
        ticket_requestedby = intent.getStringExtra("requestedby");

        // Both default to 0 when the extras are missing, giving a used-ticket count of "0".
        int time_hours = intent.getIntExtra("time_hours", 0);
        int time_minutes = intent.getIntExtra("time_minutes", 0);

        // Rounds up once the leftover reaches 15 minutes: 2 h 20 min gives 3, 2 h 14 min gives 2,
        // 0 h 5 min gives 0.
        if (time_minutes >= 15) {
            time_hours = time_hours + 1;
        }

        ticket_used_tickets = String.valueOf(time_hours);

        mAddTicketButton = findViewById(R.id.button_consultant_add_ticket);

        inputDate = findViewById(R.id.input_consultant_add_ticket_date);
        inputTime = findViewById(R.id.input_consultant_add_ticket_time);
        inputUsedTickets = findViewById(R.id.input_consultant_add_ticket_used_tickets);
        inputDetails = findViewById(R.id.input_consultant_add_ticket_details);
        inputCode = findViewById(R.id.input_consultant_add_ticket_code);

        // Date and time come from the timer screen; only details and code are expected to be typed
        // here.
        inputDate.setText(ticket_date);
        inputTime.setText(ticket_time);
        inputUsedTickets.setText(ticket_used_tickets);

        mAddTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restfulCreateTicket();
            }
        });

    }

    public void restfulCreateTicket() {

        // Field text is read here on the UI thread and captured as finals, because the worker
        // thread must not touch the views.
        final String details_val = inputDetails.getText().toString();
        final String code_val = inputCode.getText().toString();

        final Thread thread = new Thread() {

            @Override
            public void run() {

                final Network network = new Network(ConsultantEndTicketActivity.this);

                if (network.isConnected()) {

                    try {

                        // Arguments are positional and must stay in the order the service's
                        // createTicket declares; details_val and code_val are the only values
                        // taken from the form.
                        Response<String> response = getService()
                                .createTicket(
                                        ticket_client,
                                        user_id,
                                        ticket_used_tickets,
                                        details_val,
                                        ticket_date,
                                        ticket_time,
                                        ticket_module,
                                        ticket_requestedby,
                                        ticket_type,
                                        code_val,
                                        APP_KEY
                                ).execute();

                        // A non-successful HTTP status matches no branch, so no message is shown
                        // and the screen stays open.
                        if (response.isSuccessful()) {

                            String r = response.body();

                            // The plain-text body is compared with the RESPONSE_SUCCESS and
                            // RESPONSE_DUPLICATE constants; any other text is reported as a
                            // generic error.
                            switch (r) {
                                case RESPONSE_SUCCESS:
                                    navigateToConsultantPanelActivity();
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

                    } catch (IOException e) {
                        // Thrown by execute() when the request cannot complete, so the user gets
                        // the same generic error text.
                        message = getResources().getString(R.string.msg_verify_error);
                        report_message();
                    }

                } else {
                    // Checked before any request, so no call is attempted while offline.
                    message = getResources().getString(R.string.msg_verify_connection_fail);
                    report_message();
                }

            }

        };

        thread.start();

    }

    public void navigateToConsultantPanelActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantPanelActivity.class);
        // With CLEAR_TOP, if the panel already sits in the task, the activities above it are
        // removed and that panel instance comes back to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void report_message() {
        // Toasts must be shown from the UI thread, and report_message is called from the worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                Toast.makeText(
                        getApplicationContext(),
                        message,
                        Toast.LENGTH_LONG
                ).show();
            }

        });
    }

}
