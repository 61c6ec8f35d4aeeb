/*
 * Creates two tickets for two clients with one consultant, checks that the administrator sees
 * both, and opens the second. Each row shows the client's name over the ticket's type and date,
 * because Ticket.title gives the client's name to any viewer who is not a client.
 */
package com.almelix.tickets.activities.admin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminTicketsTest extends ServerTest {

    @Test
    public void everyTicketIsListedAndATappedOneShown() throws Exception {
        String ana = user("Cliente", "800", "Ana", "11");
        String beto = user("Cliente", "801", "Beto", "22");
        String luis = user("Asesor", "1010", "Luis", "");
        ticket(ana, luis, "1", "01/02/2026 09:00", "Nómina", "Eva", "Visita", "Nada", "11");
        ticket(beto, luis, "2", "02/02/2026 10:00", "Ventas", "Raúl", "Conexión", "Backup", "22");
        AdminTicketsActivity tickets = Robolectric.setupActivity(AdminTicketsActivity.class);
        ListView list = tickets.findViewById(R.id.list_admin_tickets);
        assertEquals("Ana / Visita - 01/02/2026 09:00\nBeto / Conexión - 02/02/2026 10:00\n", rows(list, 2));
        // Position 1 is Beto's ticket, so every field on the view screen must come from that
        // ticket and not from the first one.
        list.performItemClick(null, 1, 1);

        AdminViewTicketActivity view = follow(tickets, AdminViewTicketActivity.class);
        // The view loads the ticket after it opens, so the test waits for the client's name before
        // reading the rest.
        until(() -> text(view, R.id.input_admin_view_ticket_client).equals("Beto"));
        assertEquals("Luis", text(view, R.id.input_admin_view_ticket_consultant));
        assertEquals("Conexión", text(view, R.id.input_admin_view_ticket_type));
        assertEquals("02/02/2026 10:00", text(view, R.id.input_admin_view_ticket_date));
        assertEquals("Ventas", text(view, R.id.input_admin_view_ticket_module));
        assertEquals("2", text(view, R.id.input_admin_view_ticket_used_tickets));
        assertEquals("Raúl", text(view, R.id.input_admin_view_ticket_requestedby));
        assertEquals("Backup", text(view, R.id.input_admin_view_ticket_details));
    }
}
