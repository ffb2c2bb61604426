/*
 * Lists patients in a ListView, each row showing the name, its initial over a circle image and a
 * settings icon. Rows are recycled through the view's tag, so every bind resets the text, the
 * icon's visibility and both listeners. Taps on the name and on the icon go to the hosting context
 * through Patientlist, and the constructor casts the context to that interface. A name tap also
 * stores the patient id as a string preference.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.Fragments.DashBoardFragment;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.Utility.Util;

import java.util.ArrayList;

public class PatientListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared field reassigned on every getView call; it refers only to the row being bound at that
     * moment.
     */
    ViewHolder viewHolder;
    Patientlist patientlist;
    private ArrayList<SupportDetailModel> supportDetailModels;
    DashBoardFragment dashBoardFragment;

    public PatientListAdapter(Context c, ArrayList<SupportDetailModel> supportDetailModels) {

        context = c;
        this.supportDetailModels = supportDetailModels;
        // The context must implement Patientlist, or this cast throws ClassCastException.
        patientlist =  (Patientlist)  context;
    }

    public int getCount() {
        return supportDetailModels.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; the circle background is set just
        // once here because it is the same for every row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.patientlist_items, parent, false);
            viewHolder.textViewpatient = (TextView) convertView.findViewById(R.id.textviewitem_patient);
            viewHolder.imageViewpatient = (ImageView) convertView.findViewById(R.id.circl_image_list_patient);
            viewHolder.textview_onimagepatient = (TextView) convertView.findViewById(R.id.textview_onimage_patient);
            viewHolder.image_setting= (ImageView) convertView.findViewById(R.id.image_setting);
            viewHolder.imageViewpatient.setImageResource(R.drawable.circle_show_patient_name);
            // The tag carries the holder, so a recycled row can reach its views without calling
            // findViewById again.
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: use the holder that belongs to this view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Settings visibility is set on every bind, new or recycled row, from the list size now.
        if (supportDetailModels.size()>1) {
            // With two patients the icon shows on both rows; with a single patient it is hidden.
            viewHolder.image_setting.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.image_setting.setVisibility(View.GONE);
        }
        viewHolder.textViewpatient.setText(supportDetailModels.get(position).getName());
        // An empty name gives an empty initial.
        viewHolder.textview_onimagepatient.setText(Util.getInitial(supportDetailModels.get(position).getName()));
        // Listeners are replaced on each bind, so a recycled row's listener refers to this
        // position, not the one the row was first built for.
        viewHolder.textViewpatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientlist.onListItemClick(supportDetailModels.get(position).getId(),supportDetailModels.get(position).getName());
                // The preference is written after the callback returns, so the callback still sees
                // the previously stored id.
                Prefrences.setString("PREF_CLINICIAN_CLICK_ID",String.valueOf(supportDetailModels.get(position).getId()));
            }
        });
        viewHolder.image_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientlist.onSettingClickListener(supportDetailModels.get(position).getId(),position);
                Log.e("idd","iiddd"+supportDetailModels.get(position).getId());
            }
        });

        return convertView;
    }

    class ViewHolder
    {
        Prefrences login_pref;
        TextView textViewpatient,textview_onimagepatient;
        ImageView imageViewpatient,image_setting;

    }
    protected void onHandleIntent(Intent intent) {

    }
    /**
     * Implemented by the hosting context; onListItemClick gets the id and name, and
     * onSettingClickListener gets the id and row position.
     */
    public interface Patientlist
    {
        void onListItemClick(int id,String patientname);
        void onSettingClickListener(int id,int pos);
    }
}
