/*
 * Shows the contracts list: onCreate finds the list view, then restfulListContracts fetches
 * contracts on a worker thread and hands them to fillListView, which builds the adapter on the UI
 * thread. An unsuccessful response, a null body or an IOException all lead to an empty list being
 * shown. When Network reports no connection, nothing is fetched and the list view keeps no
 * adapter.
 */
package com.almelix.tickets.activities.consultant;

import android.os.Bundle;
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

public class ConsultantContractsActivity extends BaseAppCompatActivity {

    private ListView listView;
    private ContractAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_contracts);

        listView = findViewById(R.id.list_consultant_contracts);

        restfulListContracts();

    }

    public void restfulListContracts() {

        // execute() blocks until the server answers, so the call runs on its own thread rather
        // than the main thread.
        final Thread thread = new Thread() {

            @Override
            public void run() {

                final Network network = new Network(ConsultantContractsActivity.this);

                if (network.isConnected()) {

                    // Starts empty so that every failure path below still yields a list to
                    // display.
                    ArrayList<Contract> itemsList = new ArrayList<>();

                    try {

                        Response<List<Contract>> response = getService().listContracts(APP_KEY).execute();

                        if (response.isSuccessful()) {
                            List<Contract> items = response.body();
                            if (items != null) {
                                itemsList.addAll(items);
                            }
                        }

                    } catch (IOException e) {
                        // Nothing to do here
                    }

                    // Reached after both success and failure, so the adapter is always replaced,
                    // possibly with zero items.
                    fillListView(itemsList);

                }

            }

        };

        thread.start();

    }

    private void fillListView(final ArrayList<Contract> itemsList) {
        // Views may only be changed on the UI thread, so the adapter is built and attached inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new ContractAdapter(ConsultantContractsActivity.this, itemsList);
                listView.setAdapter(adapter);
            }
        });
    }

}
