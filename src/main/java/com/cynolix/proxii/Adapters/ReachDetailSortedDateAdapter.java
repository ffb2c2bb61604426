package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.ReachDetailModel;

import java.util.ArrayList;

/**
 * Reach list of ReachDetail, ReachDetailFragment and ReachDetailActivity: header rows (hasSince
 * true) show their "since" label; person rows show the name and message, and a tap on one is
 * passed to the listener with its position.
 */
public class ReachDetailSortedDateAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PERSON = 1;

    private Context context;
    private ArrayList<ReachDetailModel> reachDetailModels;
    private CustomReachOnClickListener customReachOnClickListener;

    public ReachDetailSortedDateAdapter(Context context, ArrayList<ReachDetailModel> reachDetailModels, CustomReachOnClickListener customReachOnClickListener) {
        this.context = context;
        this.reachDetailModels = reachDetailModels;
        this.customReachOnClickListener = customReachOnClickListener;
    }

    @Override
    public int getCount() {
        return reachDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
        return reachDetailModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return reachDetailModels.get(position).isHasSince() ? TYPE_HEADER : TYPE_PERSON;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_PERSON;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReachDetailModel model = reachDetailModels.get(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            TextView header = (TextView) convertView;
            if (header == null) {
                header = new TextView(context);
                int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
                header.setPadding(padding * 2, padding, padding, padding);
                header.setBackgroundColor(Color.parseColor("#EEEEEE"));
                header.setTextColor(Color.DKGRAY);
            }
            header.setText(model.getSinceAgo());
            return header;
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(model.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(model.getMessage());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customReachOnClickListener.onReachClick(position);
            }
        });
        return view;
    }

    public interface CustomReachOnClickListener {
        void onReachClick(int position);
    }
}
