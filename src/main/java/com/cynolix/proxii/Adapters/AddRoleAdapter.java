/*
 * Lists pending role invitations by patient name, with accept and decline buttons on each row. The
 * taps are not handled here: they are passed to the hosting screen through ClickRole, with the
 * patient's id and the row position. Rows are inflated fresh on every getView call, so no
 * ViewHolder is reused.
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

public class AddRoleAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<NewSupportDetailModel> newSupportDetailModels;
    ViewHolder viewHolder;
    ClickRole clickRole;
    /**
     * Callback that the hosting Context must implement. Both methods receive the patient id from
     * the row's model and the row's position in the list.
     */
    public interface ClickRole {
        void onDelete(int model_id, int pos);

        void onAccept(int model_id, int pos);
    }
    public AddRoleAdapter(Context c, ArrayList<NewSupportDetailModel> newSupportDetailModels) {
        context = c;
        this.newSupportDetailModels = newSupportDetailModels;
        // The cast requires the Context passed in to implement ClickRole; any other Context throws
        // ClassCastException here, when the adapter is built.
        clickRole =  (ClickRole) context;
    }

    @Override
    public int getCount() {

        return newSupportDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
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
        convertView = layoutInflater.inflate(R.layout.role_add_layout,parent,false);
        viewHolder.textView = (TextView)convertView.findViewById(R.id.name_of_invite);
        viewHolder.relative_dynamically = (RelativeLayout)convertView.findViewById(R.id.relative_dynamically);
        viewHolder.accept_invites = (Button)convertView.findViewById(R.id.accept_invites);
        viewHolder.decline_invites = (Button)convertView.findViewById(R.id.decline_invites);
        viewHolder.textView.setText(newSupportDetailModels.get(position).getPatient().getName());
        viewHolder.decline_invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read by position at tap time, so if the list has changed without a
                // redraw, the id comes from whichever model now sits at that index.
                clickRole.onDelete(newSupportDetailModels.get(position).getPatient().getId(), position);
            }
        });
        viewHolder.accept_invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRole.onAccept(newSupportDetailModels.get(position).getPatient().getId(), position);
            }
        });
        return convertView;
    }



    class ViewHolder {
        TextView textView;
        RelativeLayout relative_dynamically;
        Button accept_invites,decline_invites;
    }

}
