/*
 * Admin menu screen whose four buttons each open one admin list screen: clients, tickets,
 * consultants or contracts. onCreate looks up the buttons in activity_admin_panel and attaches to
 * each a click listener that calls the matching navigate method. Every navigate method builds an
 * explicit Intent with FLAG_ACTIVITY_CLEAR_TOP, so opening a screen already in the task finishes
 * whatever is stacked above it. Unlike the other admin screens, it extends AppCompatActivity
 * directly and makes no network calls.
 */
package com.almelix.tickets.activities.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.almelix.tickets.R;

public class AdminPanelActivity extends AppCompatActivity {

  // Elements
  private Button mClientsButton;
  private Button mTicketsButton;
  private Button mConsultantsButton;
  private Button mContractsButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before the findViewById calls, or they return null and
    // setOnClickListener fails.
    setContentView(R.layout.activity_admin_panel);

    // Get layout elements
    mClientsButton = findViewById(R.id.button_admin_clients);
    mTicketsButton = findViewById(R.id.button_admin_tickets);
    mConsultantsButton = findViewById(R.id.button_admin_consultants);
    mContractsButton = findViewById(R.id.button_admin_contracts);

    // Set listeners
    mClientsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        navigateToAdminClientsActivity();
      }
    });

    mTicketsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        navigateToAdminTicketsActivity();
      }
    });

    mConsultantsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        navigateToAdminConsultantsActivity();
      }
    });

    mContractsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        navigateToAdminContractsActivity();
      }
    });
  }

  // Navigate clients option
  public void navigateToAdminClientsActivity() {
    Intent intent = new Intent(getApplicationContext(), AdminClientsActivity.class);
    // If AdminClientsActivity already exists in the back stack, every activity above it is
    // finished; the other three navigate methods behave the same way for their targets.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  // Navigate consultants option
  public void navigateToAdminConsultantsActivity() {
    Intent intent = new Intent(getApplicationContext(), AdminConsultantsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  // Navigate tickets option
  public void navigateToAdminTicketsActivity() {
    Intent intent = new Intent(getApplicationContext(), AdminTicketsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  // Navigate contracts option
  public void navigateToAdminContractsActivity() {
    Intent intent = new Intent(getApplicationContext(), AdminContractsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
}
