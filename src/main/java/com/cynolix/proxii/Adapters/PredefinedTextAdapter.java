/*
 * Shows an array of preset texts in a list where the first row is an editable field and every
 * other row is a plain text line. The constructor casts the context both to EditGalleryClicked and
 * to ReachActivity, so only a ReachActivity that implements that interface can host it.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.proxii.Activities.ReachActivity;
import com.cynolix.proxii.R;

public class PredefinedTextAdapter extends BaseAdapter {
    private Context context;
    private String[] texts;
    EditGalleryClicked editGalleryClicked;
    LayoutInflater inflter;
    ReachActivity reachActivity;

    public PredefinedTextAdapter(Context c, String[] texts) {

        context = c;
        this.texts = texts;
        editGalleryClicked=( EditGalleryClicked)context;
        reachActivity=(ReachActivity)context;

    }

    public int getCount() {
        return texts.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; with a null parent the layout's root layout
        // parameters are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.gallery_items, null);
        TextView text_gallery = (TextView) view.findViewById(R.id.text_gallery);
        final EditText edit_gallery = (EditText) view.findViewById(R.id.edit_gallery);
        // The keyboard shows a Done action for the edit field.
        edit_gallery.setImeOptions(EditorInfo.IME_ACTION_DONE);

        text_gallery.setText(texts[i]);
        // Only row 0 is editable: with three texts, row 0 shows the field, and rows 1 and 2 show
        // texts[1] and texts[2].
        if(i==0)
        {
            text_gallery.setVisibility(View.GONE);
        }
        else
        {
            edit_gallery.setVisibility(View.GONE);

        }
        return view;
    }
    /**
     * Implemented by the hosting context, which receives a flag and the entered text.
     */
    public interface  EditGalleryClicked
    {
        void onhide(boolean b,String enter);

    }


}
