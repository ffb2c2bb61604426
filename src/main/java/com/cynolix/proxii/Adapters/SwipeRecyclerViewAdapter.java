/*
 * Lists conversation summaries in a swipeable RecyclerView and, when a row is tapped, fetches that
 * conversation's messages and opens a full-message screen. onBindViewHolder fills each row from a
 * ConnectMessageModel. With a network connection, a tap calls messagesinconnect, which starts a
 * GET tagged with page id 94 and shows a loading dialog. The adapter is itself the request
 * listener. onHttpResponse turns the reply into one ConnectOnClickMessageModel of non-archived
 * messages and their users, then starts ConnectFullmessageScreen with the row list, that model and
 * the tapped position. onError closes the dialog and shows the error. The fields pos and
 * clickMessageModels carry state from the tap to the later reply.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.cynolix.proxii.Activities.ConnectFullmessageScreen;
import com.cynolix.proxii.Fragments.ConnectFragment;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.ConnectOnClickMessageModel;
import com.cynolix.proxii.ModelClasses.MessagesSubModelClass;
import com.cynolix.proxii.ModelClasses.UsersSubModelClass;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> implements AsyncTaskListener, Serializable {
    /**
     * Row index of the last tap. It is set in the click handler and read in onHttpResponse, where
     * it is sent as the "positionid" extra.
     */
    int pos = 0;
    private Context context;
    private ArrayList<ConnectMessageModel> connectMessageModels = new ArrayList<>();
    /**
     * Holds at most one parsed conversation. It is cleared and refilled on each page-94 reply that
     * has a "messages" key, then sent whole as an intent extra.
     */
    private ArrayList<ConnectOnClickMessageModel> clickMessageModels = new ArrayList<>();
    private final ConnectFragment connectFragment;

    public SwipeRecyclerViewAdapter(Context context, ArrayList<ConnectMessageModel> objects, ConnectFragment connectFragment) {
        this.context = context;
        // Stored as given: getItemCount, binding and the "connectmessagemodelsextra" extra all
        // read this same list.
        this.connectMessageModels = objects;
        this.connectFragment = connectFragment;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //swipe laout file is inflate here
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.connect_recycler_message_screen, parent, false);
        // The holder looks up each child view once per inflated row, so rebinding a recycled row
        // does no view searching.
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        // Every item needs at least one name; an empty first name gives an empty initial.
        ConnectMessageModel item = connectMessageModels.get(position);
        // Only the first name goes on the top line; the third line, built below, shows every name.
        viewHolder.textfirstlineconnect.setText(item.getConnectname().get(0).toString());
        viewHolder.textsecondlineconnect.setText(item.getConnectsubject());
        viewHolder.textview_onimage_connect.setText(Util.getInitial(item.getConnectname().get(0).toString()));
        ArrayList<String> nameList = item.getConnectname();
        String name = "";
        // Joins names with ", " and no separator after the last: ["Ann", "Bob", "Cy"] gives "Ann,
        // Bob, Cy", and ["Ann"] gives "Ann". An empty list never gets here, because get(0) above
        // throws first.
        for (int i = 0; i < nameList.size(); i++) {
            if (i < nameList.size() - 1) {
                name = name + nameList.get(i) + ", ";
            } else {
                name = name + nameList.get(i);
            }
        }

        viewHolder.textthirdlineconnect.setText(name);
        // The badge shows for one or more unread messages. Its count text is set in both cases, so
        // a hidden badge still holds "0".
        if (item.getConnectunread() >= 1) {
            viewHolder.relative_badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.relative_badge.setVisibility(View.GONE);
        }
        viewHolder.badge_count.setText(String.valueOf(item.getConnectunread()));
        // "d MMMM" prints the day without a leading zero and the full month name, in the device's
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM");
        Date date = item.getDate();
        viewHolder.date_connect_message.setText(sdf.format(date));
        // The listener is set again on every bind and captures this bind's position. The
        // conversation id is read from the list at tap time, not at bind time.
        viewHolder.relative_recycle_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.haveNetworkConnection(context)) {
                    messagesinconnect(connectMessageModels.get(position).getConnectid());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
                // Recorded even when there is no network and no request is made.
                pos = position;

            }
        });


    }


    @Override
    public int getItemCount() {
        return connectMessageModels.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    /**
     * Only page id 94 is handled. Its reply closes the loading dialog first; a null body is then
     * ignored, and a JSON error stops parsing and only prints the trace.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // Every reply is logged in full, whatever its page id.
        Log.e("callResponsess ", "callResponsess" + callResponse);
        if (pageId == 94) {
            // The loading dialog opened in messagesinconnect closes whatever the reply holds.
            ViewUtils.closeDialog();
            if (callResponse != null) {
                try {
                    JSONObject jsonObject=new JSONObject(callResponse);
                    ConnectOnClickMessageModel clickMessageModel = new ConnectOnClickMessageModel();
                    MessagesSubModelClass submsgitem;
                    JSONObject jsonMessageObject;
                    ArrayList<MessagesSubModelClass> messageAlist = new ArrayList<>();
                    JSONArray jsonMessageArray, jsonUserArray;
                    /*reading the fields of the main json object*/
                    if (jsonObject.has("id")) {
                        clickMessageModel.setId(jsonObject.getInt("id"));
                    }
                    if (jsonObject.has("creator")) {
                        clickMessageModel.setCreator(jsonObject.getInt("creator"));
                    }
                    if (jsonObject.has("created")) {
                        clickMessageModel.setCreated(jsonObject.getString("created"));
                    }
                    if (jsonObject.has("modified")) {
                        clickMessageModel.setModified(jsonObject.getString("modified"));
                    }
                    if (jsonObject.has("subject")) {
                        clickMessageModel.setSubject(jsonObject.getString("subject"));
                    }
                    // With no "messages" key nothing more happens: no screen opens, no toast
                    // shows, and clickMessageModels keeps its earlier contents.
                    if (jsonObject.has("messages")) {
                        jsonMessageArray = jsonObject.getJSONArray("messages");
                        //Iterating over the messages array, skipping archived messages
                        for (int j = 0; j < jsonMessageArray.length(); j++) {
                            submsgitem = new MessagesSubModelClass();
                            jsonMessageObject = jsonMessageArray.getJSONObject(j);
                            // getBoolean requires the "archived" key. A message without it throws
                            // JSONException, which ends parsing of the whole reply. Archived
                            // messages get no entry at all.
                            if (!jsonMessageObject.getBoolean("archived")) {
                                if (jsonMessageObject.has("id")) {
                                    submsgitem.setSubmessageid(jsonMessageObject.getInt("id"));
                                }
                                if (jsonMessageObject.has("creator")) {
                                    submsgitem.setSubmessagecreator(jsonMessageObject.getInt("creator"));
                                }
                                if (jsonMessageObject.has("conversation")) {
                                    submsgitem.setSubmessageconversation(jsonMessageObject.getInt("conversation"));
                                }
                                if (jsonMessageObject.has("urgent")) {
                                    submsgitem.setSubmessagesurgent(jsonMessageObject.getBoolean("urgent"));
                                }
                                if (jsonMessageObject.has("clinician_flagged")) {
                                    submsgitem.setSubclinicianflagged(jsonMessageObject.getBoolean("clinician_flagged"));
                                }
                                if (jsonMessageObject.has("emergency")) {
                                    submsgitem.setSubmessageemergency(jsonMessageObject.getBoolean("emergency"));
                                }
                                if (jsonMessageObject.has("text")) {
                                    submsgitem.setSubmessagestext(jsonMessageObject.getString("text"));
                                }
                                if (jsonMessageObject.has("created")) {

                                    submsgitem.setSubmessagescreated(jsonMessageObject.getString("created"));
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String datestrings = jsonMessageObject.getString("created");
                                    // split "date T time" and drop the trailing zone letter from the time
                                    String[] strings = datestrings.split("T");
                                    String datestring = strings[0];
                                    String timestring = strings[1];
                                    // Removes only the last character, the zone letter: the time
                                    // is read in UTC, as the server sends it.
                                    timestring = timestring.substring(0, strings[1].length() - 1);
                                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Date date = null;
                                    try {
                                        // parse(String) stops at the end of the pattern, so a
                                        // fraction of a second left after the seconds is ignored
                                        // rather than rejected.
                                        date = sdf.parse(datestring + " " + timestring);
                                    } catch (ParseException e) {
                                        // On a parse failure the date stays null, and the message
                                        // is still added with a null date.
                                        e.printStackTrace();
                                    }
                                    submsgitem.setDatemessage(date);
                                    // Only the raw date part from the server is kept here; it is
                                    // not shifted to local time the way the parsed Date is.
                                    submsgitem.setDateStringmessage(datestring);
                                }
                                if (jsonMessageObject.has("read_by")) {
                                    // The read_by ids are copied in server order, and duplicates
                                    // are kept.
                                    JSONArray jsonreadArray = jsonMessageObject.getJSONArray("read_by");
                                    ArrayList<Integer> readbyList = new ArrayList<>();
                                    for (int m = 0; m < jsonreadArray.length(); m++) {
                                        jsonreadArray.getInt(m);
                                        readbyList.add(jsonreadArray.getInt(m));
                                    }
                                    submsgitem.setRead_by(readbyList);
                                }
                                if (jsonMessageObject.has("flagged")) {
                                    submsgitem.setSubmessagesflagged(jsonMessageObject.getBoolean("flagged"));
                                }
                                if (jsonMessageObject.has("archived")) {
                                    // The value stored here is always false, since archived
                                    // messages were skipped above.
                                    submsgitem.setSubmessagesarchived(jsonMessageObject.getBoolean("archived"));
                                }
                                if (jsonMessageObject.has("draft")) {
                                    submsgitem.setSubmessagesdraft(jsonMessageObject.getBoolean("draft"));
                                }

                                UsersSubModelClass usersSubModelClass;
                                // Each user object becomes one UsersSubModelClass in array order.
                                // Missing keys leave defaults, and a message without "users" gets
                                // no list set.
                                if (jsonMessageObject.has("users")) {
                                    jsonUserArray = jsonMessageObject.getJSONArray("users");
                                    ArrayList<UsersSubModelClass> userAlist = new ArrayList<>();
                                    JSONObject jsonObjectusers;
                                    for (int k = 0; k < jsonUserArray.length(); k++) {
                                        usersSubModelClass = new UsersSubModelClass();
                                        jsonObjectusers = jsonUserArray.getJSONObject(k);
                                        if (jsonObjectusers.has("id")) {
                                            usersSubModelClass.setSubusersId(jsonObjectusers.getInt("id"));
                                        }
                                        if (jsonObjectusers.has("email")) {
                                            usersSubModelClass.setSubusersemail(jsonObjectusers.getString("email"));
                                        }
                                        if (jsonObjectusers.has("image")) {
                                            usersSubModelClass.setSubusersimage(jsonObjectusers.getString("image"));
                                        }
                                        if (jsonObjectusers.has("first_name")) {
                                            usersSubModelClass.setSubusersfirstname(jsonObjectusers.getString("first_name"));
                                        }
                                        if (jsonObjectusers.has("last_name")) {
                                            usersSubModelClass.setSubuserslastname(jsonObjectusers.getString("last_name"));
                                        }
                                        if (jsonObjectusers.has("name")) {
                                            usersSubModelClass.setSubusersname(jsonObjectusers.getString("name"));
                                        }
                                        if (jsonObjectusers.has("has_access")) {
                                            usersSubModelClass.setSubuserhasaccess(jsonObjectusers.getBoolean("has_access"));
                                        }
                                        if (jsonObjectusers.has("admin")) {
                                            usersSubModelClass.setSubuseradmin(jsonObjectusers.getBoolean("admin"));
                                        }
                                        if (jsonObjectusers.has("last_login")) {
                                            usersSubModelClass.setSubuserslastlogin(jsonObjectusers.getString("last_login"));
                                        }
                                        if (jsonObjectusers.has("is_vpa")) {
                                            usersSubModelClass.setUserisvpa(jsonObjectusers.getBoolean("is_vpa"));
                                        }
                                        userAlist.add(usersSubModelClass);

                                    }
                                    submsgitem.setUsersSubModelClass(userAlist);
                                }
                                messageAlist.add(submsgitem);
                            }
                        }
                        // The list may be empty if the server sent no messages or every message
                        // was archived.
                        clickMessageModel.setMessageslist(messageAlist);
                        clickMessageModels.clear();
                        clickMessageModels.add(clickMessageModel);

                        // An empty list shows a toast instead of opening the full-message screen.
                        if (clickMessageModel.getMessageslist().size() > 0) {
                            Intent intent = new Intent(context, ConnectFullmessageScreen.class);
                            intent.putExtra("fromcategories", false);
                            // Each extra is passed as a Serializable list. The position goes as a
                            // String, so the receiving screen reads it as a string extra.
                            intent.putExtra("connectmessagemodelsextra", connectMessageModels);
                            intent.putExtra("onclickmessagemodel", clickMessageModels);
                            intent.putExtra("positionid", String.valueOf(pos));
                            Log.e("posiddd", "posidd" + clickMessageModels.get(0).getId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "No Messages here", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onError(String error, int pageId) {
        // Closes the dialog and shows the error for any page id, so a failure on another request
        // also closes a dialog opened for page 94.
        Log.e("error ", "error " + error);
        ViewUtils.closeDialog();
        ViewUtils.showError(context, error);
    }

    /**
     * Builds the URL as base URL, message path, conversation id, then "?token=" and the stored
     * auth token; for conversation 12 the path ends "12?token=". The reply comes back through
     * onHttpResponse or onError with page id 94. The stored roles string is also passed to
     * GetCall.
     */
    void messagesinconnect(int conversationid) {

        try {
            Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
            String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            /*    get call to fetch the messages of the selected conversation*/
            GetCall getCall = new GetCall(context, CONSTANTS.Staging_URL + CONSTANTS.messageinconnect + conversationid + "?token=" + auth_token, null, this, 94, true, true, currentroles);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations);
            getCall.execute();
            // Shown after the request starts and closed in onHttpResponse or onError.
            ViewUtils.showDialog(context, context.getString(R.string.Please_wait), context.getString(R.string.loading));

        } catch (Exception exception) {
            exception.printStackTrace();

        }

    }

    /**
     * Static holder whose constructor caches the row's views by id; the fields are package-visible
     * so onBindViewHolder can set them directly.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView textview_onimage_connect, textfirstlineconnect, textsecondlineconnect, textthirdlineconnect, date_connect_message, badge_count;
        ImageView badge_connect;
        RelativeLayout swipeLayout, relative_badge, relative_recycle_touch;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (RelativeLayout) itemView.findViewById(R.id.swipe);
            textview_onimage_connect = (TextView) itemView.findViewById(R.id.textview_onimage_connect);
            textfirstlineconnect = (TextView) itemView.findViewById(R.id.textfirstlineconnect);
            badge_connect = (ImageView) itemView.findViewById(R.id.badge_connect);
            badge_count = (TextView) itemView.findViewById(R.id.badge_count);
            relative_badge = (RelativeLayout) itemView.findViewById(R.id.relative_badge);
            textsecondlineconnect = (TextView) itemView.findViewById(R.id.textsecondlineconnect);
            textthirdlineconnect = (TextView) itemView.findViewById(R.id.textthirdlineconnect);
            date_connect_message = (TextView) itemView.findViewById(R.id.date_connect_message);
            relative_recycle_touch = (RelativeLayout) itemView.findViewById(R.id.relative_recycle_touch);
        }

    }
}
