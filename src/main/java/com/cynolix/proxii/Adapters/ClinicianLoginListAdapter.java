/*
 * Fills a list with one row per SupportDetailModel, showing its name and, on a circle image, the
 * name's first character. Tapping the name stores the item's id in preferences under
 * PREF_CLINICIAN_CLICK_ID and then passes the id and name to the ClinicianLogin callback.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import java.util.ArrayList;

public class ClinicianLoginListAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only ever holds the views of the last row built.
     */
    ViewHolder viewHolder;
    private Context context;
    private ArrayList<SupportDetailModel> supportDetailModels;

    public ClinicianLoginListAdapter(Context c, ArrayList<SupportDetailModel> supportDetailModels, ClinicianLogin clinicianLogin) {
        context = c;
        this.supportDetailModels = supportDetailModels;
        this.clinicianLogin = clinicianLogin;
    }

    @Override
    public int getCount() {
        return supportDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ClinicianLogin clinicianLogin;

    public interface ClinicianLogin {
        void clinicianListItemClick(int id, String name);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a fresh row.
        viewHolder = new ViewHolder();
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grid = inflater.inflate(R.layout.clinicianloginpatientlist, parent, false);
        viewHolder.textViewpatient = (TextView) grid.findViewById(R.id.textviewitem_patient);
        viewHolder.imageViewpatient = (ImageView) grid.findViewById(R.id.circl_image_list_patient);
        viewHolder.textview_onimagepatient = (TextView) grid.findViewById(R.id.textview_onimage_patient);
        viewHolder.imageViewpatient.setImageResource(R.drawable.circle_show_patient_name);
       viewHolder.textViewpatient.setText(supportDetailModels.get(position).getName());
        // The badge shows the name's first character. An empty name makes substring throw
        // StringIndexOutOfBoundsException; a client without a name gets no initial.
        viewHolder.textview_onimagepatient.setText(supportDetailModels.get(position).getName() == null ? "" : supportDetailModels.get(position).getName().substring(0,1));
        // Only the name text responds to taps. The circle image and its initial do not.
        viewHolder.textViewpatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the callback, so the callback can already read it. An
                // id of 42 is stored as "42".
                Prefrences.setString("PREF_CLINICIAN_CLICK_ID", String.valueOf(supportDetailModels.get(position).getId()));
                Log.e("chceckclinician", "chceckclinicianPREF_CLINICIAN_CLICK_ID");
                clinicianLogin.clinicianListItemClick(supportDetailModels.get(position).getId(), supportDetailModels.get(position).getName());
            }
        });
        return grid;
    }

    /**
     * Groups the row's views only. It is not set as a tag and is not read back.
     */
    class ViewHolder {
        TextView textViewpatient, textview_onimagepatient;
        ImageView imageViewpatient;
        Prefrences login_pref;
    }
}
