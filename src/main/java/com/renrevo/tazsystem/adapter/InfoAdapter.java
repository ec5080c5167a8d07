/*
 * Binds a list of labels to rows, one text view per row, reusing recycled row views through a tag
 * holder.
 */
package com.renrevo.tazsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevo.tazsystem.R;

import java.util.ArrayList;

public final class InfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied; every entry must be a CharSequence for the cast in
     * getView.
     */
    private ArrayList items;

    public InfoAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list asks for no item or row view.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; its holder is stored as the tag so
        // later reuse skips findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.info_activity_adapter, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.info_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText((CharSequence) this.items.get(position));
        return convertView;
    }
}
