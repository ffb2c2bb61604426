/*
 * Supplies list rows for WhoCanViewModelClass items. Each row shows the item's name, its first
 * letter over a circle drawable, and a tick image pair that is visible only when isValue() is
 * true. Every getView call inflates and fills a new row.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.WhoCanViewModelClass;
import com.cynolix.proxii.R;

import java.util.ArrayList;

public class WhoCanListTopAdaper extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it only ever refers to the views of the last row
     * built.
     */
    ViewHolder viewHolder;
    private Context context;
    private ArrayList<WhoCanViewModelClass> whocanview;

    public WhoCanListTopAdaper(Context c, ArrayList<WhoCanViewModelClass> whocanview) {
        context = c;
        this.whocanview = whocanview;
    }

    @Override
    public int getCount() {
        return whocanview.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the model; getItemId returns the same
        // number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row and looks up its views again.
        viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.whocan_adapter_layout, parent, false);
        viewHolder.whotextView = (TextView) view.findViewById(R.id.assess_textviewitem);
        viewHolder.whoimageView = (ImageView) view.findViewById(R.id.assess_circle_image);
        viewHolder.whotextview_onimage = (TextView) view.findViewById(R.id.assess_textview_onimage);
        viewHolder.assess_tickbackground = (ImageView) view.findViewById(R.id.assess_tickbackground);
        viewHolder.assess_tickicon = (ImageView) view.findViewById(R.id.assess_tickicon);
        viewHolder.whotextView.setText(whocanview.get(position).getName());
        // Needs a non-empty name: an empty string makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        viewHolder.whotextview_onimage.setText(whocanview.get(position).getName().substring(0, 1));

        // The tick is set in both branches, so every row shows exactly the item's current flag.
        if (whocanview.get(position).isValue()) {
            viewHolder.assess_tickbackground.setVisibility(View.VISIBLE);
            viewHolder.assess_tickicon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.assess_tickbackground.setVisibility(View.GONE);
            viewHolder.assess_tickicon.setVisibility(View.GONE);
        }

        viewHolder.whoimageView.setImageResource(R.drawable.circle_show_list_name);
        return view;

    }

    /**
     * Groups the views of one row; it is filled anew for each row.
     */
    class ViewHolder {
        TextView whotextView;
        ImageView whoimageView;
        TextView whotextview_onimage;
        ImageView assess_tickbackground, assess_tickicon;
    }
}
