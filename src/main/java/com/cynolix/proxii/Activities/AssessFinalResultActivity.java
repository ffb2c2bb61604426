/*
 * Shows an assessment's final result with a second section that collapses and expands. Tapping the
 * arrow toggles relative_second between visible and gone and swaps the arrow image to match, and
 * the back icon closes the screen.
 */
package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynolix.proxii.R;

public class AssessFinalResultActivity extends BaseActivity implements View.OnClickListener{

    ImageView back_icon_result,image_downs;
    RelativeLayout relative_first, relative_second;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_final_result);

        relative_first = (RelativeLayout)findViewById(R.id.relative_first);
        relative_second = (RelativeLayout)findViewById(R.id.relative_second);
        back_icon_result = (ImageView)findViewById(R.id.back_icon_result);
        back_icon_result.setOnClickListener(this);
        image_downs = (ImageView)findViewById(R.id.image_downs);
        image_downs.setOnClickListener(this);
        relative_second.setOnClickListener(this);
        relative_first.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == image_downs){
            // GONE rather than INVISIBLE, so the collapsed section frees its space in the layout.
            relative_second.setVisibility(relative_second.getVisibility() == View.VISIBLE ?View.GONE:View.VISIBLE);
            // This check reads the state just set: a shown section gets the up arrow, a hidden one
            // the down arrow.
            if(relative_second.getVisibility() == View.VISIBLE){
                image_downs.setImageResource(R.mipmap.up_arrow);
            }
            else {
                image_downs.setImageResource(R.mipmap.down_arrow);
            }
        }
        else if(v == back_icon_result){
            onBackPressed();
        }
    }
}
