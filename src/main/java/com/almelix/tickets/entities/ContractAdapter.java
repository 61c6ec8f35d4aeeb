/*
 * Binds each Contract to the shared item_list row, with the client name as the title and a
 * subtitle giving the contract's total and remaining tickets.
 */
package com.almelix.tickets.entities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.almelix.tickets.R;

import java.util.ArrayList;

public class ContractAdapter extends ArrayAdapter<Contract> {
    public ContractAdapter(Context context, ArrayList<Contract> contracts) {
        // Resource id 0 is passed because getView inflates its own row, so ArrayAdapter's default
        // view creation is never used.
        super(context, 0, contracts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contract contract = getItem(position);
        // A recycled row is reused when the list supplies one. Otherwise a new row is inflated
        // with attachToRoot false, since the list adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_list, parent, false);
        }

        TextView title = convertView.findViewById(R.id.itemTitle);
        TextView subtitle = convertView.findViewById(R.id.itemSubtitle);

        title.setText(contract.client_name);
        // With tickets 10 and tickets_left 3 this shows "Tiquetes: 10. Disponibles: 3".
        subtitle.setText("Tiquetes: "+contract.tickets+". Disponibles: "+contract.tickets_left);

        return convertView;
    }
}
