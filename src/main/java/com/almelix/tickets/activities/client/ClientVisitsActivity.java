/*
 * Lists the signed-in user's tickets that the API returns for "Visita" and opens one on tap.
 * onCreate reads user_id and user_type from preferences, binds the shared client ticket-list
 * layout and starts restfulListTickets. That method fetches on a worker thread and passes the
 * result to fillListView, which sets the adapter on the UI thread. A tap records selectedTicket,
 * and navigateToClientViewTicketActivity sends its id to ClientViewTicketActivity.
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

public class ClientVisitsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TicketAdapter adapter;
    /**
     * Null until a row is tapped; set by onItemClick right before its id is read.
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
        // Absent keys give "", passed unchanged to listUserTickets.
        user_id = app_preferences.getString("user_id", "");
        user_type = app_preferences.getString("user_type", "");

        listView = findViewById(R.id.list_client_tickets);
        listView.setOnItemClickListener(this);

        restfulListTickets();

    }

    public void restfulListTickets() {

        // The blocking execute() needs a background thread; Android rejects network calls on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                // Without a connection nothing is fetched and the list is left as it was.
                if (new Network(ClientVisitsActivity.this).isConnected()) {

                    // Left empty on IOException, an unsuccessful status or a null body, so the
                    // screen then shows an empty list.
                    ArrayList<Ticket> items = new ArrayList<>();

                    try {

                        Call<List<Ticket>> call = getService().listUserTickets(user_id, user_type, "Visita", APP_KEY);
                        Response<List<Ticket>> response = call.execute();
                        if (response.isSuccessful()) {

                            List<Ticket> tickets = response.body();
                            if(tickets != null) {
                                items.addAll(tickets);
                            }

                        }

                    } catch (IOException e) {

                    }

                    fillListView(items);

                }
            }

        }.start();
    }

    private void fillListView(final ArrayList<Ticket> itemsList) {
        // Posted to the UI thread because views may not be changed from the worker.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new TicketAdapter(ClientVisitsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    } //End fillListView method.

    public void navigateToClientViewTicketActivity() {

        Intent intent = new Intent(getApplicationContext(), ClientViewTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The viewer reads this via getStringExtra, so the id must travel as a String.
        intent.putExtra("id", selectedTicket.id);
        startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Relies on TicketAdapter returning Ticket objects from getItemAtPosition.
        selectedTicket = (Ticket) listView.getItemAtPosition(i);
        navigateToClientViewTicketActivity();

    }
}
