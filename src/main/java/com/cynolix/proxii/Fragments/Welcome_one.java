/*
 * Inflates the shared welcome layout and writes pageText into its welcome_text view; subclass
 * constructors assign pageText before onCreateView runs, so each page shows its own text.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolix.proxii.R;

/**
 * First welcome page; the other pages are the same with their own text.
 */
public class Welcome_one extends Fragment {
    protected String pageText = "Welcome to Proxii: your care team around you.";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        ((TextView) view.findViewById(R.id.welcome_text)).setText(pageText);
        return view;
    }
}
