/*
 * RecyclerView adapter that shows one card per assessment entry, built from the last score in that
 * entry's score list. onBindViewHolder picks the card background and which title view to show from
 * that score, fills in the names and date, and makes the card open MfqActivity with the entry's
 * score list. The adapter also implements AsyncTaskListener and has a method that starts a GET
 * request for a user's chart data, passing itself as the listener under page id 68.
 */
package com.cynolix.proxii.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.proxii.Activities.MfqActivity;
import com.cynolix.proxii.ModelClasses.AssessGraphDataModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AssessCompletedListAdapter extends RecyclerView.Adapter<AssessCompletedListAdapter.AssesscompletedListHolder> implements AsyncTaskListener {
    Context context;
    ArrayList<AssessGraphDataModel> topList;

    public AssessCompletedListAdapter(Context context, ArrayList<AssessGraphDataModel> topList) {
        this.context = context;
        this.topList = topList;
        System.out.println("arrayss "+topList.size());
    }

    @Override
    public AssesscompletedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.asesslistcompleted,parent,false);
        return new AssesscompletedListHolder(view);
    }

    @Override
    public void onBindViewHolder(AssesscompletedListHolder holder, final int position) {
        AssessGraphDataModel contact = topList.get(position);
        // Only the last score entry drives the card. Above 15 gives a red background. Exactly 0
        // gives red, with the name in text_for_zero replacing the title and number. Anything else
        // uses the default background. Example: 16 is red, 15 is default. An empty score list
        // skips all of this. A recycled card first gets back its title and number.
        if (contact.getScore().size() > 0) {
            holder.text_onrelative.setVisibility(View.VISIBLE);
            holder.text_number_layout.setVisibility(View.VISIBLE);
            holder.text_for_zero.setVisibility(View.GONE);
            if (contact.getScore().get(contact.getScore().size() - 1).getScore() > 15) {
                holder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_red));
            } else if (contact.getScore().get(contact.getScore().size() - 1).getScore() == 0) {
                holder.text_onrelative.setVisibility(View.INVISIBLE);
                holder.text_number_layout.setVisibility(View.INVISIBLE);
                holder.text_for_zero.setVisibility(View.VISIBLE);
                holder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_red));
            } else {
                holder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_background));
            }
        }
        // This repeats the size check. With an empty score list, a recycled card keeps the texts
        // it had from an earlier bind.
        if (contact.getScore().size() > 0) {

            // The requester and user names are compared to the stored login name, ignoring case,
            // so the card is worded from the viewer's side. For example, if the requester matches,
            // the line reads "You," followed by the user name; otherwise it reads the requester
            // name, a comma and the user name.
            String username = contact.getScore().get(contact.getScore().size() - 1).getUser_name();
            String requestername = contact.getScore().get(contact.getScore().size() - 1).getRequester_name();
            holder.text_onrelative.setText(contact.getScore().get(contact.getScore().size() - 1).getAssessment_name());
            // text_for_zero gets the same title, so it is ready when the zero-score branch above
            // shows it in place of text_onrelative.
            holder.text_for_zero.setText(contact.getScore().get(contact.getScore().size() - 1).getAssessment_name());
            holder.text_number_layout.setText(String.valueOf(contact.getScore().get(contact.getScore().size() - 1).getScore()));
            if (Prefrences.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(requestername)) {
                holder.text_requestername.setText("You," + contact.getScore().get(contact.getScore().size() - 1).getUser_name());
            } else {
                holder.text_requestername.setText(contact.getScore().get(contact.getScore().size() - 1).getRequester_name() + "," + contact.getScore().get(contact.getScore().size() - 1).getUser_name());
            }
            // The date is shown month first with a four-digit year and prefixed by "on". A new
            // formatter is made on each bind, and a null date would make format throw.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

            Date date = contact.getScore().get(contact.getScore().size() - 1).getDate();

            holder.text_ondate.setText("on " + sdf.format(date));
            if (Prefrences.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(username)) {
                holder.text_completed.setText("Completed by you");
            } else {
                holder.text_completed.setText("Completed by " + username);
            }

        }
        // position is captured at bind time. The click reads topList at that index when tapped and
        // passes that entry's score list as the "notifictionmodel" extra.
        holder.relative_main.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The transition call after startActivity casts the
                                                        // Context to Activity, so this adapter must be built
                                                        // with an Activity.
                                                        Intent intent = new Intent(context, MfqActivity.class);
                                                        intent.putExtra("notifictionmodel", topList.get(position).getScore());
                                                        context.startActivity(intent);
                                                        ((Activity) context).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                                    }
                                                });
    }

    @Override
    public int getItemCount() {
        return topList.size();
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {

    }

    @Override
    public void onError(String error, int pageId) {

    }
    /**
     * Reads the stored token and roles, builds a GET URL with the token, the user id and all=1,
     * and runs GetCall with this adapter as listener and page id 68, so any reply is delivered to
     * onHttpResponse or onError. Any exception thrown while building or starting the call is
     * printed and goes no further.
     */
    void completedAssessmentChartData(int userid){
        Prefrences.getInstance(context,PrefKEYConst.PREF1KKEY);
        String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
        String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
        try{
            GetCall getCall = new GetCall(context, CONSTANTS.Staging_URL + CONSTANTS.completedassessmentchartdata +"?token="+auth_token+"&user="+userid+"&all=1" ,null, this, 68, true,true,currentroles);
            // The auth token is kept out of the log
            Log.e("Get call " , "Get call "+CONSTANTS.Staging_URL + CONSTANTS.completedassessmentchartdata);
            getCall.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds one card's views, looked up once when the holder is created, so binding only sets
     * text, visibility and background.
     */
    public static class AssesscompletedListHolder extends RecyclerView.ViewHolder{
        TextView text_onrelative,text_number_layout,text_completed,text_ondate,text_requestername;
        RelativeLayout relative_main;
        Prefrences login_pref;
        RelativeLayout relative_mood_date;
        TextView text_for_zero;
        public AssesscompletedListHolder(View itemView) {
            super(itemView);
            text_onrelative = (TextView)itemView.findViewById(R.id.text_onrelative);
            text_number_layout = (TextView)itemView.findViewById(R.id.text_number_layout);
            text_completed = (TextView)itemView.findViewById(R.id.text_completed);
            text_ondate = (TextView)itemView.findViewById(R.id.text_ondate);
            relative_main = (RelativeLayout)itemView.findViewById(R.id.relative_main);
            text_requestername = (TextView)itemView.findViewById(R.id.text_requestername);
            relative_mood_date = (RelativeLayout)itemView.findViewById(R.id.relative_mood_date);
            text_for_zero = (TextView)itemView.findViewById(R.id.text_for_zero);
        }
    }
}
