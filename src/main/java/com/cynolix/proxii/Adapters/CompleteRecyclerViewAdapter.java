/*
 * Feeds a RecyclerView from one mixed list holding two kinds of rows: assessment notifications and
 * completed-assessment score rows, told apart by their runtime class in getItemViewType. When a
 * notification row is tapped and the network is up, it sends a GET for that assessment's content
 * tagged with page id 94 and stores the row's id in notificationId. When that response arrives,
 * onHttpResponse turns the JSON into an AssessmentContentModelClass and opens
 * AssessQuestionActivity with the model and the stored id. A completed row shows the last entry of
 * its score list and, when tapped, opens MfqActivity with the whole list. The adapter is its own
 * AsyncTaskListener, so responses and errors for its requests come back to this object.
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
import android.widget.Toast;

import com.cynolix.proxii.Activities.AssessQuestionActivity;
import com.cynolix.proxii.Activities.MfqActivity;
import com.cynolix.proxii.ModelClasses.AssessGraphDataModel;
import com.cynolix.proxii.ModelClasses.AssessNotificationModel;
import com.cynolix.proxii.ModelClasses.AssessmentContentModelClass;
import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentChoices;
import com.cynolix.proxii.ModelClasses.ContentOptions;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCallWithoutCookies;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AsyncTaskListener {
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
     * these same two values, so they must stay distinct.
     */
    private final int typeNotification = 0;
    private final int typeGraph = 1;
    private Context context;
    /**
     * Mixed list of AssessNotificationModel and AssessGraphDataModel objects, kept by reference as
     * passed in; the row at position p is items.get(p), and that object's class decides its
     * layout.
     */
    ArrayList<Object> items;
    /**
     * Id of the most recently tapped notification; set in the row click handler and read in
     * onHttpResponse to fill the "idintent" extra. Starts at 0.
     */
    int notificationId =0;
    public CompleteRecyclerViewAdapter(Context context, ArrayList<Object> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes from getItemViewType; an item of any other class gives -1 and falls into
        // default, which still inflates the notification layout, so a holder is always returned.
        switch (viewType) {
            case typeNotification:
                View v1 = inflater.inflate(R.layout.assess_notification_layout, parent, false);
                viewHolder = new AssesNotificationHolder(v1);
                break;
            case typeGraph:
                View v2 = inflater.inflate(R.layout.asesslistcompleted, parent, false);
                viewHolder = new AssesscompletedListHolder(v2);
                break;
            default:
                View v = inflater.inflate(R.layout.assess_notification_layout, parent, false);
                viewHolder = new AssesNotificationHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts items.get(position) to the model class that getItemViewType matched,
        // which is also the class that decided the holder type in onCreateViewHolder, so both
        // casts agree.
        switch (getItemViewType(position)) {
            case typeNotification:
                AssessNotificationModel model = (AssessNotificationModel) items.get(position);

                configureViewHolder1((AssesNotificationHolder) holder, position,model);
                break;
            case typeGraph:
                AssessGraphDataModel model2 = (AssessGraphDataModel) items.get(position);
                configureViewHolder2((AssesscompletedListHolder) holder, position,model2);
                break;
            // Items of any other class (view type -1) get a notification holder but are left
            // unbound.
            default:
                break;
        }
    }

    /**
     * Sets the assessment name and a click handler; the model is final, so the handler acts on the
     * item bound here. position is not used.
     */
    public void configureViewHolder1(final AssesNotificationHolder holder, int position, final AssessNotificationModel model) {
            holder.tv_assignmnegt.setText(model.getAssessment_name());
        holder.relative_main_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is requested and notificationId keeps its earlier
                // value; only a short toast is shown.
                if(Util.haveNetworkConnection(context)){
                    assessmentContent(model.getAssessment());
                    // Assigned after assessmentContent returns; onHttpResponse takes the id from
                    // this field, not from the response, when it builds the intent.
                    notificationId =model.getId();
                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * Fills a completed-assessment row from the last element of model.getScore(): colour and score
     * text, assessment name, allowed viewers, date and who completed it. When the score list is
     * empty, none of the row's views are changed and only the click handler is set.
     */
    public void configureViewHolder2(AssesscompletedListHolder assesscompletedListHolder, final int position, final AssessGraphDataModel model) {
        AssessGraphDataModel contact =  model;
        assesscompletedListHolder.proxiSiglton = ProxiSiglton.getInstance();
        ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();


        if (contact.getScore().size() > 0) {
            // Above 15 shows the red background, and exactly 0 also shows it. For 0, the label and
            // number are hidden and text_for_zero is shown instead. Anything else from 1 to 15
            // gets the normal background. A recycled row first gets back the label and number.
            assesscompletedListHolder.text_onrelative.setVisibility(View.VISIBLE);
            assesscompletedListHolder.text_number_layout.setVisibility(View.VISIBLE);
            assesscompletedListHolder.text_for_zero.setVisibility(View.GONE);
            // Examples: a last score of 16 gives the red background with the number shown, 15
            // gives the normal background, and 0 gives red with text_for_zero in place of the
            // label and number.
            if (contact.getScore().get(contact.getScore().size() - 1).getScore() > 15) {
                assesscompletedListHolder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_red));
            }else if(contact.getScore().get(contact.getScore().size() - 1).getScore() == 0){
                assesscompletedListHolder.text_onrelative.setVisibility(View.INVISIBLE);
                assesscompletedListHolder.text_number_layout.setVisibility(View.INVISIBLE);
                assesscompletedListHolder.text_for_zero.setVisibility(View.VISIBLE);
                assesscompletedListHolder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_red));
            }
            else {
                assesscompletedListHolder.relative_mood_date.setBackground(context.getResources().getDrawable(R.drawable.assesscompleted_background));
            }
        }
        if (contact.getScore().size() > 0) {
            String username = contact.getScore().get(contact.getScore().size() - 1).getUser_name();
            String requestername = contact.getScore().get(contact.getScore().size() - 1).getRequester_name();
            assesscompletedListHolder.text_onrelative.setText(contact.getScore().get(contact.getScore().size() - 1).getAssessment_name());
            assesscompletedListHolder.text_for_zero.setText(contact.getScore().get(contact.getScore().size() - 1).getAssessment_name());
            assesscompletedListHolder.text_number_layout.setText(String.valueOf(contact.getScore().get(contact.getScore().size() - 1).getScore()));
            // Ids of the users allowed to view this result; each one is matched against the member
            // list held by ProxiSiglton to get a display name.
            ArrayList<Integer> id = contact.getScore().get(contact.getScore().size()-1).getAllowedviewers();
            memberDetailModels = assesscompletedListHolder.proxiSiglton.getArrayMemberDetaiil();

            String datarec = "";
            // When the allowed-viewer list is null, text_requestername is not set at all.
            if (id != null) {
                int count = 0;
                boolean flag = false;
                int i, j;
                // flag is set when the logged-in user is one of the allowed viewers
                for (int k = 0; k < id.size(); k++) {

                    if (Prefrences.gettingString("PREF_LOGIN_ID").equalsIgnoreCase(String.valueOf(id.get(k)))) {
                        flag = true;
                    }
                }
                // Builds a comma-separated name list. Every matched name gets a trailing ", "
                // except a name matched for the last id when the user is not a viewer. Ids with no
                // matching member add nothing, and a member listed twice in the singleton list is
                // added twice.
                for (i = 0; i < id.size(); i++) {

                    for (j = 0; j < memberDetailModels.size(); j++) {
                        if (memberDetailModels.get(j).getId() == id.get(i)) {
                            if (i < id.size() - 1)
                                datarec = datarec + memberDetailModels.get(j).getName() + ", ";
                            else {
                                if(flag) {
                                    datarec = datarec + memberDetailModels.get(j).getName() + ", ";
                                }else {
                                    datarec = datarec + memberDetailModels.get(j).getName();
                                }
                            }
                            count++;
                        }
                    }
                }

                // Appends "You" once for each allowed-viewer id equal to the login id. With ids
                // [3, 7] and members 3 = A and 7 = B, login id 9 gives "A, B" and login id 3 gives
                // "A, B, You". With only member 3 = A and login id 7, the result is "A, You".
                for (i = 0; i < id.size(); i++) {

                    if (Prefrences.gettingString("PREF_LOGIN_ID").equalsIgnoreCase(String.valueOf(id.get(i)))) {
                        datarec = datarec + "You";
                    }
                }
                assesscompletedListHolder.text_requestername.setText(datarec);

            }

            // Shows the date as month/day/four-digit year in the default locale, prefixed with "on
            // ".
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date date = contact.getScore().get(contact.getScore().size() - 1).getDate();
            assesscompletedListHolder.text_ondate.setText("on " + sdf.format(date));

            // The name match ignores case. When someone else completed the assessment, a PATIENT
            // role sees "Unknown" and any other role sees that person's name.
            if (Prefrences.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(username)) {
                assesscompletedListHolder.text_completed.setText("Completed by You");
            } else {
                if(Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")){
                    assesscompletedListHolder.text_completed.setText("Completed by Unknown");
                }else {
                    assesscompletedListHolder.text_completed.setText("Completed by " + username);
                }
            }
        }

        // Opens MfqActivity with the row's whole score list under the "notifictionmodel" extra,
        // not only the last entry shown in the row.
        assesscompletedListHolder.relative_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MfqActivity.class);
                intent.putExtra("notifictionmodel", model.getScore());
                // The transition call after this casts context to Activity, so the adapter needs
                // an Activity context; otherwise that cast throws ClassCastException after the
                // activity has already been started.
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by runtime class; anything that is neither model returns -1.
        if (items.get(position) instanceof AssessNotificationModel)
            return typeNotification;
        else if (items.get(position) instanceof AssessGraphDataModel)
            return typeGraph;
        else
            return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for a notification row: the assessment name text and the clickable container.
     */
    public static class AssesNotificationHolder extends RecyclerView.ViewHolder {
        TextView tv_assignmnegt;
        RelativeLayout relative_main_noti;
        private Prefrences login_pref;
        public AssesNotificationHolder(View itemView) {
            super(itemView);
            tv_assignmnegt = (TextView) itemView.findViewById(R.id.tv_assignmnegt);
            relative_main_noti = (RelativeLayout) itemView.findViewById(R.id.relative_main_noti);

        }
    }
    /**
     * Holder for a completed row; proxiSiglton is filled in at bind time, not in the constructor.
     */
    public static class AssesscompletedListHolder extends RecyclerView.ViewHolder {
        TextView text_onrelative,text_number_layout,text_completed,text_ondate,text_requestername,text_for_zero;
        RelativeLayout relative_mood_date,relative_main;
        Prefrences login_pref;
        ProxiSiglton proxiSiglton;

        public AssesscompletedListHolder(View itemView) {
            super(itemView);
            text_onrelative = (TextView) itemView.findViewById(R.id.text_onrelative);
            text_number_layout = (TextView) itemView.findViewById(R.id.text_number_layout);
            text_completed = (TextView) itemView.findViewById(R.id.text_completed);
            text_ondate = (TextView) itemView.findViewById(R.id.text_ondate);
            relative_main = (RelativeLayout) itemView.findViewById(R.id.relative_main);
            text_requestername = (TextView) itemView.findViewById(R.id.text_requestername);
            relative_mood_date = (RelativeLayout) itemView.findViewById(R.id.relative_mood_date);
            text_for_zero = (TextView) itemView.findViewById(R.id.text_for_zero);

        }
    }
    /**
     * Sends the content request for one assessment. The URL joins the staging base, the
     * assessmentcontent path, the id and the saved auth token as a token query parameter. Page id
     * 94 tags the call so that onHttpResponse can recognise its response. An exception thrown
     * while building or starting the call is only printed, and the loading dialog is then skipped.
     */
    void assessmentContent(int assessmentid){
        try {

            Prefrences.getInstance(context,PrefKEYConst.PREF1KKEY);

            final String auth_token;

            auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            GetCallWithoutCookies getCall = new GetCallWithoutCookies(CONSTANTS.Staging_URL + CONSTANTS.assessmentcontent+assessmentid+"?token="+auth_token, null, this, 94);
            Log.e("Get call ","Get call "+CONSTANTS.Staging_URL + CONSTANTS.assessmentcontent+assessmentid);
            getCall.execute();
            // The dialog is closed by the page-94 response or by onError.
            ViewUtils.showDialog(context, context.getString(R.string.Please_wait), context.getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callfragment ","callfragment"+callResponse);

        // Only page id 94 is handled: it closes the loading dialog; a null body is ignored.
        if (pageId == 94) {
            ViewUtils.closeDialog();
            if (callResponse != null) {
                try {
                    // The body must be a JSON object; a parse failure lands in the catch below,
                    // which only prints it, so no screen opens.
                    JSONObject jsonObject = new JSONObject(callResponse);
                    AssessmentContentModelClass assessmentContentModelClass = new AssessmentContentModelClass();
                    // Each key is copied only when present, so absent fields are left unset. A
                    // present key of the wrong type throws and ends parsing, and the question
                    // screen is not opened.
                    if (jsonObject.has("id")) {
                        assessmentContentModelClass.setId(jsonObject.getInt("id"));
                    }
                    if (jsonObject.has("name")) {
                        assessmentContentModelClass.setName(jsonObject.getString("name"));
                    }

                    if (jsonObject.has("heading")) {
                        assessmentContentModelClass.setHeading(jsonObject.getString("heading"));
                    }
                    if (jsonObject.has("instructions")) {
                        assessmentContentModelClass.setInstructions(jsonObject.getString("instructions"));
                    }

                    if (jsonObject.has("length")) {
                        assessmentContentModelClass.setLength(jsonObject.getInt("length"));
                    }

                    // The question screen opens only when "sections" is present. Without it,
                    // nothing is started.
                    if (jsonObject.has("sections")) {
                        JSONArray jsoncontentsectionarray = jsonObject.getJSONArray("sections");
                        ArrayList<AssessmentContentSections> AssessmentContentSections_list = new ArrayList<>();
                        // Walks the sections, then each section's questions, then each question's
                        // options object and its choices. Each level's list is built in its loop
                        // and attached to its parent once that loop ends.
                        for (int j = 0; j < jsoncontentsectionarray.length(); j++) {
                            AssessmentContentSections contentSections = new AssessmentContentSections();
                            JSONObject jsoncontentsectionObject = jsoncontentsectionarray.getJSONObject(j);

                            if (jsoncontentsectionObject.has("heading")) {
                                contentSections.setSectionheadings(jsoncontentsectionObject.getString("heading"));
                            }
                            if (jsoncontentsectionObject.has("description")) {
                                contentSections.setSectiondescriptions(jsoncontentsectionObject.getString("description"));
                            }
                            if (jsoncontentsectionObject.has("questions")) {
                                JSONArray jsonquestionarray = jsoncontentsectionObject.getJSONArray("questions");
                                ArrayList<ContentQuestions> contentQuestionses_list = new ArrayList<>();
                                for (int k = 0; k < jsonquestionarray.length(); k++) {
                                    ContentQuestions contentQuestions = new ContentQuestions();
                                    JSONObject jsonquestionobject = jsonquestionarray.getJSONObject(k);

                                    if (jsonquestionobject.has("text")) {
                                        contentQuestions.setText(jsonquestionobject.getString("text"));
                                    }
                                    if (jsonquestionobject.has("input_type")) {
                                        contentQuestions.setInputtype(jsonquestionobject.getString("input_type"));
                                    }
                                    if (jsonquestionobject.has("scored")) {
                                        contentQuestions.setScored(jsonquestionobject.getBoolean("scored"));
                                    }
                                    if (jsonquestionobject.has("required")) {
                                        contentQuestions.setRequired(jsonquestionobject.getBoolean("required"));
                                    }
                                    // options is read as a single object, not an array; min_val
                                    // and max_val are stored as strings.
                                    if (jsonquestionobject.has("options")) {
                                        ContentOptions contentOptions = new ContentOptions();
                                        JSONObject jsonoptionobject = jsonquestionobject.getJSONObject("options");

                                        if (jsonoptionobject.has("min_val")) {
                                            contentOptions.setMinvalue(jsonoptionobject.getString("min_val"));
                                        }
                                        if (jsonoptionobject.has("max_val")) {
                                            contentOptions.setMaxvalue(jsonoptionobject.getString("max_val"));
                                        }
                                        if (jsonoptionobject.has("choices")) {
                                            JSONArray jsonchoicesarray = jsonoptionobject.getJSONArray("choices");
                                            ArrayList<ContentChoices> contentChoices_list = new ArrayList<>();
                                            for (int m = 0; m < jsonchoicesarray.length(); m++) {
                                                ContentChoices contentChoices = new ContentChoices();
                                                JSONObject jsonchoiceobject = jsonchoicesarray.getJSONObject(m);

                                                if (jsonchoiceobject.has("text")) {
                                                    contentChoices.setText(jsonchoiceobject.getString("text"));
                                                }
                                                if (jsonchoiceobject.has("value")) {
                                                    contentChoices.setValue(jsonchoiceobject.getString("value"));
                                                }
                                                contentChoices_list.add(contentChoices);
                                            }
                                            contentOptions.setContentChoices(contentChoices_list);
                                        }
                                        contentQuestions.setContentOptionses(contentOptions);
                                    }
                                    contentQuestionses_list.add(contentQuestions);
                                }
                                contentSections.setContentQuestionses(contentQuestionses_list);
                            }
                            AssessmentContentSections_list.add(contentSections);
                        }
                        assessmentContentModelClass.setContentSectionses(AssessmentContentSections_list);

                        Intent intent = new Intent(context, AssessQuestionActivity.class);
                        intent.putExtra("questionlistextra", assessmentContentModelClass);
                        // The notification id goes out as a string extra.
                        intent.putExtra("idintent", String.valueOf(notificationId));

                        context.startActivity(intent);
                    }
                    Log.e("", "onHttpResponse: ");

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onError(String error, int pageId) {
        // Runs for any page id: closes the loading dialog opened in assessmentContent and shows
        // the error text.
        ViewUtils.closeDialog();
        ViewUtils.showError(context, error);
    }
}
