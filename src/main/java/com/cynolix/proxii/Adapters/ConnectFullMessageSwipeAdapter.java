/*
 * Binds a list of message items to swipeable RecyclerView rows. Each row shows the sender's name
 * and initial, the message text, a date, an unread badge, and archive and flag state. Taps on the
 * swipe actions, the star and the row surface send HTTP requests through PostCallWithcookies or
 * PutcallWithcookies, with this adapter as the listener. Before an archive or mark-as-read
 * request, the tapped position is stored in a field. onHttpResponse later reads that field and
 * passes it to OnRemoveItemInterface, choosing the method by page id. Each field holds one
 * position, so a second tap before the first response overwrites it.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.cynolix.proxii.ModelClasses.MessagesSubModelClass;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCallWithcookies;
import com.cynolix.proxii.http.PutcallWithcookies;
import com.cynolix.proxii.Utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ConnectFullMessageSwipeAdapter extends RecyclerSwipeAdapter<ConnectFullMessageSwipeAdapter.ConnectSimpleViewHolder> implements AsyncTaskListener {

    /**
     * Used to read preferences, build HTTP calls and show dialogs.
     */
    private Context mcontext;
    private Prefrences loginpref;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * and the caller share one list.
     */
    private ArrayList<MessagesSubModelClass> connectMessageModelsfull = new ArrayList<MessagesSubModelClass>();
    /**
     * Receives the stored row position once an archive or mark-as-read response arrives.
     */
    OnRemoveItemInterface anInterface;
    /**
     * Position of the most recent archive or delete tap, read in onHttpResponse for page id 8.
     */
    private int archievePosition;
    /**
     * Position of the most recent mark-as-read tap, read in onHttpResponse for page id 22.
     */
    private int markAsRead;


    public int getMarkAsRead() {
        return markAsRead;
    }

    public void setMarkAsRead(int markAsRead) {
        this.markAsRead = markAsRead;
    }

    /**
     * onRemoveItemInterface is called after an archive response and onMarkItem after a
     * mark-as-read response, each with the stored position.
     */
    public interface OnRemoveItemInterface {
        void onRemoveItemInterface(int position);

        void onMarkItem(int position);
    }

    public void setArchievePosition(int archievePosition) {
        this.archievePosition = archievePosition;
    }

    public int getArchievePosition() {
        return archievePosition;
    }

    public ConnectFullMessageSwipeAdapter(Context applicationContext, ArrayList<MessagesSubModelClass> connectMessageModelsfull, OnRemoveItemInterface anInterface) {
        this.mcontext = applicationContext;
        this.connectMessageModelsfull = connectMessageModelsfull;
        this.anInterface = anInterface;

    }

    @Override
    public ConnectSimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_full_message_layout, parent, false);
        return new ConnectSimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ConnectSimpleViewHolder viewHolder, final int position) {
        final MessagesSubModelClass item = connectMessageModelsfull.get(position);
        // Prefrences.getInstance is called before the static gettingString read below, in the same
        // order as the request methods use.
        loginpref = Prefrences.getInstance(mcontext, PrefKEYConst.PREF1KKEY);
        viewHolder.textfirstlineconnect_fullmessage.setText(item.getUsersSubModelClass().get(0).getSubusersname());
        // Needs at least one user. An empty name gives an empty initial.
        viewHolder.textview_onimage_connect_fullmessage.setText(Util.getInitial(item.getUsersSubModelClass().get(0).getSubusersname()));
        viewHolder.message_text_new.setText(item.getSubmessagestext());
        // Output pattern for both date branches, e.g. "March 05,02:30 PM", in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,hh:mm a");

        // A null read list is treated as read, so the badge and mark-as-read label are hidden.
        if(item.getRead_by()!=null)
        {

            // The stored login id is parsed as an int for the lookup; a non-numeric id makes
            // parseInt throw NumberFormatException.
            if(item.getRead_by().contains(Integer.parseInt(Prefrences.gettingString("PREF_LOGIN_ID")))){
                // INVISIBLE keeps the label's space in the swipe area, while GONE removes the
                // badge from the layout.
                viewHolder.text_markasread.setVisibility(View.INVISIBLE);
                viewHolder.relative_badge_full.setVisibility(View.GONE);
            } else {
                viewHolder.text_markasread.setVisibility(View.VISIBLE);
                viewHolder.relative_badge_full.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            viewHolder.text_markasread.setVisibility(View.INVISIBLE);
            viewHolder.relative_badge_full.setVisibility(View.GONE);
        }

        // A parsed Date is used when present; otherwise the raw created string is parsed.
        if (item.getDatemessage() != null) {
            Date date = item.getDatemessage();
            viewHolder.textsecondlineconnect_fullmessage.setText(sdf.format(date));
        } else {
            // Fallback for a raw "dateTtime" string. The final character of the time part, the
            // zone letter, is dropped, e.g. "10:05:09Z" becomes "10:05:09", before both parts are
            // joined with a space and read as a 24-hour UTC time, as the server sends it.
            String[] strings = item.getSubmessagescreated().split("T");
            String dateString = strings[0];
            String timeString = strings[1].substring(0, strings[1].length() - 1);
            SimpleDateFormat newsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            newsdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                // If parsing fails, the trace is printed and date stays null when it reaches
                // format below.
                date = newsdf.parse(dateString + " " + timeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.textsecondlineconnect_fullmessage.setText(sdf.format(date));
        }


        if (position == 0) {
            viewHolder.linear_or.setVisibility(View.VISIBLE);
        }

        // The label names the action a tap will take, so an archived row offers "Unarchive".
        if (item.isSubmessagesarchived()) {
            viewHolder.text_archive.setText("Unarchive");
        } else {
            viewHolder.text_archive.setText("Archive");
        }

        // The star image and the label both follow the item's flagged state when the row is bound.
        if (item.isSubmessagesflagged()) {
            viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_full);
            viewHolder.text_flag.setText("Unflag");
        } else {
            viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_empty);
            viewHolder.text_flag.setText("Flag");
        }


        // Each listener uses the position captured when the row was bound, not a position looked
        // up at click time.
        viewHolder.text_archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.close();
                // The current archived value is passed, and archieve sends its opposite.
                archieve(connectMessageModelsfull.get(position).getSubmessageid(), connectMessageModelsfull.get(position).isSubmessagesarchived());
                // Stored so that the archive response can report this row to
                // onRemoveItemInterface.
                setArchievePosition(position);
                Log.e("connectid0", "connectid" + connectMessageModelsfull.get(position).getSubmessageid());
                Log.e("archivevalue", "archivevalue" + connectMessageModelsfull.get(position).isSubmessagesarchived());

            }
        });


        viewHolder.text_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.close();
                // The current flagged value is passed, and flagged sends its opposite.
                flagged(connectMessageModelsfull.get(position).getSubmessageid(), connectMessageModelsfull.get(position).isSubmessagesflagged());
                // The item keeps the value just sent; the label and star are toggled from the
                // label's current text.
                connectMessageModelsfull.get(position).setSubmessagesflagged(!connectMessageModelsfull.get(position).isSubmessagesflagged());
                if (viewHolder.text_flag.getText().toString().equalsIgnoreCase("Flag")) {
                    viewHolder.text_flag.setText("Unflag");
                    viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_full);
                } else {
                    viewHolder.text_flag.setText("Flag");
                    viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_empty);
                }
                Log.e("connectid0", "connectid" + connectMessageModelsfull.get(position).getSubmessageid());
                Log.e("flag", "flag" + connectMessageModelsfull.get(position).isSubmessagesflagged());
            }
        });

        // Delete does the same as the archive label: it toggles archived and stores the position
        // for removal.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.close();
                archieve(connectMessageModelsfull.get(position).getSubmessageid(), connectMessageModelsfull.get(position).isSubmessagesarchived());
                setArchievePosition(position);
            }
        });


        // The label is hidden at once. The badge stays until the caller handles onMarkItem after
        // the response.
        viewHolder.text_markasread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewHolder.swipeLayout.close();
                markasread(connectMessageModelsfull.get(position).getSubmessageid());
                viewHolder.text_markasread.setVisibility(View.INVISIBLE);
                setMarkAsRead(position);

            }
        });

        // PullOut moves the action view in beside the surface as the row is dragged.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Does the same as the flag label, without logging. The local flag value and the on-screen
        // state are toggled before any response arrives.
        viewHolder.connect_full_message_emptystar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.close();
                flagged(connectMessageModelsfull.get(position).getSubmessageid(), connectMessageModelsfull.get(position).isSubmessagesflagged());
                connectMessageModelsfull.get(position).setSubmessagesflagged(!connectMessageModelsfull.get(position).isSubmessagesflagged());
                if (viewHolder.text_flag.getText().toString().equalsIgnoreCase("Flag")) {
                    viewHolder.text_flag.setText("Unflag");
                    viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_full);
                } else {
                    viewHolder.text_flag.setText("Flag");
                    viewHolder.connect_full_message_emptystar.setImageResource(R.mipmap.star_empty);
                }
            }
        });
        // Dragging from the right edge reveals the left_swipe action view.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.left_swipe));
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });


        // A tap on the row marks it as read only while the mark-as-read label is visible, that is,
        // while the row is unread. Otherwise it does nothing.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolder.text_markasread.getVisibility() == View.VISIBLE) {
                    viewHolder.swipeLayout.close();
                    markasread(connectMessageModelsfull.get(position).getSubmessageid());
                    viewHolder.text_markasread.setVisibility(View.INVISIBLE);
                    setMarkAsRead(position);
                }
            }
        });
        // Lets the RecyclerSwipeAdapter item manager track this position's open or closed swipe
        // state across recycling.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return connectMessageModelsfull.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id that the view holder looks up.
        return R.id.swipe;
    }

    /**
     * Closes the wait dialog for every page id. Flag responses use page id 81 and only reach the
     * log.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        ViewUtils.closeDialog();
        // 8: archive request, 22: mark-as-read request
        if (pageId == 8) {
            anInterface.onRemoveItemInterface(getArchievePosition());
        } else if (pageId == 22) {
            anInterface.onMarkItem(getMarkAsRead());
        }
        Log.e("archive ", "archive" + callResponse);
    }

    /**
     * For any page id, the error is logged and shown, and no interface callback is made, so the
     * list is not changed.
     */
    @Override
    public void onError(String error, int pageId) {
        Log.e("error ", "error " + error);
        ViewUtils.showDialog(mcontext, "Error", "Error");
        ViewUtils.showError(mcontext, "Something went wrong");
        ViewUtils.closeDialog();
    }


    /**
     * Caches the row's view lookups once per inflated row so that binding does not call
     * findViewById again.
     */
    public static class ConnectSimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView textfirstlineconnect_fullmessage, textview_onimage_connect_fullmessage;
        TextView textsecondlineconnect_fullmessage;
        TextView message_text_new;
        LinearLayout left_swipe;
        ImageView delete, connect_full_message_emptystar;
        TextView text_archive;
        TextView text_flag;
        TextView text_markasread;
        RelativeLayout relative_badge_full;
        LinearLayout linear_or;

        boolean archiveValue;

        ConnectFullMessageSwipeAdapter connectFullMessageSwipeAdapter;

        public ConnectSimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            textfirstlineconnect_fullmessage = (TextView) itemView.findViewById(R.id.textfirstlineconnect_fullmessage);
            textsecondlineconnect_fullmessage = (TextView) itemView.findViewById(R.id.textsecondlineconnect_fullmessage);
            textview_onimage_connect_fullmessage = (TextView) itemView.findViewById(R.id.textview_onimage_connect_fullmessage);
            connect_full_message_emptystar = (ImageView) itemView.findViewById(R.id.connect_full_message_emptystar);
            relative_badge_full= (RelativeLayout) itemView.findViewById(R.id.relative_badge_full);
            message_text_new= (TextView) itemView.findViewById(R.id.message_text_new);
            left_swipe= (LinearLayout) itemView.findViewById(R.id.left_swipe);
            text_archive= (TextView) itemView.findViewById(R.id.text_archive);
            text_markasread= (TextView) itemView.findViewById(R.id.text_markasread);
            text_flag= (TextView) itemView.findViewById(R.id.text_flag);
            delete= (ImageView) itemView.findViewById(R.id.delete);
            linear_or= (LinearLayout) itemView.findViewById(R.id.linear_or);

        }
    }
    /**
     * POSTs to the mark-message path for the id, with the auth token both in the query string and
     * in the JSON body. Page id 22 routes the response to onMarkItem.
     */
    void markasread(int messageid) {
        try {
            Prefrences.getInstance(mcontext, PrefKEYConst.PREF1KKEY);
            String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");

            JSONObject request = new JSONObject();
            request.put("token", Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN"));
            PostCallWithcookies postCall = new PostCallWithcookies(
                    mcontext, CONSTANTS.Staging_URL + CONSTANTS.markmessage + messageid + "?token=" + auth_token, request, null, ConnectFullMessageSwipeAdapter.this, 22, true, true, currentroles);
            Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.markmessage + messageid);
            postCall.execute();
            // The wait dialog is shown after execute and closed in onHttpResponse or onError.
            ViewUtils.showDialog(mcontext, mcontext.getString(R.string.Please_wait), mcontext.getString(R.string.loading));
        } catch (Exception e) {
            // Any exception, such as one from building the JSON, is printed. In that case no
            // request is sent and no dialog is shown.
            e.printStackTrace();
        }
    }


    /**
     * PUTs a body whose only field is "flagged" to the same message path that archieve uses, under
     * page id 81. onHttpResponse does not dispatch that page id.
     */
    void flagged(int messageid, boolean flaggedvalue) {
        try {
            Prefrences.getInstance(mcontext, PrefKEYConst.PREF1KKEY);
            String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            JSONObject request = new JSONObject();
            // Sends the opposite of the current value, so one call both flags and unflags.
            request.put("flagged", !flaggedvalue);
            PutcallWithcookies putCall = new PutcallWithcookies(
                    mcontext, CONSTANTS.Staging_URL + CONSTANTS.archievemessages + messageid + "?token=" + auth_token
                    , request, null, ConnectFullMessageSwipeAdapter.this , 81,
                    true, true, currentroles
            );
            Log.e("Put ", "Put call " + CONSTANTS.Staging_URL + CONSTANTS.archievemessages + messageid);
            putCall.execute();
            ViewUtils.showDialog(mcontext, mcontext.getString(R.string.Please_wait), mcontext.getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PUTs the toggled archived value under page id 8. For example, archivevalue false sends
     * {"archived": true}, and the response then calls onRemoveItemInterface with the stored
     * position.
     */
    void archieve(int messageid, boolean archivevalue) {
        try {
            Prefrences.getInstance(mcontext, PrefKEYConst.PREF1KKEY);
            String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            JSONObject request = new JSONObject();
            request.put("archived", !archivevalue);
            PutcallWithcookies putCall = new PutcallWithcookies(
                    mcontext, CONSTANTS.Staging_URL + CONSTANTS.archievemessages + messageid + "?token=" + auth_token
                    , request, null, ConnectFullMessageSwipeAdapter.this, 8,
                    true, true, currentroles
            );
            Log.e("Put ", "Put call " + CONSTANTS.Staging_URL + CONSTANTS.archievemessages + messageid);
            putCall.execute();
            ViewUtils.showDialog(mcontext, mcontext.getString(R.string.Please_wait), mcontext.getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
