package com.almelix.tickets.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Spinner;

import com.almelix.tickets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheFormWithTheThreeRoles() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertNotNull(activity.findViewById(R.id.input_nit));
        assertNotNull(activity.findViewById(R.id.input_password));
        Spinner roles = activity.findViewById(R.id.spinner_type);
        assertEquals(3, roles.getCount());
        assertEquals("Cliente", roles.getItemAtPosition(0).toString());
        assertEquals("Asesor", roles.getItemAtPosition(1).toString());
        assertEquals("Administrador", roles.getItemAtPosition(2).toString());
    }
}
