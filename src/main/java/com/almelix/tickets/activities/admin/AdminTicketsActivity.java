/*
 * Lists all tickets for an administrator and opens the one that is tapped. onCreate reads the
 * saved user_id and user_type preferences, registers this activity as the list's click listener
 * and starts restfulListTickets. That method fetches tickets on a background thread and hands them
 * to fillListView on the UI thread. Tapping a row stores the Ticket in selectedTicket, and
 * navigateToAdminViewTicketActivity passes its id as the "id" extra to the detail screen, so these
 * two steps must run in that order.
 */
package com.almelix.tickets.activities.admin;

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

public class AdminTicketsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TicketAdapter adapter;

    // Pass variables
    private Ticket selectedTicket = null;

    // Preferences
    private SharedPreferences app_preferences;

    // Hold preferences
    private String user_id = "";
    private String user_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_tickets);

        // Get preferences
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing preferences fall back to empty strings.
        user_id = app_preferences.getString("user_id", "");
        user_type = app_preferences.getString("user_type", "");

        listView = findViewById(R.id.list_admin_tickets);
        listView.setOnItemClickListener(this);
        restfulListTickets();
    }

    /**
     * REST API request
     * Action: listTickets
     */
    public void restfulListTickets() {
        // Runs on its own thread because execute blocks; when offline the thread ends without
        // setting an adapter, so the list stays empty.
        new Thread() {
            public void run() {
                Network network = new Network(AdminTicketsActivity.this);
                if (network.isConnected()) {
                    ArrayList<Ticket> items_list = new ArrayList<Ticket>();
                    try {
                        Call<List<Ticket>> request = getService().listTickets("", APP_KEY);
                        Response<List<Ticket>> response = request.execute();
                        // An unsuccessful status, a null body or an IOException leaves items_list
                        // empty, and fillListView still replaces the adapter with an empty one.
                        if (response.isSuccessful()) {
                            List<Ticket> tickets = response.body();
                            Ticket ticket;

                            if (tickets != null) {
                                for (Ticket t : tickets) {
                                    // Each server ticket is copied field by field into a new
                                    // Ticket whose last constructor argument is fixed to
                                    // "Administrador" rather than taken from the response.
                                    ticket = new Ticket(
                                            t.getId(),
                                            t.getClient_id(),
                                            t.getClient_name(),
                                            t.getConsultant_id(),
                                            t.getConsultant_name(),
                                            t.getDate(),
                                            t.getTime(),
                                            t.getUsed_tickets(),
                                            t.getModule(),
                                            t.getRequested_by(),
                                            t.getDetail(),
                                            t.getType(),
                                            "Administrador");
                                    items_list.add(ticket);
                                }
                            }
                        }
                    } catch (IOException e) { }

                    // Set list elements
                    fillListView(items_list);
                }
            }
        }.start();
    }

    /**
     * ListView may only be changed on the UI thread, so the work is posted there; each call builds
     * a fresh TicketAdapter that replaces any earlier one.
     */
    private void fillListView(final ArrayList<Ticket> itemsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set list adapter
                adapter = new TicketAdapter(AdminTicketsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

    // Navigate to the selected ticket
    public void navigateToAdminViewTicketActivity() {
        Intent intent = new Intent(getApplicationContext(), AdminViewTicketActivity.class);
        // With CLEAR_TOP, if AdminViewTicketActivity is already in the task, it and everything
        // above it are finished before the new one opens with this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // selectedTicket must already be set, which onItemClick does; the detail screen reads this
        // extra with getStringExtra.
        intent.putExtra("id", selectedTicket.id);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // getItemAtPosition returns the adapter's item, which is the Ticket built in
        // restfulListTickets.
        selectedTicket = (Ticket) listView.getItemAtPosition(position);
        navigateToAdminViewTicketActivity();
    }
}
