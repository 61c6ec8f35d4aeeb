/*
 * Shows one ticket read-only for a consultant: onCreate takes the ticket id from the launching
 * intent, starts a background request for that ticket, then binds the seven text fields.
 * restfulViewTicket performs the blocking call on its own thread and passes a non-null body to
 * fillData, which moves the field updates back to the UI thread. Starting the request before the
 * fields are bound works because fillData's posted update can only run after onCreate has
 * returned.
 */
package com.almelix.tickets.activities.consultant;

import android.os.Bundle;
import android.widget.EditText;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Ticket;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Response;

public class ConsultantViewTicketActivity extends BaseAppCompatActivity{

    /**
     * Bound once in onCreate and written only from fillData's UI-thread runnable.
     */
    private EditText inputClient,
            inputType,
            inputDate,
            inputModule,
            inputUsedTickets,
            inputRequestedBy,
            inputDetails;

    /**
     * The "0" is replaced in onCreate by the intent's "id" extra, which is null if the launcher
     * did not supply one.
     */
    private String id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_view_ticket);

        id = getIntent().getStringExtra("id");

        restfulViewTicket();

        inputClient = findViewById(R.id.input_consultant_view_ticket_client);
        inputType = findViewById(R.id.input_consultant_view_ticket_type);
        inputDate = findViewById(R.id.input_consultant_view_ticket_date);
        inputModule = findViewById(R.id.input_consultant_view_ticket_module);
        inputUsedTickets = findViewById(R.id.input_consultant_view_ticket_used_tickets);
        inputRequestedBy = findViewById(R.id.input_consultant_view_ticket_requestedby);
        inputDetails = findViewById(R.id.input_consultant_view_ticket_details);
    }

    /**
     * Runs the synchronous execute() on a new thread because Android refuses network calls on the
     * main thread. If there is no connection, a non-2xx response, a null body or an IOException,
     * nothing happens and the fields keep their layout text.
     */
    public void restfulViewTicket(){
        new Thread(){
            public void run() {
                Network network = new Network(ConsultantViewTicketActivity.this);
                if(network.isConnected()){
                    try {
                        Response<Ticket> response = getService().viewTicket(id, APP_KEY).execute();
                        if(response.isSuccessful()){
                            final Ticket data = response.body();
                            if(data != null){
                                fillData(data);
                            }
                        }
                    } catch (IOException ignored) {}
                }
            }
        }.start();
    }

    private void fillData(final Ticket data){
        // Views may only be touched from the UI thread, so the background thread hands the update
        // over here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputClient.setText(data.client_name);
                inputType.setText(data.type);
                inputDate.setText(data.date);
                inputModule.setText(data.module);
                inputUsedTickets.setText(data.used_tickets);
                inputRequestedBy.setText(data.requested_by);
                inputDetails.setText(data.detail);
            }
        });
    }
}
