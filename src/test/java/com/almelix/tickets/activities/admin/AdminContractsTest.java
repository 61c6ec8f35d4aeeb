/*
 * Covers the administrator's contract screens: creating a contract with a client chosen from a
 * spinner that the server fills, editing a contract that was tapped, and refusing to save when
 * there is no client or no server. Each row shows the client's name, the contract's tickets and
 * the tickets left. A new contract starts with as many tickets left as tickets. A client can hold
 * only one contract, so a second save for the same client is refused as a duplicate.
 */
package com.almelix.tickets.activities.admin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdminContractsTest extends ServerTest {

    @Test
    public void aNewContractIsSavedAndListedOnlyOnceAClient() throws Exception {
        user("Cliente", "800", "Ana", "");
        AdminContractsActivity contracts = Robolectric.setupActivity(AdminContractsActivity.class);
        click(contracts, R.id.button_admin_new_contract);
        AdminNewContractActivity form = follow(contracts, AdminNewContractActivity.class);
        Spinner clients = form.findViewById(R.id.spinner_admin_add_contract_client);
        // The spinner is filled from the server after the form opens, so the test waits until it
        // holds the one client.
        until(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 1);
        assertEquals("Ana", clients.getSelectedItem().toString());
        // The date field starts at today's date, written as day/month/year.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(form, R.id.input_admin_add_contract_date));
        type(form, R.id.input_admin_add_contract_tickets, "10");
        type(form, R.id.input_admin_add_contract_details, "Soporte anual");
        click(form, R.id.button_admin_add_contract);

        contracts = follow(form, AdminContractsActivity.class);
        assertEquals("Ana / Tiquetes: 10. Disponibles: 10\n", rows(contracts.findViewById(R.id.list_admin_contracts), 1));

        // The form is still alive after it started the list, and saving it again for the same
        // client must now be refused.
        click(form, R.id.button_admin_add_contract);
        untilToast(R.string.msg_verify_duplicate);
    }

    @Test
    public void aTappedContractIsEditedAndListed() throws Exception {
        user("Cliente", "800", "Ana", "");
        String client = user("Cliente", "801", "Beto", "");
        post("contratos/crear", "client_id", client, "date", "01/02/2026", "tickets", "10", "detail", "Soporte",
                "status", "Inactivo");
        AdminContractsActivity contracts = Robolectric.setupActivity(AdminContractsActivity.class);
        ListView list = contracts.findViewById(R.id.list_admin_contracts);
        rows(list, 1);
        list.performItemClick(null, 0, 0);
        AdminEditContractActivity form = follow(contracts, AdminEditContractActivity.class);

        Spinner clients = form.findViewById(R.id.spinner_admin_edit_contract_client);
        until(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 2);
        // With two clients, the spinner must select the contract's own client, which is the second
        // entry, not just the first one.
        assertEquals("Beto", clients.getSelectedItem().toString());
        assertEquals("Inactivo", ((Spinner) form.findViewById(R.id.spinner_admin_edit_contract_status))
                .getSelectedItem().toString());
        assertEquals("01/02/2026", text(form, R.id.input_admin_edit_contract_date));
        assertEquals("10", text(form, R.id.input_admin_edit_contract_tickets));
        assertEquals("10", text(form, R.id.input_admin_edit_contract_tickets_left));
        assertEquals("Soporte", text(form, R.id.input_admin_edit_contract_details));
        type(form, R.id.input_admin_edit_contract_tickets, "12");
        click(form, R.id.button_admin_edit_contract);

        contracts = follow(form, AdminContractsActivity.class);
        // Only the tickets field was changed to 12, yet the list also shows 12 left, so the
        // tickets left followed the new total.
        assertEquals("Beto / Tiquetes: 12. Disponibles: 12\n", rows(contracts.findViewById(R.id.list_admin_contracts), 1));
    }

    @Test
    public void savingWithNoClientToChooseSaysToCheckTheData() {
        AdminNewContractActivity form = Robolectric.setupActivity(AdminNewContractActivity.class);
        Spinner clients = form.findViewById(R.id.spinner_admin_add_contract_client);
        until(() -> clients.getAdapter() != null);
        click(form, R.id.button_admin_add_contract);
        untilToast(R.string.msg_verify_error);

        server.stop();
        // The latest toast already shows msg_verify_error. Clearing it stops untilToast from
        // passing before the edit form shows its own refusal.
        ShadowToast.reset();
        // With the server stopped, the edit form can neither load contract "1" nor save it, and
        // the refusal must still come as a toast.
        AdminEditContractActivity edit = open(AdminEditContractActivity.class, new Intent().putExtra("id", "1"));
        click(edit, R.id.button_admin_edit_contract);
        untilToast(R.string.msg_verify_error);
    }
}
