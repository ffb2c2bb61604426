// Makes one row view per list item for a wheel, from an item layout and the id of the TextView in
// it.
package com.cynolix.proxii.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> {

    protected Context context;
    private final List<T> items;
    private int itemResource = 0;
    private int itemTextResource = 0;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Layout inflated for each row; 0 means a plain centred TextView. */
    public void setItemResource(int itemResourceId) {
        itemResource = itemResourceId;
    }

    /** Id of the TextView in the item layout that shows the item's text. */
    public void setItemTextResource(int itemTextResourceId) {
        itemTextResource = itemTextResourceId;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return String.valueOf(item);
    }

    /**
     * Returns the row view for index, reusing convertView when given, with the item's text put in
     * its text view.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResource != 0) {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                view = textView;
            }
        }
        TextView textView = null;
        if (itemTextResource != 0) {
            textView = (TextView) view.findViewById(itemTextResource);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return view;
    }
}
