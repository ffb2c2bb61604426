/*
 * Shows a two-step coach-mark overlay. Tapping the plus mark hides it and reveals the person mark,
 * and tapping the person mark asks the host MainActivity to remove this fragment. The host must be
 * a MainActivity, since the cast in the second click would otherwise fail.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.R;

public class CoachMarkperson extends Fragment {

    RelativeLayout coachmarkperson, coachmarkplus;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coach_markperson, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        coachmarkperson = (RelativeLayout) getView().findViewById(R.id.coachmarkperson);
        coachmarkplus = (RelativeLayout) getView().findViewById(R.id.coachmarkplus);

        coachmarkplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting visibility of both marks comes from the layout. This click only
                // moves the overlay from the plus step to the person step.
                coachmarkplus.setVisibility(View.GONE);
                coachmarkperson.setVisibility(View.VISIBLE);
            }
        });
        coachmarkperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity) getActivity();
                mainActivity.removeFragment(CoachMarkperson.this);
            }
        });
    }
}
