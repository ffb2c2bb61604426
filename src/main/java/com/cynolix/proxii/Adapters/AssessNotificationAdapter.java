/*
 * Lists assessment notifications in a RecyclerView and, on a tap, fetches that assessment's
 * content and opens the question screen with it. A tap with network available starts a GET tagged
 * with page id 94 and shows a loading dialog. The adapter is also the request's listener, so the
 * reply comes back to onHttpResponse. There the JSON is turned into a tree of assessment,
 * sections, questions, options and choices, which is handed to AssessQuestionActivity. The field
 * assessmentId carries the tapped id from the click to the reply handler, and each new tap
 * overwrites it.
 */
package com.cynolix.proxii.Adapters;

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
import com.cynolix.proxii.ModelClasses.AssessNotificationModel;
import com.cynolix.proxii.ModelClasses.AssessmentContentModelClass;
import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentChoices;
import com.cynolix.proxii.ModelClasses.ContentOptions;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCallWithoutCookies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the AsyncTaskListener passed to GetCallWithoutCookies, so
 * request results land here rather than in the hosting screen.
 */
public class AssessNotificationAdapter extends RecyclerView.Adapter<AssessNotificationAdapter.AssesNotificationHolder> implements AsyncTaskListener {
    Context context;
    /**
     * Id of the most recently tapped row that had network. It stays 0 until the first such tap,
     * and is sent on as the "idintent" extra.
     */
    int assessmentId=0;
    /**
     * Backing list, kept by reference. Bound positions index straight into it, both for the row
     * text and inside the click handler.
     */
    ArrayList<AssessNotificationModel> notificationModels;
    public AssessNotificationAdapter(Context context, ArrayList<AssessNotificationModel> notificationModels) {
        this.context=context;
        this.notificationModels=notificationModels;

    }

    @Override
    public AssesNotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout params are resolved.
        View view= LayoutInflater.from(context).inflate(R.layout.assess_notification_layout,parent,false);
        return new AssesNotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(AssesNotificationHolder holder, final int position) {
        // The model is used only for the row text. The click handler reads the list again at the
        // position captured by this bind.
        final AssessNotificationModel model = notificationModels.get(position);
        holder.tv_assignmnegt.setText(model.getAssessment_name());
        // A new listener is set on every bind and replaces the one left on a recycled holder. It
        // holds the position from this bind.
        holder.relative_main_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, only a toast is shown; no request is made and assessmentId is left
                // unchanged.
                if (Util.haveNetworkConnection(context)) {
                    // assessmentId is assigned right after the request starts. onHttpResponse reads it, so
                    // this assignment has to be in place before that handler runs.
                    assessmentContent(notificationModels.get(position).getAssessment());
                   assessmentId = notificationModels.get(position).getAssessment();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly.
        return notificationModels.size();
    }

    /**
     * Looks up the row's title and clickable container once per inflated row, so binding only sets
     * text and a listener.
     */
    public static class AssesNotificationHolder extends RecyclerView.ViewHolder {
        private Prefrences login_pref;
        TextView tv_assignmnegt;
        RelativeLayout relative_main_noti;

        public AssesNotificationHolder(View itemView) {
            super(itemView);
            tv_assignmnegt = itemView.findViewById(R.id.tv_assignmnegt);
            relative_main_noti = itemView.findViewById(R.id.relative_main_noti);
        }
    }
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // 94 is the request code passed in assessmentContent. Replies tagged with any other page
        // id are ignored here.
        if (pageId == 94) {
            // The loading dialog closes whatever the reply holds. On a null response nothing is
            // built.
            ViewUtils.closeDialog();
            if (callResponse != null) {
                try {
                    // A malformed body throws here and is caught below. By then the dialog is
                    // already closed, so the user sees nothing further.
                    JSONObject jsonObject = new JSONObject(callResponse);
                    AssessmentContentModelClass assessmentContentModelClass=new AssessmentContentModelClass();
                    // Every top-level key is optional, and missing keys leave the model's
                    // defaults. A value of the wrong type, such as a non-numeric "id" for getInt,
                    // throws and aborts the whole parse.
                    if(jsonObject.has("id")){
                        assessmentContentModelClass.setId(jsonObject.getInt("id"));
                    }
                    if(jsonObject.has("name")){
                        assessmentContentModelClass.setName(jsonObject.getString("name"));
                    }
                    if(jsonObject.has("heading")){
                        assessmentContentModelClass.setHeading(jsonObject.getString("heading"));
                    }
                    if(jsonObject.has("instructions")){
                        assessmentContentModelClass.setInstructions(jsonObject.getString("instructions"));
                    }
                    if(jsonObject.has("length")){
                        assessmentContentModelClass.setLength(jsonObject.getInt("length"));
                    }
                    // The activity opens only when "sections" is present. Without it the parsed
                    // header fields are discarded.
                    if(jsonObject.has("sections")){
                        // Nesting example:
                        // {"sections":[{"heading":"A","questions":[{"text":"Q","options":{"choices":[{"text":"Yes","value":"1"}]}}]}]}
                        // becomes one section holding one question whose options hold one choice.
                        JSONArray jsoncontentsectionarray=jsonObject.getJSONArray("sections");
                        ArrayList<AssessmentContentSections> AssessmentContentSections_list=new ArrayList<>();
                        // Every section object is added, even one with no keys. Its question list
                        // is set only when "questions" exists.
                        for (int j=0;j<jsoncontentsectionarray.length();j++) {
                            AssessmentContentSections contentSections = new AssessmentContentSections();
                            JSONObject jsoncontentsectionObject = jsoncontentsectionarray.getJSONObject(j);
                            if (jsoncontentsectionObject.has("heading")) {
                                contentSections.setSectionheadings(jsoncontentsectionObject.getString("heading"));
                            }
                            if (jsoncontentsectionObject.has("description")) {
                                contentSections.setSectiondescriptions(jsoncontentsectionObject.getString("description"));
                            }
                            if (jsoncontentsectionObject.has("questions")) {
                                JSONArray jsonquestionarray=jsoncontentsectionObject.getJSONArray("questions");
                                ArrayList<ContentQuestions> contentQuestionses_list=new ArrayList<>();
                                // Each question is added in reply order. Its options object is
                                // built only when the "options" key is present.
                                for (int k=0;k<jsonquestionarray.length();k++) {
                                    ContentQuestions contentQuestions = new ContentQuestions();
                                    JSONObject jsonquestionobject=jsonquestionarray.getJSONObject(k);
                                    if(jsonquestionobject.has("text")){
                                        contentQuestions.setText(jsonquestionobject.getString("text"));
                                    }
                                    if(jsonquestionobject.has("input_type")){
                                        contentQuestions.setInputtype(jsonquestionobject.getString("input_type"));
                                    }
                                    if(jsonquestionobject.has("scored")){
                                        contentQuestions.setScored(jsonquestionobject.getBoolean("scored"));
                                    }
                                    if(jsonquestionobject.has("required")){
                                        contentQuestions.setRequired(jsonquestionobject.getBoolean("required"));
                                    }
                                    // "options" is read as an object, not an array. min_val and
                                    // max_val go through getString, which turns numbers into their
                                    // text form, so 5 becomes "5".
                                    if(jsonquestionobject.has("options")){
                                        ContentOptions contentOptions=new ContentOptions();
                                        JSONObject jsonoptionobject=jsonquestionobject.getJSONObject("options");
                                        if(jsonoptionobject.has("min_val")){
                                            contentOptions.setMinvalue(jsonoptionobject.getString("min_val"));
                                        }
                                        if(jsonoptionobject.has("max_val")){
                                            contentOptions.setMaxvalue(jsonoptionobject.getString("max_val"));
                                        }
                                        // The choices list is attached only when "choices" exists.
                                        // Otherwise the options keep just the min and max values.
                                        if (jsonoptionobject.has("choices")){
                                            JSONArray jsonchoicesarray=jsonoptionobject.getJSONArray("choices");
                                            ArrayList<ContentChoices> contentChoices_list=new ArrayList<>();
                                            for (int m=0;m<jsonchoicesarray.length();m++) {
                                                ContentChoices contentChoices = new ContentChoices();
                                                JSONObject jsonchoiceobject=jsonchoicesarray.getJSONObject(m);
                                                if(jsonchoiceobject.has("text")){
                                                    contentChoices.setText(jsonchoiceobject.getString("text"));
                                                }
                                                if(jsonchoiceobject.has("value")){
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
                        // The whole parsed tree rides in the intent as an extra and is opened from
                        // the context given to the constructor.
                        Intent intent = new Intent(context, AssessQuestionActivity.class);
                        intent.putExtra("questionlistextra", assessmentContentModelClass);
                        // The id is sent as text, so an assessmentId of 12 goes out as "12".
                        intent.putExtra("idintent", String.valueOf(assessmentId));
                        context.startActivity(intent);
                    }

                    Log.e("", "onHttpResponse: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * A failed request, of any page id, closes the loading dialog and shows the error.
     */
    @Override
    public void onError(String error, int pageId) {
        ViewUtils.closeDialog();
        ViewUtils.showError(context, error);
    }
    /**
     * Builds the content URL from the staging base, the content path, the id and a "?token=" query
     * with the stored auth token. For id 7 this gives base + path + "7?token=" + token. It then
     * starts the GET with this adapter as listener and page id 94.
     */
    void assessmentContent(int assessmentid) {
        try {
            // The returned instance is not kept. The token is then read through the static getter.
            Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
            String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            GetCallWithoutCookies getCall = new GetCallWithoutCookies(CONSTANTS.Staging_URL + CONSTANTS.assessmentcontent + assessmentid+"?token="+auth_token, null, this, 94);
            // The logged URL leaves out the token query.
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.assessmentcontent+assessmentid);
            getCall.execute();
            // The dialog is shown after the request starts. onHttpResponse for page 94, or
            // onError, closes it.
            ViewUtils.showDialog(context, context.getString(R.string.Please_wait), context.getString(R.string.loading));
        } catch (Exception e) {
            // If anything before this point throws, the exception is only printed and no dialog
            // appears.
            e.printStackTrace();
        }
    }
}
