/*
 * Shows the signed-in user's contract as text, or a toast saying why it can't. onCreate loads
 * user_id from preferences and starts restfulViewContract on a worker thread. That thread either
 * passes the Contract to fillData or sets the shared message field and calls report_message. Both
 * of those post their work to the UI thread.
 */
package com.almelix.tickets.activities.client;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.almelix.tickets.R;
import com.almelix.tickets.activities.base.BaseAppCompatActivity;
import com.almelix.tickets.entities.Contract;
import com.almelix.tickets.tools.Network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ClientContractActivity extends BaseAppCompatActivity {

    private SharedPreferences app_preferences;
    private String user_id = "";
    private String user_type = "";

    private TextView mtextView;
    /**
     * Written on the worker thread and read later by the toast Runnable; every report_message call
     * comes right after it is set.
     */
    private String message = "";

    public ClientContractActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_contract);

        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = app_preferences.getString("user_id", "");
        // user_type is loaded, but only user_id goes into the contract request.
        user_type = app_preferences.getString("user_type", "");

        mtextView = findViewById(R.id.textViewContract);

        restfulViewContract();

    } //End onCreate method.

    public void restfulViewContract() {

        new Thread() {
            @Override
            public void run() {
                // Three outcomes give a toast: no connection, an IOException, and a successful
                // response with a null body. A non-successful status shows neither text nor toast.
                if (new Network(ClientContractActivity.this).isConnected()) {

                    try {

                        Call<Contract> call = getService().viewUserContract(user_id, APP_KEY);
                        Response<Contract> response = call.execute();
                        if (response.isSuccessful()) {

                            Contract contract = response.body();
                            if(contract != null) {
                                fillData(contract);
                            } else {
                                message = getResources().getString(R.string.msg_verify_no_contract);
                                report_message();
                            }
                        }

                    } catch (IOException e) {
                        message = getResources().getString(R.string.msg_verify_error);
                        report_message();
                    }

                } else {
                    message = getResources().getString(R.string.msg_verify_connection_fail);
                    report_message();
                }
            }
        }.start();
    }

    /**
     * Runs on the worker thread but defers setText to the UI thread, the only thread allowed to
     * touch views.
     */
    private void fillData(final Contract data) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mtextView.setText(data.viewContract());
            }
        });
    } //End fillData method.

    private void report_message() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // message is read when this Runnable runs, not when it is posted, so the toast
                // shows whatever the field holds at that moment.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

} //End ClientContractActivity class.
