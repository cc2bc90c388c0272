/*
 * Shows each formula title in the platform's one-line text row and sets that row's typeface every
 * time a row is bound.
 */
package com.mimedex.leakageformulas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the formula list. The section headers, written in capitals, are shown in bold.
 */
public class FormulaListAdapter extends ArrayAdapter<String> {
    public FormulaListAdapter(Context context, ArrayList<String> formulaTitles) {
        super(context, android.R.layout.simple_list_item_1, formulaTitles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        String title = getItem(position);
        // A title that toUpperCase leaves unchanged counts as a header, so "CALCULATIONS" is bold
        // and "Leakage field strength measurement distance" is normal. NORMAL is set explicitly
        // because a recycled row keeps its previous typeface.
        row.setTypeface(null, title.equals(title.toUpperCase()) ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
