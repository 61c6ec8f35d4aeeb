/*
 * Binds each Ticket to the shared item_list row, taking the title and subtitle text from the
 * ticket's own title() and subtitle() methods.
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

public class TicketAdapter extends ArrayAdapter<Ticket> {
    public TicketAdapter(Context context, ArrayList<Ticket> tickets) {
        // Resource id 0 because getView below always supplies the row view itself.
        super(context, 0, tickets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ticket ticket = getItem(position);
        // A row is inflated only when the list has none to recycle; a recycled row keeps its old
        // text until the setText calls replace it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_list, parent, false);
        }

        TextView title = convertView.findViewById(R.id.itemTitle);
        TextView subtitle = convertView.findViewById(R.id.itemSubtitle);

        title.setText(ticket.title());
        subtitle.setText(ticket.subtitle());

        return convertView;
    }
}
