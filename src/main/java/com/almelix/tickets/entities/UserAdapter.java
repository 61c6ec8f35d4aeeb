/*
 * Binds each User to the shared item_list row: the name becomes the title, and the subtitle shows
 * the user's nit, labelled according to the user's type.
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

public class UserAdapter extends ArrayAdapter<User> {
    public UserAdapter(Context context, ArrayList<User> users) {
        // Resource id 0 because getView inflates and fills its own row.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = getItem(position);
        // A recycled row is reused when given; otherwise item_list is inflated without attaching
        // it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_list, parent, false);
        }

        TextView title = convertView.findViewById(R.id.itemTitle);
        TextView subtitle = convertView.findViewById(R.id.itemSubtitle);

        title.setText(user.name);
        // Both branches print the same nit field and differ only in the label, so "Cliente" gives
        // "Nit: 900" and "Asesor" gives "C.C: 900". For any other type the subtitle is not set
        // here.
        if(user.type.equals("Cliente")){
            subtitle.setText("Nit: "+user.nit);
        }else if(user.type.equals("Asesor")){
            subtitle.setText("C.C: "+user.nit);
        }

        return convertView;
    }
}
