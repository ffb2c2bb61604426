/*
 * Lists completed assessments in a vertical RecyclerView with dividers. onViewCreated adds eight
 * entries built from fixed values to the model list, then sets an anonymous adapter over that
 * list. The adapter inflates one asesslistcompleted row per entry and fills four text views from
 * the model's getters. The list is a field, so it belongs to the fragment instance rather than to
 * the view.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.AssessCompletedListAdapter;
import com.cynolix.proxii.DividerItemDecoration;
import com.cynolix.proxii.ModelClasses.AssesscompletedListModel;
import com.cynolix.proxii.R;

import java.util.ArrayList;
import java.util.List;

public class Assess_AssessmentCompleted extends Fragment {

    AssessCompletedListAdapter assessCompletedListAdapter;
    RecyclerView recyclerView_assess_completed;
    List<AssesscompletedListModel> assesscompletedListModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assess__assessment_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        toolbar_text.setVisibility(View.VISIBLE);

        // Vertical and not reversed, so entries appear top to bottom in the order they are added
        // below.
        LinearLayoutManager layoutManager_assesscompleted = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_assess_completed = (RecyclerView) getView().findViewById(R.id.recyclerView_assess_completed);
        recyclerView_assess_completed.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView_assess_completed.setLayoutManager(layoutManager_assesscompleted);

        // Fixed entries, eight in all. The adapter's getItemCount reports this size, and the rows
        // appear in this order.
        assesscompletedListModels.add(new AssesscompletedListModel("12", "Mood", "Hello Mood", "on 12-5-2016"));
        assesscompletedListModels.add(new AssesscompletedListModel("79", "Byy", "Hello Mood", "on 00-00-0000"));
        assesscompletedListModels.add(new AssesscompletedListModel("12", "Hello", "Hello Mood", "on 12-5-2016"));
        assesscompletedListModels.add(new AssesscompletedListModel("39", "Over", "Hello Mood", "on 00-00-0000"));

        assesscompletedListModels.add(new AssesscompletedListModel("42", "Yes", "Hello completed", "on 12-5-2016"));
        assesscompletedListModels.add(new AssesscompletedListModel("89", "Zero", "Hello Mood", "on 00-00-0000"));
        assesscompletedListModels.add(new AssesscompletedListModel("102", "Anxiety", "Hello completed", "on 12-5-2016"));
        assesscompletedListModels.add(new AssesscompletedListModel("279", "Ok", "Hello Mood", "on 00-00-0000"));

        // One completed-assessment card per entry: the number and text in the box, the title and
        // its date beside it.
        recyclerView_assess_completed.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
                // It keeps only itemView, so each bind looks up its text views by id.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.asesslistcompleted, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // position runs from 0 to getItemCount() minus 1, so this get stays in range as
                // long as the list does not shrink without a notify call.
                AssesscompletedListModel model = assesscompletedListModels.get(position);
                ((TextView) holder.itemView.findViewById(R.id.text_number_layout)).setText(model.getLayout_date());
                ((TextView) holder.itemView.findViewById(R.id.text_onrelative)).setText(model.getLayout_text());
                ((TextView) holder.itemView.findViewById(R.id.text_completed)).setText(model.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.text_ondate)).setText(model.getTitle_date());
            }

            @Override
            public int getItemCount() {
                // Reads the live size of the field list. Entries added later only show after a
                // notify call on this adapter.
                return assesscompletedListModels.size();
            }
        });

    }
}
