/*
 * Lists pending invites in a ListView, one row per model showing the patient's name with accept
 * and decline buttons. Both buttons report the patient id and the row position to the hosting
 * context through ClickInvite. The constructor casts the context to that interface, so the context
 * must implement it or construction throws ClassCastException. Each call to getView inflates a
 * fresh row.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.NewSupportDetailModel;
import com.cynolix.proxii.R;

import java.util.ArrayList;

public class InviteAdapter extends BaseAdapter {
    private Context context;
    ViewHolder viewHolder;
    private ArrayList<NewSupportDetailModel> newSupportDetailModels;
    /**
     * The host context viewed as the callback target; set once in the constructor.
     */
    ClickInvite clickInvite;

    public InviteAdapter(Context c, ArrayList<NewSupportDetailModel> newSupportDetailModels) {

        context = c;
        this.newSupportDetailModels = newSupportDetailModels;
        clickInvite = (ClickInvite) context;
    }

    public int getCount() {
        return newSupportDetailModels.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the model; row data is read from the list directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a new row are made on every call, and any recycled convertView is
        // overwritten.
        viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.role_add_layout, parent, false);
        viewHolder.textView = (TextView) convertView.findViewById(R.id.name_of_invite);
        viewHolder.relative_dynamically = (RelativeLayout) convertView.findViewById(R.id.relative_dynamically);
        viewHolder.accept_invites = (Button) convertView.findViewById(R.id.accept_invites);

        viewHolder.decline_invites = (Button) convertView.findViewById(R.id.decline_invites);

        viewHolder.textView.setText(newSupportDetailModels.get(position).getPatient().getName());

        viewHolder.decline_invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so the callback receives the index and patient
                // id of the row this listener was built for.
                clickInvite.onInviteDelete(newSupportDetailModels.get(position).getPatient().getId(), position);
            }
        });
        viewHolder.accept_invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickInvite.onInviteAccept(newSupportDetailModels.get(position).getPatient().getId(), position);

            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout relative_dynamically;
        TextView textView;
        Button accept_invites, decline_invites;
    }
    /**
     * Implemented by the hosting context; both methods receive the patient id and the row
     * position.
     */
    public interface ClickInvite {

        void onInviteAccept(int id, int pos);

        void onInviteDelete(int id, int pos);
    }
}
