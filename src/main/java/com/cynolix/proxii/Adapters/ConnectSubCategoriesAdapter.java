/*
 * Shows one swipeable row per conversation entry in a RecyclerView and opens the full message
 * screen when a row is tapped. Each bind reads the entry at its position. It takes the subject
 * from the first message model whose connect id matches the entry's conversation id, joins every
 * user name with commas and formats the entry's date. A tap looks up that conversation's entries
 * in the shared map by conversation id and sends them, with the whole message list, to
 * ConnectFullmessageScreen as intent extras. The lists and the map are kept by reference, as
 * passed to the constructor.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.cynolix.proxii.Activities.ConnectFullmessageScreen;
import com.cynolix.proxii.Fragments.ConnectFragment;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.ConnectSubMessageCategories;
import com.cynolix.proxii.ModelClasses.UserObject;
import com.cynolix.proxii.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ConnectSubCategoriesAdapter extends RecyclerSwipeAdapter<ConnectSubCategoriesAdapter.SimpleViewHolder> {
    private Context context;
    /**
     * The empty list made here is replaced in the constructor; this list alone sets the row count
     * and is indexed by position on every bind.
     */
    private ArrayList<ConnectSubMessageCategories> connectsubmessage = new ArrayList<>();


    /**
     * Every message model; it is scanned on each bind to find the subject, and sent whole as an
     * extra on tap.
     */
    private ArrayList<ConnectMessageModel> allmsglist;
    /**
     * Maps a conversation id to its entries; read only in messagesinconnect when a row is tapped.
     */
    private HashMap<Integer, ArrayList<ConnectSubMessageCategories>> map = new HashMap<>();


    public ConnectSubCategoriesAdapter(Context context, ArrayList<ConnectSubMessageCategories> objects, ConnectFragment connectFragment, ArrayList<ConnectMessageModel> allmsglist, HashMap<Integer, ArrayList<ConnectSubMessageCategories>> map) {
        this.context = context;
        connectsubmessage = objects;
        this.allmsglist = allmsglist;
        this.map = map;


    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connect_recycler_message_screen, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        final ConnectSubMessageCategories subMessageCategoriesfinal = connectsubmessage.get(position);
        viewHolder.textfirstlineconnect.setText(subMessageCategoriesfinal.getUsers().get(0).getName());
        String singlemsg = "";
        // Linear scan over all messages on each bind; the first match wins, and with no match the
        // second line stays empty.
        for (int i = 0; i < allmsglist.size(); i++) {
            if (subMessageCategoriesfinal.getConversation() == allmsglist.get(i).getConnectid()) {
                singlemsg = allmsglist.get(i).getConnectsubject();
                break;
            }
        }
        viewHolder.textsecondlineconnect.setText(singlemsg);

        // The avatar letter is the first character of the first user's name, the same name shown
        // on the first line.
        viewHolder.textview_onimage_connect.setText(subMessageCategoriesfinal.getUsers().get(0).getName().substring(0, 1));
        ArrayList<UserObject> nameList = subMessageCategoriesfinal.getUsers();

        String name = "";

        // Every name but the last gets a trailing ", ", so users A, B, C give "A, B, C", one user
        // gives just that name, and no users give an empty line.
        for (int j = 0; j < nameList.size(); j++) {

            if (j < nameList.size() - 1) {

                name = name + nameList.get(j).getName() + ", ";

            } else {
                name = name + nameList.get(j).getName();
            }
        }
        viewHolder.textthirdlineconnect.setText(name);
        // Pattern "d MMMM" prints the day number without padding, then the full month name in the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM");
        Date date = subMessageCategoriesfinal.getDate();
        viewHolder.date_connect_message.setText(sdf.format(date));

        viewHolder.relative_recycle_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry was captured as final at bind time, so the tap uses the conversation
                // this row was bound to.
                messagesinconnect(subMessageCategoriesfinal.getConversation());

            }
        });

    }

    void messagesinconnect(int convid) {
        // The list stored for this id, or null when the map has no key for it.
        ArrayList<ConnectSubMessageCategories> messagesinconnectlist = map.get(convid);
        try {
            Intent intent = new Intent(context, ConnectFullmessageScreen.class);
            // The receiving screen must read these same keys; the conversation id is sent as a
            // String, not an int.
            intent.putExtra("fromcategories", true);
            intent.putExtra("connectmessagemodelsextra", allmsglist);
            intent.putExtra("submessage", messagesinconnectlist);
            intent.putExtra("conversationid", String.valueOf(convid));
            // Any exception from building or starting the intent is printed and swallowed, so the
            // tap then has no visible effect.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void markasread() {

    }

    @Override
    public int getItemCount() {
        return connectsubmessage.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row returns the same swipe layout id, which the swipe library uses to find the
        // swipe layout inside each row.
        return R.id.swipe;
    }

    /**
     * Holds the views found once per inflated row, so later binds reuse them without searching
     * again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout swipeLayout;

        TextView date_connect_message;

        TextView textfirstlineconnect;
        TextView textthirdlineconnect;
        TextView textsecondlineconnect;
        TextView textview_onimage_connect;
        RelativeLayout relative_recycle_touch;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (RelativeLayout) itemView.findViewById(R.id.swipe);
            textview_onimage_connect = (TextView) itemView.findViewById(R.id.textview_onimage_connect);
            textfirstlineconnect = (TextView) itemView.findViewById(R.id.textfirstlineconnect);
            textsecondlineconnect = (TextView) itemView.findViewById(R.id.textsecondlineconnect);
            textthirdlineconnect = (TextView) itemView.findViewById(R.id.textthirdlineconnect);
            date_connect_message = (TextView) itemView.findViewById(R.id.date_connect_message);

            relative_recycle_touch = (RelativeLayout) itemView.findViewById(R.id.relative_recycle_touch);

        }
    }
}
