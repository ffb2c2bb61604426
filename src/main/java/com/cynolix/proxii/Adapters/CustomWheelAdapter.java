/*
 * Feeds a list of strings to a spinner wheel through ArrayWheelAdapter, passing the context and
 * items to it unchanged.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;

import com.cynolix.proxii.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomWheelAdapter extends ArrayWheelAdapter<String> {

 Context context;
      ArrayList<String> statesList;

    public CustomWheelAdapter(Context context, List<String> items) {
        super(context, items);

    }

}
