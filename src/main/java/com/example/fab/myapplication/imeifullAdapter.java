/*
 * Binds IMEIfull records to rows inflated from the imeifull layout. Each row keeps its five child
 * views in a holder stored as the view tag, so recycled rows skip findViewById. The avatar colour
 * shows the record's status: green when it equals the literal "status", blue otherwise.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class imeifullAdapter extends ArrayAdapter<IMEIfull> {

    public imeifullAdapter(Context context, List<IMEIfull> imeis) {
        super(context, 0, imeis);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.imeifull, parent, false);
        }
        // The holder is checked separately from convertView, so a recycled view without a tag
        // still gets one built and attached.
        imeiViewHolder viewHolder = (imeiViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new imeiViewHolder();
            viewHolder.imeiID = convertView.findViewById(R.id.imeiID);
            viewHolder.imeinum = convertView.findViewById(R.id.imeinum);
            viewHolder.sessionID = convertView.findViewById(R.id.sessionID);
            viewHolder.avatar = convertView.findViewById(R.id.avatar);
            viewHolder.name = convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
        }
        IMEIfull imei = getItem(position);
        // get_ID is prefixed with an empty string so setText receives text rather than an int,
        // which it would read as a resource id.
        viewHolder.imeiID.setText(""+imei.get_ID());
        viewHolder.imeinum.setText(imei.getImei());
        viewHolder.sessionID.setText(imei.getSessionID());


        // Populate the Status
        if (imei.getStatus().equals("status")) {
            viewHolder.avatar.setImageDrawable(new ColorDrawable(Color.GREEN));

        } else {
            viewHolder.avatar.setImageDrawable(new ColorDrawable(Color.BLUE));

        }

        viewHolder.name.setText(imei.getName());

        return convertView;
    }



    // ViewHolder pattern + Lazy ViewHolder pattern
    private class imeiViewHolder {

        public TextView imeiID;
        public TextView imeinum;
        public TextView sessionID;
        public ImageView avatar;
        public TextView name;

    }

}
