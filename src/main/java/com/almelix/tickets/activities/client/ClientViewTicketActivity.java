/*
 * Shows one ticket, fetched by the "id" extra, in seven EditText fields. onCreate reads the id,
 * starts restfulViewTicket and then binds the fields. The worker thread requests the ticket, and
 * for a successful non-null body, fillData copies its fields into the views on the UI thread. No
 * connection, an IOException, an unsuccessful status or a null body all leave the fields blank.
 */
package com.almelix.tickets.activities.client;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Ticket;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ClientViewTicketActivity extends BaseAppCompatActivity {

    private EditText inputConsultant;
    private EditText inputDate;
    private EditText inputType;
    private EditText inputModule;
    private EditText inputUsedTickets;
    private EditText inputRequestedBy;
    private EditText inputDetails;

    /**
     * Replaced in onCreate by the "id" extra, which is null if the launching intent carried no
     * String under that key.
     */
    private String id = "0";

    public ClientViewTicketActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_ticket);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Starting the request before the fields are bound still works: fillData posts to the UI
        // thread, whose queue cannot run that Runnable until onCreate has returned.
        restfulViewTicket();

        inputConsultant = findViewById(R.id.input_client_view_ticket_consultant);
        inputType = findViewById(R.id.input_client_view_ticket_type);
        inputDate = findViewById(R.id.input_client_view_ticket_date);
        inputModule = findViewById(R.id.input_client_view_ticket_module);
        inputUsedTickets = findViewById(R.id.input_client_view_ticket_used_tickets);
        inputRequestedBy = findViewById(R.id.input_client_view_ticket_requestedby);
        inputDetails = findViewById(R.id.input_client_view_ticket_details);

    }

    public void restfulViewTicket() {
        new Thread() {
            @Override
            public void run() {
                if (new Network(ClientViewTicketActivity.this).isConnected()) {

                    try {

                        // Only the id and APP_KEY go into this request; no user preferences are
                        // read on this screen.
                        Call<Ticket> call = getService().viewTicket(id, APP_KEY);
                        Response<Ticket> response = call.execute();
                        if (response.isSuccessful()) {

                            Ticket ticket = response.body();
                            if(ticket != null) {
                                fillData(ticket);
                            }
                        }

                    } catch (IOException e) {

                    }

                }
            }
        }.start();
    }

    /**
     * Called from the worker thread; the field writes happen inside the posted Runnable.
     */
    private void fillData(final Ticket data) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputConsultant.setText(data.consultant_name);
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
