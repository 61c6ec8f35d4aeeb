/*
 * Lists the signed-in user's tickets that the API returns for "Conexión" and opens one on tap.
 * onCreate reads user_id and user_type from the default shared preferences, binds the list and
 * starts restfulListTickets. That method fetches on a worker thread and hands the result to
 * fillListView, which posts to the UI thread. A tap stores the chosen Ticket in selectedTicket,
 * and navigateToClientViewTicketActivity then passes its id to ClientViewTicketActivity.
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

public class ClientConnectionsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TicketAdapter adapter;
    /**
     * Null until the first tap; onItemClick sets it right before navigation reads its id.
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
        // Missing keys give "", and that value is sent to the API as is.
        user_id = app_preferences.getString("user_id", "");
        user_type = app_preferences.getString("user_type", "");

        listView = findViewById(R.id.list_client_tickets);
        listView.setOnItemClickListener(this);

        restfulListTickets();

    } //End onCreate method.

    public void restfulListTickets() {

        // call.execute() blocks, so the request runs on its own thread, because Android forbids
        // network I/O on the main thread.
        new Thread() {
            @Override
            public void run() {
                // When this check reports no connection, the list is not touched at all.
                if (new Network(ClientConnectionsActivity.this).isConnected()) {

                    // Starts empty, so a failed request, an unsuccessful status or a null body
                    // still ends with an empty list on screen.
                    ArrayList<Ticket> items = new ArrayList<>();

                    try {

                        Call<List<Ticket>> call = getService().listUserTickets(user_id, user_type, "Conexión", APP_KEY);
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
            } //End run method.

        }.start();
    }

    private void fillListView(final ArrayList<Ticket> itemsList) {
        // Views may only be changed on the UI thread, so the adapter is set from a posted
        // Runnable.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new TicketAdapter(ClientConnectionsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    } //End fillListView method.

    public void navigateToClientViewTicketActivity() {

        Intent intent = new Intent(getApplicationContext(), ClientViewTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ClientViewTicketActivity reads this extra with getStringExtra, so the id arrives only if
        // it is put as a String.
        intent.putExtra("id", selectedTicket.id);
        startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        selectedTicket = (Ticket) listView.getItemAtPosition(i);
        navigateToClientViewTicketActivity();

    }
}
