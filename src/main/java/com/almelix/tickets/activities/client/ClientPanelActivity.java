/*
 * Client home screen that routes to four screens: contract, tickets, visits and connections.
 * onCreate binds one button per screen and wires each click to a navigate method that starts the
 * target activity. The class extends AppCompatActivity rather than BaseAppCompatActivity, so it
 * has no getService and makes no API calls.
 */
package com.almelix.tickets.activities.client;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.almelix.tickets.R;

public class ClientPanelActivity extends AppCompatActivity {

    private Button mContractButton;
    private Button mTicketsButton;
    private Button mVisitsButton;
    private Button mConnectionsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_panel);

        mContractButton = findViewById(R.id.button_client_contract);
        mTicketsButton = findViewById(R.id.button_client_tickets);
        mVisitsButton = findViewById(R.id.button_client_visits);
        mConnectionsButton = findViewById(R.id.button_client_connections);

        // Each listener only delegates to a public navigate method, so the same navigation can
        // also be called directly.
        mContractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToClientContractActivity();
            }
        });

        mTicketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToClientTicketsActivity();
            }
        });

        mVisitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToClientVisitsActivity();
            }
        });

        mConnectionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToClientConnectionsActivity();
            }
        });

    } //End onCreate method.

    public void navigateToClientContractActivity() {

        Intent intent = new Intent(getApplicationContext(), ClientContractActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the target
        // in the task instead of stacking another copy. All four navigate methods use this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    } //End navigateToClientContractActivity method.

    public void navigateToClientTicketsActivity() {

        // Opens the full ticket list, which calls listUserTickets with "" as the third argument.
        Intent intent = new Intent(getApplicationContext(), ClientTicketsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    } //End navigateToClientTicketsActivity method.

    public void navigateToClientVisitsActivity() {

        // Visits and connections both reuse the client ticket-list layout; they differ only in the
        // string they pass to listUserTickets.
        Intent intent = new Intent(getApplicationContext(), ClientVisitsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    } //End navigateToClientVisitsActivity method.

    public void navigateToClientConnectionsActivity() {

        Intent intent = new Intent(getApplicationContext(), ClientConnectionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    } //End navigateToClientConnectionsActivity method.
}
