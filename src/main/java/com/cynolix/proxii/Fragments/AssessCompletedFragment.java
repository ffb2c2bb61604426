/*
 * Shows a screen whose button opens SetReminderActivity for a result. When that activity returns
 * RESULT_OK with the extra "setreminder" equal to "finishsetreminder", the fragment adds an
 * Assess_AssessmentCompleted fragment into its replace_assignment container and hides the top
 * section. The request code in assesscode ties the launch to the result. Results with other codes,
 * other result codes or other extra values change nothing.
 */
package com.cynolix.proxii.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.proxii.Activities.SetReminderActivity;
import com.cynolix.proxii.R;

public class AssessCompletedFragment extends Fragment {
    Button button_set_reminder;
    FrameLayout replace_assignment;
    RelativeLayout relative_top_assess;
    /**
     * Request code sent with the launch and checked in onActivityResult. Any other code is
     * ignored.
     */
    private int assesscode = 445;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assess_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        toolbar_text.setVisibility(View.VISIBLE);
        button_set_reminder = (Button) getView().findViewById(R.id.button_set_reminder);
        replace_assignment = (FrameLayout) getView().findViewById(R.id.replace_assignment);
        relative_top_assess = (RelativeLayout) getView().findViewById(R.id.relative_top_assess);
        button_set_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SetReminderActivity.class);
                // Started from the fragment rather than the activity, so the result is delivered
                // to this fragment's onActivityResult.
                startActivityForResult(i, assesscode);
                getActivity().overridePendingTransition(R.anim.slideup, R.anim.slidedown);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == assesscode) {
            if (resultCode == getActivity().RESULT_OK) {
                // data and this extra must be non-null here, because a switch on a null String
                // throws NullPointerException.
                String assess_reminder = data.getStringExtra("setreminder");
                switch (assess_reminder) {
                    case "finishsetreminder":
                        // Uses the activity's fragment manager, but the container it fills is a
                        // view inside this fragment's own layout.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        replace_assignment.setVisibility(View.VISIBLE);
                        fragmentTransaction.add(replace_assignment.getId(), new Assess_AssessmentCompleted());
                        fragmentTransaction.commit();
                        // INVISIBLE hides the top section but keeps its space in the layout,
                        // unlike GONE.
                        relative_top_assess.setVisibility(View.INVISIBLE);
                        break;

                }
            }
        }
    }
}
