/*
 * Shows one ticket's details in form fields. onCreate takes the ticket id from the "id" extra,
 * starts restfulViewTicket and then looks up the fields. The background thread fetches the ticket,
 * and fillData copies its client, consultant, type, date, module, used tickets, requester and
 * detail into the fields on the UI thread.
 */
package com.almelix.tickets.activities.admin;

import android.os.Bundle;
import android.widget.EditText;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Ticket;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AdminViewTicketActivity extends BaseAppCompatActivity {

  // Elements
  private EditText inputClient;
  private EditText inputConsultant;
  private EditText inputDate;
  private EditText inputModule;
  private EditText inputType;
  private EditText inputUsedTickets;
  private EditText inputRequestedBy;
  private EditText inputDetails;

  // Hold values
  private String id = "0";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_admin_view_ticket);

    // Get id
    id = getIntent().getStringExtra("id");

    // Get ticket
    restfulViewTicket();

    // Get layout elements
    inputClient = findViewById(R.id.input_admin_view_ticket_client);
    inputConsultant = findViewById(R.id.input_admin_view_ticket_consultant);
    inputType = findViewById(R.id.input_admin_view_ticket_type);
    inputDate = findViewById(R.id.input_admin_view_ticket_date);
    inputModule = findViewById(R.id.input_admin_view_ticket_module);
    inputUsedTickets = findViewById(R.id.input_admin_view_ticket_used_tickets);
    inputRequestedBy = findViewById(R.id.input_admin_view_ticket_requestedby);
    inputDetails = findViewById(R.id.input_admin_view_ticket_details);
  }

  public void restfulViewTicket() {
    new Thread() {
      public void run() {
        Network network = new Network(AdminViewTicketActivity.this);
        // Being offline, a failed status, a null body or an IOException all leave the fields empty
        // and show no message.
        if(network.isConnected()) {
          try {
            Call<Ticket> request = getService().viewTicket(id, APP_KEY);
            Response<Ticket> response = request.execute();
            if(response.isSuccessful()) {
              Ticket ticket = response.body();
              if (ticket != null) {
                fillData(ticket);
              }
            }
          } catch (IOException e) { }
        }
      }
    }.start();
  }

  private void fillData(final Ticket ticket) {
    // setText must run on the UI thread, so the values are applied in a posted runnable.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        inputClient.setText(ticket.client_name);
        inputConsultant.setText(ticket.consultant_name);
        inputType.setText(ticket.type);
        inputDate.setText(ticket.date);
        inputModule.setText(ticket.module);
        inputUsedTickets.setText(ticket.used_tickets);
        inputRequestedBy.setText(ticket.requested_by);
        inputDetails.setText(ticket.detail);
      }
    });
  }
}
