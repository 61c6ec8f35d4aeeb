/*
 * Clicks every button on the admin, client and consultant panels and checks that each one starts
 * the screen it should. No server data or saved login is needed, because the test checks only the
 * intent that was started and never opens the screen. One panel can have several buttons checked
 * in a row because each call to started takes the next started intent off Robolectric's queue.
 * That way each click is matched with its own intent, in order.
 */
package com.almelix.tickets.activities;

import android.app.Activity;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;
import com.almelix.tickets.activities.admin.AdminClientsActivity;
import com.almelix.tickets.activities.admin.AdminConsultantsActivity;
import com.almelix.tickets.activities.admin.AdminContractsActivity;
import com.almelix.tickets.activities.admin.AdminPanelActivity;
import com.almelix.tickets.activities.admin.AdminTicketsActivity;
import com.almelix.tickets.activities.client.ClientConnectionsActivity;
import com.almelix.tickets.activities.client.ClientContractActivity;
import com.almelix.tickets.activities.client.ClientPanelActivity;
import com.almelix.tickets.activities.client.ClientTicketsActivity;
import com.almelix.tickets.activities.client.ClientVisitsActivity;
import com.almelix.tickets.activities.consultant.ConsultantContractsActivity;
import com.almelix.tickets.activities.consultant.ConsultantNewTicketActivity;
import com.almelix.tickets.activities.consultant.ConsultantPanelActivity;
import com.almelix.tickets.activities.consultant.ConsultantTicketsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PanelsTest extends ServerTest {

    @Test
    public void eachPanelButtonOpensItsScreen() {
        Activity admin = Robolectric.setupActivity(AdminPanelActivity.class);
        opens(admin, R.id.button_admin_clients, AdminClientsActivity.class);
        opens(admin, R.id.button_admin_consultants, AdminConsultantsActivity.class);
        opens(admin, R.id.button_admin_contracts, AdminContractsActivity.class);
        opens(admin, R.id.button_admin_tickets, AdminTicketsActivity.class);

        // The client panel is opened with no saved login and still starts each of its screens.
        Activity client = Robolectric.setupActivity(ClientPanelActivity.class);
        opens(client, R.id.button_client_contract, ClientContractActivity.class);
        opens(client, R.id.button_client_tickets, ClientTicketsActivity.class);
        opens(client, R.id.button_client_visits, ClientVisitsActivity.class);
        opens(client, R.id.button_client_connections, ClientConnectionsActivity.class);

        Activity consultant = Robolectric.setupActivity(ConsultantPanelActivity.class);
        opens(consultant, R.id.button_consultant_new_ticket, ConsultantNewTicketActivity.class);
        opens(consultant, R.id.button_consultant_tickets, ConsultantTicketsActivity.class);
        opens(consultant, R.id.button_consultant_contracts, ConsultantContractsActivity.class);
    }

    /**
     * Waiting for the started intent right after the click pairs each button with the one screen
     * it opened. A button that starts nothing makes started fail after ten seconds.
     */
    private void opens(Activity panel, int button, Class<? extends Activity> screen) {
        click(panel, button);
        started(panel, screen);
    }
}
