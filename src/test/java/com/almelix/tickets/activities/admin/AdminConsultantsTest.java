/*
 * Adds a consultant through the administrator's form, reads it back from the list, then taps it,
 * changes its nit and checks that the list shows the new nit. Each row shows the name, then "C.C:
 * " and the nit. Only nit, password and name are typed, so the form saves with its other fields
 * left empty.
 */
package com.almelix.tickets.activities.admin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminConsultantsTest extends ServerTest {

    @Test
    public void aConsultantIsCreatedListedAndEdited() {
        AdminConsultantsActivity consultants = Robolectric.setupActivity(AdminConsultantsActivity.class);
        click(consultants, R.id.button_admin_new_consultant);
        AdminNewConsultantActivity add = follow(consultants, AdminNewConsultantActivity.class);
        type(add, R.id.input_admin_add_consultant_nit, "1010");
        type(add, R.id.input_admin_add_consultant_password, "secreto");
        type(add, R.id.input_admin_add_consultant_name, "Luis");
        click(add, R.id.button_admin_add_consultant);

        consultants = follow(add, AdminConsultantsActivity.class);
        ListView list = consultants.findViewById(R.id.list_admin_consultants);
        assertEquals("Luis / C.C: 1010\n", rows(list, 1));
        list.performItemClick(null, 0, 0);
        AdminEditConsultantActivity edit = follow(consultants, AdminEditConsultantActivity.class);
        // The edit form loads the consultant from the server after it opens, so the test waits for
        // the name first.
        until(() -> text(edit, R.id.input_admin_edit_consultant_name).equals("Luis"));
        assertEquals("1010", text(edit, R.id.input_admin_edit_consultant_nit));
        type(edit, R.id.input_admin_edit_consultant_nit, "1011");
        click(edit, R.id.button_admin_edit_consultant);

        consultants = follow(edit, AdminConsultantsActivity.class);
        assertEquals("Luis / C.C: 1011\n", rows(consultants.findViewById(R.id.list_admin_consultants), 1));
    }
}
