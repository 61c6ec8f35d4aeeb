/*
 * Drives the administrator's client screens from end to end: an empty list, adding a client
 * through the new-client form, refusing a repeated nit or an empty name, and editing a client that
 * was tapped. After each save the form starts the client list again, and follow opens that new
 * list so its rows can be read from the server's data. Each row shows the client's name, then
 * "Nit: " and the nit.
 */
package com.almelix.tickets.activities.admin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminClientsTest extends ServerTest {

    @Test
    public void aNewClientIsSavedAndListed() {
        AdminClientsActivity clients = Robolectric.setupActivity(AdminClientsActivity.class);
        // Asking for zero rows still waits until the list has an adapter, so the list is known to
        // be loaded and empty rather than not yet filled.
        assertEquals("", rows(clients.findViewById(R.id.list_admin_clients), 0));
        click(clients, R.id.button_admin_new_client);
        AdminNewClientActivity form = follow(clients, AdminNewClientActivity.class);
        fill(form, "800", "Ana");
        click(form, R.id.button_admin_add_client);

        clients = follow(form, AdminClientsActivity.class);
        assertEquals("Ana / Nit: 800\n", rows(clients.findViewById(R.id.list_admin_clients), 1));
    }

    @Test
    public void aDuplicateNitOrAnEmptyFieldIsRefused() throws Exception {
        user("Cliente", "800", "Ana", "");
        AdminNewClientActivity form = Robolectric.setupActivity(AdminNewClientActivity.class);
        fill(form, "800", "Otra");
        click(form, R.id.button_admin_add_client);
        // The form stays open after a refused save, so the second fill reuses it with a new nit
        // and an empty name.
        untilToast(R.string.msg_verify_duplicate);

        fill(form, "801", "");
        click(form, R.id.button_admin_add_client);
        untilToast(R.string.msg_verify_error);
    }

    @Test
    public void aTappedClientIsEditedAndListed() throws Exception {
        String id = user("Cliente", "800", "Ana", "4321");
        AdminClientsActivity clients = Robolectric.setupActivity(AdminClientsActivity.class);
        ListView list = clients.findViewById(R.id.list_admin_clients);
        rows(list, 1);
        list.performItemClick(null, 0, 0);
        AdminEditClientActivity form = follow(clients, AdminEditClientActivity.class);
        // The edit form finds the client by the "id" extra and fills its fields later from the
        // server, so the test waits on the name before reading the rest.
        assertEquals(id, form.getIntent().getStringExtra("id"));

        until(() -> text(form, R.id.input_admin_edit_client_name).equals("Ana"));
        assertEquals("800", text(form, R.id.input_admin_edit_client_nit));
        // The password is shown as it was stored, here the "secreto" that ServerTest.user sends.
        assertEquals("secreto", text(form, R.id.input_admin_edit_client_password));
        assertEquals("4321", text(form, R.id.input_admin_edit_client_code));
        type(form, R.id.input_admin_edit_client_name, "Ana María");
        click(form, R.id.button_admin_edit_client);

        clients = follow(form, AdminClientsActivity.class);
        assertEquals("Ana María / Nit: 800\n", rows(clients.findViewById(R.id.list_admin_clients), 1));
    }

    /**
     * Contact and code are filled too, so a refusal in the duplicate test can only come from the
     * nit or the name.
     */
    private void fill(AdminNewClientActivity form, String nit, String name) {
        type(form, R.id.input_admin_add_client_nit, nit);
        type(form, R.id.input_admin_add_client_password, "secreto");
        type(form, R.id.input_admin_add_client_name, name);
        type(form, R.id.input_admin_add_client_contact, "3001234567");
        type(form, R.id.input_admin_add_client_code, "4321");
    }
}
