/*
 * Supplies list rows for MemberDetailModel members, using the same row layout and tick scheme as
 * WhoCanListTopAdaper. Each row shows the member's name, its first letter over a circle drawable,
 * and a tick image pair that is visible only when getiswhoassesssflag() is true. Every getView
 * call inflates and fills a new row.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;

import java.util.ArrayList;

public class WhoCanViewListAdapter extends BaseAdapter {

    /**
     * Replaced on every getView call, so it holds only the views of the most recent row.
     */
    ViewHolder viewHolder;
    private Context context;
    private ArrayList<MemberDetailModel> memberDetailModelswho;

    public WhoCanViewListAdapter(Context c, ArrayList<MemberDetailModel> memberDetailModelswho) {
        context = c;
        this.memberDetailModelswho = memberDetailModelswho;
    }

    @Override
    public int getCount() {
        return memberDetailModelswho.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the MemberDetailModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and searches it for every child
        // view.
        viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.whocan_adapter_layout, parent, false);
        viewHolder.whotextView = (TextView) view.findViewById(R.id.assess_textviewitem);
        viewHolder.whoimageView = (ImageView) view.findViewById(R.id.assess_circle_image);
        viewHolder.whotextview_onimage = (TextView) view.findViewById(R.id.assess_textview_onimage);
        viewHolder.assess_tickbackground = (ImageView) view.findViewById(R.id.assess_tickbackground);
        viewHolder.assess_tickicon = (ImageView) view.findViewById(R.id.assess_tickicon);
        viewHolder.whotextView.setText(memberDetailModelswho.get(position).getName());
        // The tick views are set visible or gone on each call, matching the member's flag.
        if (memberDetailModelswho.get(position).getiswhoassesssflag()) {
            viewHolder.assess_tickbackground.setVisibility(View.VISIBLE);
            viewHolder.assess_tickicon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.assess_tickbackground.setVisibility(View.GONE);
            viewHolder.assess_tickicon.setVisibility(View.GONE);
        }

        viewHolder.whoimageView.setImageResource(R.drawable.circle_show_list_name);
        // The name must be non-empty: an empty string makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        viewHolder.whotextview_onimage.setText(memberDetailModelswho.get(position).getName().substring(0, 1));
        return view;

    }

    /**
     * Holds one row's looked-up views while getView fills them.
     */
    class ViewHolder {
        TextView whotextView;
        ImageView whoimageView;
        TextView whotextview_onimage;
        ImageView assess_tickbackground, assess_tickicon;
    }

}
