/*
 * Fills a ListView-style list from a list of name strings. Each row shows a name and the initial
 * that Util.getInitial derives from it. The list's size sets the count, and each row is inflated
 * fresh from connectaddcarelayout.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.Util;

import java.util.ArrayList;

public class ConnectInConversationAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> onClickmessageModels;
    ViewHolder viewHolder;
    String pop;
    public ConnectInConversationAdapter(Context c, ArrayList<String> onClickmessageModels) {
            context = c;
        this.onClickmessageModels = onClickmessageModels;
    }
        @Override
        public int getCount() {
        return onClickmessageModels.size();
    }
        @Override
        public Object getItem(int position) {
        // Returns the position index, not the string; callers get the name from their own list by
        // position.
        return position;
    }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each call inflates a new row. The viewHolder field
            // keeps only the views of the most recent row.
            viewHolder = new ViewHolder();
        View row = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.connectaddcarelayout, parent, false);
        viewHolder.connecttextViewinconversation = (TextView) row.findViewById(R.id.connect_textviewitem);
       // The circle image view is looked up but given no content here, so it keeps whatever the
       // layout defines.
       viewHolder.connectimageViewinconversation = (ImageView) row.findViewById(R.id.connect_circle_image);
        viewHolder.connectxtview_onimageinconversation = (TextView) row.findViewById(R.id.connect_textview_onimage);
            viewHolder.connecttextViewinconversation.setText(onClickmessageModels.get(position));
        // An empty name gives an empty initial.
        viewHolder.connectxtview_onimageinconversation.setText(Util.getInitial(onClickmessageModels.get(position)));
        return row;
    }
class ViewHolder{
      TextView connecttextViewinconversation;
      ImageView connectimageViewinconversation;
     TextView connectxtview_onimageinconversation;
    }
}
