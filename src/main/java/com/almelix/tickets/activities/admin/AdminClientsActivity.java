/*
 * Lists users of type "Cliente" from the web service and opens the client editor for a tapped row.
 * onCreate wires the new-client button and starts restfulListClients, whose background thread
 * builds an ArrayList and passes it to fillListView for binding on the UI thread. A tap stores the
 * row's User in selectedUser before navigateToAdminEditClientActivity reads its id.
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

public class AdminClientsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private Button mNewClientButton;
    private ListView listView;
    private UserAdapter adapter;
    /**
     * onItemClick sets this immediately before navigating, so it is already assigned when a tap
     * opens the editor.
     */
    private User selectedUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_clients);
        this.mNewClientButton = findViewById(R.id.button_admin_new_client);
        this.listView = findViewById(R.id.list_admin_clients);
        this.listView.setOnItemClickListener(this);
        this.mNewClientButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateToAdminNewClientActivity();
            }
        });
        restfulListClients();
    }

    public void restfulListClients() {
        new Thread() {
            public void run() {
                Network network = new Network(AdminClientsActivity.this);
                // Without a connection the thread ends and no adapter is set on the list.
                if (network.isConnected()) {
                    ArrayList<User> dataList = new ArrayList<User>();
                    try {
                        Response<List<User>> response = getService().listUsers("Cliente", APP_KEY).execute();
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on every load instead of updating the existing one.
                adapter = new UserAdapter(AdminClientsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

    public void navigateToAdminNewClientActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminNewClientActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    public void navigateToAdminEditClientActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminEditClientActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is passed as the "id" extra, which AdminEditClientActivity reads with
        // getStringExtra before loading the record.
        navigate.putExtra("id", selectedUser.id);
        startActivity(navigate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's item is kept so that the navigation method can read its id.
        this.selectedUser = (User) this.listView.getItemAtPosition(position);
        this.navigateToAdminEditClientActivity();
    }
}
