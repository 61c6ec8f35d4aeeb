/*
 * Lists tickets and opens one on tap: restfulListTickets fetches tickets on a worker thread,
 * copies each one into a new Ticket marked with "Asesor" and passes them to fillListView, which
 * attaches a TicketAdapter on the UI thread. onItemClick stores the tapped ticket in
 * selectedTicket and then calls navigateToConsultantViewTicketActivity, which forwards its id. Any
 * failure leaves an empty list, and nothing is fetched or shown when offline.
 */
package com.almelix.tickets.activities.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Ticket;
import com.almelix.tickets.entities.TicketAdapter;
import com.almelix.tickets.tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ConsultantTicketsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TicketAdapter adapter;
    /**
     * Written only by onItemClick right before navigation; null until the first tap.
     */
    private Ticket selectedTicket = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_tickets);

        listView = findViewById(R.id.list_consultant_tickets);
        // The activity itself handles taps, so onItemClick below is the only route to the detail
        // screen.
        listView.setOnItemClickListener(this);

        restfulListTickets();

    }

    public void restfulListTickets() {

        final Thread thread = new Thread() {

            @Override
            public void run() {

                final Network network = new Network(ConsultantTicketsActivity.this);

                if (network.isConnected()) {

                    // Stays empty when the call fails, so the list still gets an adapter with zero
                    // rows.
                    ArrayList<Ticket> itemsList = new ArrayList<>();

                    try {

                        Response<List<Ticket>> response = getService().listTickets("", APP_KEY).execute();

                        if (response.isSuccessful()) {

                            List<Ticket> responseItems = response.body();

                            if (responseItems != null) {
                                for (Ticket ticket : responseItems) {
                                    // Every value from the server object is copied through its
                                    // getter into a new Ticket, with the literal "Asesor" as the
                                    // last constructor argument in place of any value from the
                                    // response.
                                    Ticket newTicket = new Ticket(
                                            ticket.getId(),
                                            ticket.getClient_id(),
                                            ticket.getClient_name(),
                                            ticket.getConsultant_id(),
                                            ticket.getConsultant_name(),
                                            ticket.getDate(),
                                            ticket.getTime(),
                                            ticket.getUsed_tickets(),
                                            ticket.getModule(),
                                            ticket.getRequested_by(),
                                            ticket.getDetail(),
                                            ticket.getType(),
                                            "Asesor"
                                    );
                                    itemsList.add(newTicket);
                                }
                            }

                        }

                    } catch (IOException e) {
                        // Nothing to do here
                    }

                    // Called after both success and failure, replacing whatever adapter the list
                    // had.
                    fillListView(itemsList);

                }

            }

        };

        thread.start();

    }

    /**
     * Runs on the UI thread because the adapter is attached to a view; the list passed in is not
     * touched by the worker afterwards.
     */
    private void fillListView(final ArrayList<Ticket> itemsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new TicketAdapter(ConsultantTicketsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Depends on selectedTicket having been set, which onItemClick does immediately before calling
     * this.
     */
    public void navigateToConsultantViewTicketActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantViewTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the id is passed; ConsultantViewTicketActivity receives it under the "id" key.
        intent.putExtra("id", selectedTicket.id);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition returns the Ticket the adapter holds at the tapped row, the same
        // object built in restfulListTickets.
        selectedTicket = (Ticket) listView.getItemAtPosition(i);
        navigateToConsultantViewTicketActivity();
    }

}
