/*
 * Checks the consultant's two lists against the server: every ticket, whoever attended it, and
 * every contract, with one row for each client. The logged-in consultant is Luis, yet Eva's ticket
 * is listed too, so the ticket list is not limited to the viewer. Ticket rows carry the client's
 * name because the viewer is not a client.
 */
package com.almelix.tickets.activities.consultant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsultantListsTest extends ServerTest {

    @Test
    public void everyTicketIsListedAndATappedOneShown() throws Exception {
        String ana = user("Cliente", "800", "Ana", "11");
        String luis = user("Asesor", "1010", "Luis", "");
        String eva = user("Asesor", "1020", "Eva", "");
        ticket(ana, luis, "1", "01/02/2026 09:00", "Nómina", "Pia", "Visita", "Nada", "11");
        ticket(ana, eva, "2", "02/02/2026 10:00", "Ventas", "Raúl", "Conexión", "Backup", "11");
        loggedInAs(luis, "Asesor");

        ConsultantTicketsActivity tickets = Robolectric.setupActivity(ConsultantTicketsActivity.class);
        ListView list = tickets.findViewById(R.id.list_consultant_tickets);
        // Both rows are titled "Ana", the client, and not with the consultants' names, Luis and
        // Eva.
        assertEquals("Ana / Visita - 01/02/2026 09:00\nAna / Conexión - 02/02/2026 10:00\n", rows(list, 2));
        list.performItemClick(null, 1, 1);

        ConsultantViewTicketActivity view = follow(tickets, ConsultantViewTicketActivity.class);
        // The view screen fills its fields after it opens, so the test waits on the client field.
        until(() -> text(view, R.id.input_consultant_view_ticket_client).equals("Ana"));
        assertEquals("Conexión", text(view, R.id.input_consultant_view_ticket_type));
        assertEquals("02/02/2026 10:00", text(view, R.id.input_consultant_view_ticket_date));
        assertEquals("Ventas", text(view, R.id.input_consultant_view_ticket_module));
        assertEquals("2", text(view, R.id.input_consultant_view_ticket_used_tickets));
        assertEquals("Raúl", text(view, R.id.input_consultant_view_ticket_requestedby));
        assertEquals("Backup", text(view, R.id.input_consultant_view_ticket_details));
    }

    @Test
    public void everyContractIsListed() throws Exception {
        String ana = user("Cliente", "800", "Ana", "");
        String beto = user("Cliente", "801", "Beto", "");
        // A contract's tickets left start out equal to its tickets, as each row shows.
        post("contratos/crear", "client_id", ana, "date", "01/02/2026", "tickets", "10", "detail", "", "status", "Activo");
        post("contratos/crear", "client_id", beto, "date", "01/02/2026", "tickets", "5", "detail", "", "status", "Activo");
        ConsultantContractsActivity contracts = Robolectric.setupActivity(ConsultantContractsActivity.class);
        // Ana's contract is expected first, in the order the two contracts were created.
        assertEquals("Ana / Tiquetes: 10. Disponibles: 10\nBeto / Tiquetes: 5. Disponibles: 5\n",
                rows(contracts.findViewById(R.id.list_consultant_contracts), 2));
    }
}
