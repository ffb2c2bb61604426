/*
 * Shows a list of reach messages as swipeable RecyclerView rows and deletes a row's message on the
 * server. Each bind picks a picture from the model's image keyword, quotes the message, and labels
 * the row Sent or Received with the date and time on separate lines. The right-edge delete panel
 * is enabled only when the logged-in name matches the reach list's name, ignoring case. Tapping
 * delete starts a DeleteCall whose listener is this adapter and stores the row position.
 * onHttpResponse then passes that position to the host's onDelete, while a plain row tap goes to
 * onRemoveItemInterface.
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
import com.cynolix.proxii.ModelClasses.ReachDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.DeleteCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SwipeReachAdapter extends RecyclerSwipeAdapter<SwipeReachAdapter.ReachSimpleHolder> implements AsyncTaskListener {
    private Context context;
    private ArrayList<ReachDetailModel> reachDetailModels;
 SwipeReachAdapter.OnListClickInterface onListClickInterface;
    private Prefrences loginpref;
    /**
     * Position of the row whose delete was tapped most recently; onHttpResponse reads it to tell
     * the host which row to remove, and a later tap overwrites it.
     */
    private int deletePosition;



    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public int getDeletePosition(){
        return deletePosition;
    }

    public SwipeReachAdapter(Context applicationContext, ArrayList<ReachDetailModel> reachDetailModels, SwipeReachAdapter.OnListClickInterface onListClickInterface) {
        this.context = applicationContext;
        this.reachDetailModels = reachDetailModels;
        this.onListClickInterface = onListClickInterface;
    }

    /**
     * Any response, whatever its body or request code, is treated as a finished delete, so the
     * stored position is sent to the host and the wait dialog closes.
     */
    @Override
    public void onHttpResponse(String result, int from_which_call) {
        Log.e("archive ","archive"+result);
        onListClickInterface.onDelete(getDeletePosition());
        ViewUtils.closeDialog();


    }

    /**
     * Only closes the dialog; the host is not called, so the row stays in the list.
     */
    @Override
    public void onError(String error, int from_which_call) {
        Log.e("error ","error "+error);
        ViewUtils.closeDialog();


    }

    /**
     * Callbacks to the host: onRemoveItemInterface gets the tapped row's position, and onDelete
     * gets the stored position once the delete request answers.
     */
    public interface OnListClickInterface {
        void onRemoveItemInterface(int position);
        void onDelete(int position);

    }


    /**
     * Caches the row's child views once per inflated row so that binding does not look them up
     * again.
     */
    public static class ReachSimpleHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView text_message, text_date, text_delete;
        ImageView image_message,badge_reach_message;
        LinearLayout linear_or, left_swipe;
       RelativeLayout relative_reach;


        public ReachSimpleHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_reach);
            text_message = (TextView) itemView.findViewById(R.id.message_text);
            image_message = (ImageView) itemView.findViewById(R.id.message_image);
            text_date = (TextView) itemView.findViewById(R.id.message_date);
          badge_reach_message   = (ImageView) itemView.findViewById(R.id.badge_reach_message);
            left_swipe = (LinearLayout) itemView.findViewById(R.id.reach_left_swipe);
            relative_reach=(RelativeLayout) itemView.findViewById(R.id.relative_reach);

            text_delete = (TextView) itemView.findViewById(R.id.text_delete);

        }
    }

    @Override
    public ReachSimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_reach_swipe, parent, false);
        return new SwipeReachAdapter.ReachSimpleHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReachSimpleHolder viewHolder, final int position) {

        loginpref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
        // PullOut slides the front view aside while the reach_left_swipe panel is dragged in from
        // the right edge.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.reach_left_swipe));


        // Only the owner of the reach list may swipe to delete
        if (Prefrences.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(Prefrences.gettingString("NAME_REACH"))) {
            viewHolder.swipeLayout.setRightSwipeEnabled(true);
        }else{
            viewHolder.swipeLayout.setRightSwipeEnabled(false);

        }
        // The left edge stays disabled for every user, so only the right-edge panel can open.
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);

      // The unseen badge is set only for the list owner; for other users its visibility is left as
      // the layout or an earlier bind set it.
      if (Prefrences.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(Prefrences.gettingString("NAME_REACH"))) {
          if (reachDetailModels.get(position).isSeen()) {
              viewHolder.badge_reach_message.setVisibility(View.GONE);

          } else {
              viewHolder.badge_reach_message.setVisibility(View.VISIBLE);
          }

      }
        // Keywords must match exactly, including case; an unknown keyword leaves the image the row
        // already showed.
        if (reachDetailModels.get(position).getImage().equals("flower")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachflower);
        } else if (reachDetailModels.get(position).getImage().equals("text")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachtt);
        } else if (reachDetailModels.get(position).getImage().equals("cat")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachcat);
        } else if (reachDetailModels.get(position).getImage().equals("heart")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachheart);
        } else if (reachDetailModels.get(position).getImage().equals("sunset")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachsunset);
        } else if (reachDetailModels.get(position).getImage().equals("dog")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachdog);
        } else if (reachDetailModels.get(position).getImage().equals("rainbow")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachrain);
        } else if (reachDetailModels.get(position).getImage().equals("shootingStar")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachstar);
        } else if (reachDetailModels.get(position).getImage().equals("fireworks")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachfire);
        } else if (reachDetailModels.get(position).getImage().equals("puppy")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachpuppy);
        } else if (reachDetailModels.get(position).getImage().equals("rose")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachrose);
        } else if (reachDetailModels.get(position).getImage().equals("teddy")) {
            viewHolder.image_message.setImageResource(R.mipmap.reachteddy);
        }
        // Wraps the message in two single quotes on each side.
        viewHolder.text_message.setText("''" + reachDetailModels.get(position).getMessage() + "''");

        SimpleDateFormat sdf;
        // Every field in this pattern has a fixed width: MM/dd/yy is 8 characters, index 8 is the
        // space, and the time with its AM/PM marker begins at index 9.
        sdf = new SimpleDateFormat("MM/dd/yy hh:mm a");
        Date date = reachDetailModels.get(position).getDate();
        String datetext = sdf.format(date);
        // This log starts its second part at index 8, so it keeps the leading space that timenew
        // leaves out.
        Log.e("dddd", "getView: " + datetext.substring(0, 8));
        Log.e("ddddd", "gdjdjhdjetView: " + datetext.substring(8, datetext.length()));
        // Split the formatted text into the date part and the time part
        String datenew = datetext.substring(0, 8);
        String timenew = datetext.substring(9, datetext.length());
        loginpref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);


        // Rows sent by someone other than the logged-in user are labelled "Received", and the
        // user's own "Sent".
        if (!Prefrences.gettingString("PREF_LOGIN_ID").equals(String.valueOf(reachDetailModels.get(position).getSender()))) {

            // The sender id is turned into a string so it can be compared with the stored login
            // id.
            viewHolder.text_date.setText("Received" + "\n" + datenew + "\n" + timenew);
        } else {
            viewHolder.text_date.setText("Sent" + "\n" + datenew + "\n" + timenew);
        }
        // The listener keeps the position from this bind, so the host receives that value when the
        // row is tapped.
        viewHolder.relative_reach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onListClickInterface.onRemoveItemInterface(position);
            }
        });
  // The row is not removed here. It closes, the request is sent and the position is stored, and
  // removal waits for onHttpResponse.
  viewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          viewHolder.swipeLayout.close();
          listDelteItem(reachDetailModels.get(position).getId());
          setDeletePosition(position);


      }
  });


        // Every callback is empty, so opening or closing a row does nothing beyond the swipe
        // itself.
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


    }

    @Override
    public int getItemCount() {
        return reachDetailModels.size();
    }

    /**
     * The same SwipeLayout id serves every position; RecyclerSwipeAdapter uses it to find each
     * row's swipe view.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_reach;
    }


    /**
     * Builds the delete URL from the base URL, the endpoint, the message id and the auth token as
     * a query parameter, and sends it with request code 7 to this adapter. The wait dialog is
     * shown after the call starts and is closed by onHttpResponse or onError. Any exception is
     * printed and swallowed; if it is thrown before showDialog, no dialog appears and the host is
     * never told.
     */
    void listDelteItem(int archive_id) {
        try {
            Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
            final String auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            DeleteCall deletecall = new DeleteCall(context, CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + archive_id + "?" + "token=" + auth_token, null, SwipeReachAdapter.this, 7, true, false, "");
            deletecall.execute();
            // The logged URL leaves out the token query.
            Log.e("Delete call ","Delete call "+ CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + archive_id);
            ViewUtils.showDialog(context, context.getString(R.string.Please_wait), context.getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
