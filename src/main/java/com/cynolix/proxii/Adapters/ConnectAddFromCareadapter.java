/*
 * Backs a list-style view of members. Each row shows the member's name, its first letter on the
 * round image, and a tick when the member's connect flag is set. The ConnectAddCareateam callback
 * passed to the constructor is kept in a field, and the row's click handlers have empty bodies.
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

public class ConnectAddFromCareadapter  extends BaseAdapter {


    private Context context;
    /**
     * Shared holder that is reassigned on every getView call, so it only refers to the views of
     * the row built most recently.
     */
    ViewHolder viewHolder;
    private ArrayList<MemberDetailModel> memberDetailModelswho;
    ConnectAddCareateam addCareateam;


    public ConnectAddFromCareadapter(Context c, ArrayList<MemberDetailModel> memberDetailModelswho, ConnectAddCareateam addCareateam) {

        this.context = c;
        this.memberDetailModelswho = memberDetailModelswho;
        this.addCareateam = addCareateam;

    }


    @Override
    public int getCount() {
        return memberDetailModelswho.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the member model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so no state from an
        // earlier row carries over.
        viewHolder = new ViewHolder();
        View v = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.connectaddcarelayout, parent, false);
        viewHolder.connecttextView = (TextView) v.findViewById(R.id.connect_textviewitem);
        viewHolder.connectimageView = (ImageView) v.findViewById(R.id.connect_circle_image);
        viewHolder.connectxtview_onimage = (TextView) v.findViewById(R.id.connect_textview_onimage);
        viewHolder.connect_tickbackground = (ImageView) v.findViewById(R.id.connect_tickbackground);
        viewHolder.connect_tickicon = (ImageView) v.findViewById(R.id.connect_tickicon);

        // Each name must be non-null and at least one character long, because its first character
        // is used as the avatar text below.
        viewHolder.connecttextView.setText(memberDetailModelswho.get(position).getName());

        // Both tick images follow the flag together: shown when it is true, removed from the
        // layout when it is false.
        if(memberDetailModelswho.get(position).getIsconnectflag()){
            viewHolder.connect_tickbackground.setVisibility(View.VISIBLE);
            viewHolder.connect_tickicon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.connect_tickbackground.setVisibility(View.GONE);
            viewHolder.connect_tickicon.setVisibility(View.GONE);
        }

        /**
         * this will set the text of the image handler
         */
        viewHolder.connectxtview_onimage.setText(memberDetailModelswho.get(position).getName().substring(0,1));


        // Taps on the image and on its letter are caught but do nothing.
        viewHolder.connectimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.connectxtview_onimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });





        return v;

    }

    class ViewHolder {

        private TextView connecttextView;
        private TextView connectxtview_onimage;
        private ImageView connectimageView;
        private ImageView connect_tickbackground;
        private ImageView connect_tickicon;


    }

    /**
     * One-method callback type whose implementation is handed to the constructor.
     */
    public interface ConnectAddCareateam{
        void connectaddclick();
    }
}
