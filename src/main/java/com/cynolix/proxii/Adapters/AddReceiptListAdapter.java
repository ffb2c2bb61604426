/*
 * Shows each member from the given list as a row with the member's name and a circle carrying the
 * name's first letter. Each getView inflates a fresh row and builds a new ViewHolder, ignoring the
 * recycled convertView. The constructor stores the list reference it is given, so later changes to
 * that list appear once the adapter is notified.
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
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import java.util.ArrayList;

public class AddReceiptListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MemberDetailModel> memberDetailModels;
    /**
     * Replaced on every getView call, so it only ever holds the holder of the last row built.
     */
    ViewHolder viewHolder;
    public AddReceiptListAdapter(Context c, ArrayList<MemberDetailModel> memberDetailModels) {
        context = c;
        this.memberDetailModels = memberDetailModels;
    }

    @Override
    public int getCount() {

        return memberDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the member, so a caller of getItem gets an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        final LayoutInflater layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        convertView = layoutInflater.inflate(R.layout.addreceiptlist_items,parent,false);
        viewHolder.textView = (TextView)convertView.findViewById(R.id.textviewitem);
        viewHolder.imageView = (ImageView)convertView.findViewById(R.id.circl_image_list);
        viewHolder.textview_onimage = (TextView)convertView.findViewById(R.id.textview_onimage);
        Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
        if ((memberDetailModels.get(position).equals(Prefrences.gettingString("PATIENT_NAME"))) || memberDetailModels.get(position).equals("PATIENT")){
        }
        viewHolder.textView.setText(memberDetailModels.get(position).getName());
        viewHolder.imageView.setImageResource(R.drawable.circle_show_list_name);
        // The first character of the name becomes the letter on the circle; a name of length zero
        // makes substring throw.
        viewHolder.textview_onimage.setText(memberDetailModels.get(position).getName().substring(0,1));
        return convertView;
    }



    class ViewHolder {
        TextView textView;
        TextView textview_onimage;
        ImageView imageView;
    }

}
