/*
 * Shows a list of books in a RecyclerView, each row with a title, detail text and an image that
 * Picasso loads from the model's image value. Tapping a row opens LearnBooksWebView with that
 * model's url under the "urlEnter" extra. The list is kept by reference from the constructor, so
 * its size and contents drive getItemCount and each bind.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cynolix.proxii.Activities.LearnBooksWebView;
import com.cynolix.proxii.Fragments.LearnFragment;
import com.cynolix.proxii.ModelClasses.LearnBookRecycleModel;
import com.cynolix.proxii.R;

import java.util.List;

public class LearnBookRecycleAdapter extends RecyclerView.Adapter<LearnBookRecycleAdapter.FriendListViewHolder> {

    Context context;

    private List<LearnBookRecycleModel> arrayListFriends;

    /**
     * Printing the size dereferences the list, so a null list throws here.
     */
    public LearnBookRecycleAdapter(Context context, List<LearnBookRecycleModel> contactList, LearnFragment learnFragment) {
            this.context=context;
            this.arrayListFriends=contactList;
        System.out.println("arrayss "+contactList.size());
    }


    @Override
    public LearnBookRecycleAdapter.FriendListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; attachToRoot is false because the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.learnfragment_recycleviewadapter_latout, parent, false);
        return new LearnBookRecycleAdapter.FriendListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LearnBookRecycleAdapter.FriendListViewHolder holder, final int position) {
        LearnBookRecycleModel contact = arrayListFriends.get(position);
        holder.textView_Title.setText(contact.getTitle());
        // The listener captures the bind position and reads the url only when tapped, so it uses
        // whichever model sits at that index then.
        holder.relative_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, LearnBooksWebView.class);
                // LearnBooksWebView must read the url back under this same "urlEnter" key.
                intent.putExtra("urlEnter",arrayListFriends.get(position).getUrl());
                context.startActivity(intent);


            }
        });

        holder.textView_Explanation.setText(contact.getDetail());
        // Picasso loads the image asynchronously, so this call returns before the image appears in
        // the view.
        Picasso.with(context).load(contact.getImage()).into(holder.image_book);

    }

    @Override
    public int getItemCount() {
        return arrayListFriends.size();
    }

    /**
     * Views found once per inflated row; the view with id text_author_name shows the model's
     * detail text.
     */
    public static class FriendListViewHolder extends RecyclerView.ViewHolder {

        TextView textView_Title,textView_Explanation;
        ImageView image_book;
        RelativeLayout relative_main;
        public FriendListViewHolder(View itemView) {
            super(itemView);
            textView_Title = (TextView) itemView.findViewById(R.id.text_book_name);
            textView_Explanation = (TextView) itemView.findViewById(R.id.text_author_name);
            image_book = (ImageView) itemView.findViewById(R.id.book_image);
            relative_main = (RelativeLayout) itemView.findViewById(R.id.relative_main);
        }
    }
}
