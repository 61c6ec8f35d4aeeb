/*
 * Shows users of type "Asesor" from the web service, with a button that adds one and a tap that
 * opens the edit screen for that consultant. restfulListConsultants fetches on a background thread
 * and hands the result to fillListView, which binds a UserAdapter on the UI thread. onItemClick
 * stores the tapped User in selectedUser for navigateToAdminEditConsultantActivity to read.
 */
package com.almelix.tickets.activities.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.User;
import com.almelix.tickets.entities.UserAdapter;
import com.almelix.tickets.tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AdminConsultantsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private Button mNewConsultantButton;
    private ListView listView;
    private UserAdapter adapter;
    /**
     * This is null until a row is tapped; only onItemClick assigns it, right before the edit
     * screen is started.
     */
    private User selectedUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_consultants);
        this.mNewConsultantButton = findViewById(R.id.button_admin_new_consultant);
        this.listView = findViewById(R.id.list_admin_consultants);
        this.listView.setOnItemClickListener(this);
        this.mNewConsultantButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateToAdminNewConsultantActivity();
            }
        });
        // Loading starts once in each onCreate.
        restfulListConsultants();
    }

    public void restfulListConsultants() {
        new Thread() {
            public void run() {
                Network network = new Network(AdminConsultantsActivity.this);
                // When offline, nothing is fetched or shown and no message appears.
                if (network.isConnected()) {
                    ArrayList<User> dataList = new ArrayList<User>();
                    try {
                        // The "Asesor" type argument limits the service query to consultants; the
                        // clients screen sends "Cliente" in the same way.
                        Response<List<User>> response = getService().listUsers("Asesor", APP_KEY).execute();
                        if (response.isSuccessful()) {
                            List<User> data = response.body();
                            if (data != null) {
                                dataList.addAll(data);
                            }
                        }
                    } catch (IOException e) {}
                    fillListView(dataList);
                }
            }
        }.start();
    }

    private void fillListView(final ArrayList<User> itemsList) {
        // The adapter is set on the UI thread because the worker thread must not touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new UserAdapter(AdminConsultantsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

    public void navigateToAdminNewConsultantActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminNewConsultantActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    public void navigateToAdminEditConsultantActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminEditConsultantActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the selected user's id under the "id" extra key.
        navigate.putExtra("id", selectedUser.id);
        startActivity(navigate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedUser = (User) this.listView.getItemAtPosition(position);
        this.navigateToAdminEditConsultantActivity();
    }
}
