/*
 * Lists every ticket the API returns for the signed-in client and opens one on tap. The flow
 * matches the connections and visits screens, but this screen passes "" as the third argument of
 * listUserTickets and rebuilds each ticket before display. onCreate reads user_id and user_type
 * from preferences, binds the list and starts restfulListTickets. The worker thread fetches the
 * tickets, then fillListView sets a new TicketAdapter on the UI thread. onItemClick records
 * selectedTicket, and navigateToClientViewTicketActivity opens that ticket by id.
 */
package com.almelix.tickets.activities.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import retrofit2.Call;
import retrofit2.Response;

public class ClientTicketsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TicketAdapter adapter;
    /**
     * Null until the first tap; onItemClick sets it just before navigation reads its id.
     */
    private Ticket  selectedTicket = null;

    private SharedPreferences app_preferences;
    private String user_id = "";
    private String user_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_tickets);

        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing keys fall back to "", which the request then sends unchanged.
        user_id = app_preferences.getString("user_id", "");
        user_type = app_preferences.getString("user_type", "");

        listView = findViewById(R.id.list_client_tickets);
        listView.setOnItemClickListener(this);

        restfulListTickets();

    } //End onCreate method.

    public void restfulListTickets() {

        // execute() is synchronous, so the call must stay off the main thread.
        new Thread() {
            @Override
            public void run() {
                if (new Network(ClientTicketsActivity.this).isConnected()) {

                    // Empty by default, so failures and null bodies still end in an empty list
                    // rather than no adapter.
                    ArrayList<Ticket> items = new ArrayList<>();

                    try {

                        Call<List<Ticket>> call = getService().listUserTickets(user_id, user_type, "", APP_KEY);
                        Response<List<Ticket>> response = call.execute();
                        if (response.isSuccessful()) {

                            List<Ticket> tickets = response.body();
                            if(tickets != null) {

                                // Each received ticket is copied through the 13-argument
                                // constructor with its own field values, except that the last
                                // argument is fixed to "Cliente". For example, three tickets from
                                // the API give three new Ticket objects in the same order.
                                for (Ticket ticket_item: tickets) {
                                    Ticket ticket = new Ticket(ticket_item.getId(), ticket_item.getClient_id(), ticket_item.getClient_name(), ticket_item.getConsultant_id(),ticket_item.getConsultant_name(), ticket_item.getDate(), ticket_item.getTime(), ticket_item.getUsed_tickets(), ticket_item.getModule(), ticket_item.getRequested_by(), ticket_item.getDetail(), ticket_item.getType(), "Cliente");
                                    items.add(ticket);
                                }

                            }

                        }

                    } catch (IOException e) {

                    }

                    // Also reached after an IOException, in which case the list shows the empty
                    // items.
                    fillListView(items);

                }
            } //End run method.

        }.start();
    }

    private void fillListView(final ArrayList<Ticket> itemsList) {
        // Adapter and ListView changes must happen on the UI thread, hence the posted Runnable.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new TicketAdapter(ClientTicketsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    } //End fillListView method.

    public void navigateToClientViewTicketActivity() {

        Intent intent = new Intent(getApplicationContext(), ClientViewTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ClientViewTicketActivity reads this with getStringExtra("id"), so it must be put as a
        // String.
        intent.putExtra("id", selectedTicket.id);
        startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The cast depends on TicketAdapter returning Ticket objects as its items.
        selectedTicket = (Ticket) listView.getItemAtPosition(i);
        navigateToClientViewTicketActivity();

    }
}
