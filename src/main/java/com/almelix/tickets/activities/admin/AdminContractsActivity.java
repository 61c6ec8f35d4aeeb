/*
 * Lists the contracts returned by the web service and lets the admin create a new one or open an
 * existing one for editing. onCreate wires the button and the list, then restfulListContracts
 * loads the contracts on a worker thread and passes them to fillListView, which binds a
 * ContractAdapter on the UI thread. A tap records the row's Contract in selectedContract, whose id
 * is sent to the edit screen.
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
import com.almelix.tickets.entities.Contract;
import com.almelix.tickets.entities.ContractAdapter;
import com.almelix.tickets.tools.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AdminContractsActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private Button mNewContractButton;
    private ListView listView;
    private ContractAdapter adapter;
    /**
     * Only onItemClick assigns this, so navigateToAdminEditContractActivity depends on being
     * called after a tap.
     */
    private Contract selectedContract = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_contracts);
        this.mNewContractButton = findViewById(R.id.button_admin_new_contract);
        this.listView = findViewById(R.id.list_admin_contracts);
        this.listView.setOnItemClickListener(this);
        this.mNewContractButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateToAdminNewContractActivity();
            }
        });
        restfulListContracts();
    }

    public void restfulListContracts() {
        new Thread() {
            public void run() {
                Network network = new Network(AdminContractsActivity.this);
                if (network.isConnected()) {
                    ArrayList<Contract> dataList = new ArrayList<Contract>();
                    try {
                        // Unlike the user lists, this request sends no type filter, only the app
                        // key.
                        Response<List<Contract>> response = getService().listContracts(APP_KEY).execute();
                        if (response.isSuccessful()) {
                            List<Contract> data = response.body();
                            // A null body is treated like an empty result rather than an error.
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

    private void fillListView(final ArrayList<Contract> itemsList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ContractAdapter(AdminContractsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

    public void navigateToAdminNewContractActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminNewContractActivity.class);
        // With CLEAR_TOP, if an instance of the target already exists in the task, the activities
        // above it are closed.
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigate);
    }

    public void navigateToAdminEditContractActivity() {
        Intent navigate = new Intent(getApplicationContext(), AdminEditContractActivity.class);
        navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigate.putExtra("id", selectedContract.id);
        startActivity(navigate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter currently bound to the list and is cast to Contract.
        this.selectedContract = (Contract) this.listView.getItemAtPosition(position);
        this.navigateToAdminEditContractActivity();
    }
}
