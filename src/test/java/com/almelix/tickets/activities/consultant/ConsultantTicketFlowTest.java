package com.almelix.tickets.activities.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;
import com.almelix.tickets.entities.Ticket;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class ConsultantTicketFlowTest extends ServerTest {

    @Test
    public void aTimedTicketIsSavedWithEveryFieldInItsPlace() throws Exception {
        String ana = user("Cliente", "800", "Ana", "4321");
        String luis = user("Asesor", "1010", "Luis", "");
        loggedInAs(luis, "Asesor");

        ConsultantNewTicketActivity start = Robolectric.setupActivity(ConsultantNewTicketActivity.class);
        Spinner clients = start.findViewById(R.id.spinner_consultant_init_ticket_client);
        until(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 1);
        assertEquals("Ana", clients.getSelectedItem().toString());
        ((Spinner) start.findViewById(R.id.spinner_consultant_init_ticket_type)).setSelection(1);
        type(start, R.id.input_consultant_init_ticket_module, "Nómina");
        type(start, R.id.input_consultant_init_ticket_requestedby, "Eva");
        click(start, R.id.button_consultant_init_ticket);

        ConsultantTimerTicketActivity timer = follow(start, ConsultantTimerTicketActivity.class);
        String stamp = timer.getIntent().getStringExtra("date");
        assertTrue(stamp, stamp.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(60));
        click(timer, R.id.button_consultant_timer_ticket_pause);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        click(timer, R.id.button_consultant_timer_ticket_continue);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        click(timer, R.id.button_consultant_timer_ticket_end);

        ConsultantEndTicketActivity end = follow(timer, ConsultantEndTicketActivity.class);
        assertEquals(stamp, text(end, R.id.input_consultant_add_ticket_date));
        assertEquals("01:15:00", text(end, R.id.input_consultant_add_ticket_time));
        assertEquals("2", text(end, R.id.input_consultant_add_ticket_used_tickets));
        type(end, R.id.input_consultant_add_ticket_details, "Cierre de mes");
        type(end, R.id.input_consultant_add_ticket_code, "1111");
        click(end, R.id.button_consultant_add_ticket);
        untilToast(R.string.msg_verify_error);
        type(end, R.id.input_consultant_add_ticket_code, "4321");
        click(end, R.id.button_consultant_add_ticket);
        started(end, ConsultantPanelActivity.class);

        Ticket[] saved = new Gson().fromJson(post("tickets/listar", "type", ""), Ticket[].class);
        assertEquals(1, saved.length);
        Ticket ticket = saved[0];
        assertEquals(ana, ticket.client_id);
        assertEquals(luis, ticket.consultant_id);
        assertEquals("2", ticket.used_tickets);
        assertEquals("Cierre de mes", ticket.detail);
        assertEquals(stamp, ticket.date);
        assertEquals("01:15:00", ticket.time);
        assertEquals("Nómina", ticket.module);
        assertEquals("Eva", ticket.requested_by);
        assertEquals("Visita", ticket.type);
    }

    @Test
    public void startingWithNoClientToChooseSaysToCheckTheData() {
        ConsultantNewTicketActivity start = Robolectric.setupActivity(ConsultantNewTicketActivity.class);
        Spinner clients = start.findViewById(R.id.spinner_consultant_init_ticket_client);
        until(() -> clients.getAdapter() != null);
        click(start, R.id.button_consultant_init_ticket);
        untilToast(R.string.msg_verify_error);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void usedTicketsRoundUpFrom15Minutes() {
        assertEquals("2", usedTicketsAfter(Duration.ofMinutes(134)));
        assertEquals("3", usedTicketsAfter(Duration.ofMinutes(135)));
    }

    @Test
    public void cancellingTheTimerGoesBackToThePanel() {
        ConsultantTimerTicketActivity timer = open(ConsultantTimerTicketActivity.class, new Intent());
        click(timer, R.id.button_consultant_timer_ticket_cancel);
        started(timer, ConsultantPanelActivity.class);
    }

    private String usedTicketsAfter(Duration worked) {
        ConsultantTimerTicketActivity timer = open(ConsultantTimerTicketActivity.class, new Intent());
        ShadowSystemClock.advanceBy(worked);
        click(timer, R.id.button_consultant_timer_ticket_end);
        return text(follow(timer, ConsultantEndTicketActivity.class), R.id.input_consultant_add_ticket_used_tickets);
    }
}
