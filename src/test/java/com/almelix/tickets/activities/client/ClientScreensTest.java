/*
 * Checks what a logged-in client sees: its contract with the tickets left, a notice when it has no
 * contract, and its own tickets, either all of them or only visits or only connections. loggedInAs
 * saves the client's id and role before each screen opens, and the screens show only that client's
 * data. For a client, each ticket row is titled with the consultant's name, as Ticket.title does
 * for the "Cliente" viewer.
 */
package com.almelix.tickets.activities.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClientScreensTest extends ServerTest {

    @Test
    public void theClientReadsItsContractWithTheTicketsLeft() throws Exception {
        String ana = user("Cliente", "800", "Ana", "11");
        String luis = user("Asesor", "1010", "Luis", "");
        post("contratos/crear", "client_id", ana, "date", "01/02/2026", "tickets", "10", "detail", "Soporte anual",
                "status", "Activo");
        // This ticket uses 3 of the contract's 10 tickets, so the contract must show 10 - 3 = 7
        // available.
        ticket(ana, luis, "3", "03/02/2026", "Ventas", "Eva", "Visita", "Detalle 3", "11");
        loggedInAs(ana, "Cliente");

        ClientContractActivity screen = Robolectric.setupActivity(ClientContractActivity.class);
        until(() -> !text(screen, R.id.textViewContract).isEmpty());
        String contract = text(screen, R.id.textViewContract);
        // Each piece is checked with contains, so the order and labels of the lines built by
        // Contract.viewContract are not pinned down.
        for (String line : new String[] {"Ana", "01/02/2026", "Tiquetes: 10", "Disponibles: 7", "Activo", "Soporte anual"}) {
            assertTrue(contract, contract.contains(line));
        }
    }

    @Test
    public void aClientWithNoContractIsToldSo() throws Exception {
        loggedInAs(user("Cliente", "800", "Ana", ""), "Cliente");
        Robolectric.setupActivity(ClientContractActivity.class);
        // When the client has no contract, the screen gives the notice as a toast.
        untilToast(R.string.msg_verify_no_contract);
    }

    @Test
    public void theClientListsItsOwnTicketsByTypeAndOpensOne() throws Exception {
        String ana = user("Cliente", "800", "Ana", "11");
        String beto = user("Cliente", "801", "Beto", "22");
        String luis = user("Asesor", "1010", "Luis", "");
        ticket(ana, luis, "1", "01/02/2026", "Ventas", "Eva", "Visita", "Detalle 1", "11");
        ticket(ana, luis, "2", "02/02/2026", "Ventas", "Eva", "Conexión", "Detalle 2", "11");
        ticket(beto, luis, "3", "03/02/2026", "Ventas", "Eva", "Visita", "Detalle 3", "22");
        loggedInAs(ana, "Cliente");

        ClientTicketsActivity all = Robolectric.setupActivity(ClientTicketsActivity.class);
        // Beto's ticket is left out, and Ana's two tickets appear in the order they were created.
        assertEquals("Luis / Visita - 01/02/2026\nLuis / Conexión - 02/02/2026\n", rows(list(all), 2));
        String visits = rows(list(Robolectric.setupActivity(ClientVisitsActivity.class)), 1);
        // The visits and connections screens use the same list id and keep only tickets of one
        // type. Only the subtitle is checked here.
        assertTrue(visits, visits.endsWith(" / Visita - 01/02/2026\n"));
        String connections = rows(list(Robolectric.setupActivity(ClientConnectionsActivity.class)), 1);
        assertTrue(connections, connections.endsWith(" / Conexión - 02/02/2026\n"));

        // Position 1 is the "Conexión" ticket, which the view screen must then show field by
        // field.
        list(all).performItemClick(null, 1, 1);
        ClientViewTicketActivity view = follow(all, ClientViewTicketActivity.class);
        until(() -> text(view, R.id.input_client_view_ticket_consultant).equals("Luis"));
        assertEquals("Conexión", text(view, R.id.input_client_view_ticket_type));
        assertEquals("02/02/2026", text(view, R.id.input_client_view_ticket_date));
        assertEquals("Ventas", text(view, R.id.input_client_view_ticket_module));
        assertEquals("2", text(view, R.id.input_client_view_ticket_used_tickets));
        assertEquals("Eva", text(view, R.id.input_client_view_ticket_requestedby));
        assertEquals("Detalle 2", text(view, R.id.input_client_view_ticket_details));
    }

    private ListView list(Activity screen) {
        return screen.findViewById(R.id.list_client_tickets);
    }
}
