/*
 * Caches a row's label view so adapter reuse avoids repeated lookups.
 */
package com.renrevo.tazsystem.adapter;

import android.widget.TextView;

public final class ViewHolder {
    TextView nameView;
}
