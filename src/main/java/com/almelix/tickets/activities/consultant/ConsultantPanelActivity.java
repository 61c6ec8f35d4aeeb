/*
 * Consultant main menu: each of three buttons opens one activity, namely new ticket, ticket list
 * or contract list, with FLAG_ACTIVITY_CLEAR_TOP. It extends AppCompatActivity directly and makes
 * no service calls of its own. The end-ticket and timer screens return here when a ticket is saved
 * or cancelled.
 */
package com.almelix.tickets.activities.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.almelix.tickets.R;

public class ConsultantPanelActivity extends AppCompatActivity {

    private Button mNewTicketButton, mTicketsButton, mContractsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_panel);

        mNewTicketButton = findViewById(R.id.button_consultant_new_ticket);
        mTicketsButton = findViewById(R.id.button_consultant_tickets);
        mContractsButton = findViewById(R.id.button_consultant_contracts);

        // Entry point of the ticket flow that continues through the timer and end-ticket screens
        // and returns here.
        mNewTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConsultantNewTicketActivity();
            }
        });

        mTicketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConsultantTicketsActivity();
            }
        });

        mContractsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConsultantContractsActivity();
            }
        });

    }

    public void navigateToConsultantNewTicketActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantNewTicketActivity.class);
        // If an instance of the target is already in the task, the activities above it are cleared
        // and that instance is reused instead of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same CLEAR_TOP launch pattern as the new-ticket button, for the ticket list.
     */
    public void navigateToConsultantTicketsActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantTicketsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same CLEAR_TOP launch pattern, for the contract list.
     */
    public void navigateToConsultantContractsActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantContractsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
