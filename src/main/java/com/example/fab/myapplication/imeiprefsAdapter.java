/*
 * Binds IMEI records from imeiPrefs to rows of the imeiprefs layout. A holder kept as the view tag
 * caches six child views and the number's original text colours. Registered records get an orange
 * number and a visible stock message. Other records get the saved colours back and the message
 * hidden, since a recycled row may still carry the previous record's styling.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class imeiprefsAdapter extends ArrayAdapter<IMEI> {

    public imeiprefsAdapter(Context context, List<IMEI> imeis) {
        super(context, 0, imeis);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.imeiprefs, parent, false);
        }
        imeiViewHolder viewHolder = (imeiViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new imeiViewHolder();
            viewHolder.imeiID = convertView.findViewById(R.id.imeiID);
            viewHolder.imeinum = convertView.findViewById(R.id.imeinum);
            viewHolder.sessionID = convertView.findViewById(R.id.sessionID);
            viewHolder.avatar = convertView.findViewById(R.id.avatar);
            viewHolder.registered = convertView.findViewById(R.id.registered);
            viewHolder.message = convertView.findViewById(R.id.message);
            // Captured once, when the holder is first built and before any orange is applied, so
            // the reset below restores the layout's own colours.
            viewHolder.imeinumColors = viewHolder.imeinum.getTextColors();

            convertView.setTag(viewHolder);
        }
        IMEI imei = getItem(position);
        viewHolder.imeiID.setText(""+imei.getId());
        viewHolder.imeinum.setText(imei.getImeinum());
        viewHolder.sessionID.setText(imei.getSessionID());


        // Populate the Status
            viewHolder.avatar.setImageDrawable(new ColorDrawable(Color.GREEN));

        // Shows the flag as the text "true" or "false".
        viewHolder.registered.setText(""+imei.isRegistered());
        // An IMEI already in stock gets an orange number and a message; reused rows are reset.
        if (imei.isRegistered()) {
            viewHolder.imeinum.setTextColor(Color.argb(255,255,165,0));
            viewHolder.message.setText("You already have this IMEI in stock.");
            viewHolder.message.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imeinum.setTextColor(viewHolder.imeinumColors);
            viewHolder.message.setVisibility(View.GONE);
        }

        return convertView;
    }



    // ViewHolder pattern + Lazy ViewHolder pattern
    private class imeiViewHolder {

        public TextView imeiID;
        public TextView imeinum;
        public TextView sessionID;
        public ImageView avatar;
        public TextView registered;
        public TextView message;
        public ColorStateList imeinumColors;

    }

}
