/*
 * Shows five welcome pages in a swipeable pager with a circle indicator beneath it, and offers two
 * ways out: the already-have-an-account text opens Sign_in and the create-account button opens
 * AccountInvitationActivity. onCreate finds the indicator and builds the pager adapter before it
 * calls setupViewPager, which needs both fields to be set. Neither handler finishes this screen,
 * so pressing back from either target returns here.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.CirclePageIndicator;
import com.cynolix.proxii.Adapters.Sectionpageradapter;
import com.cynolix.proxii.Fragments.Welcome_five;
import com.cynolix.proxii.Fragments.Welcome_four;
import com.cynolix.proxii.Fragments.Welcome_one;
import com.cynolix.proxii.Fragments.Welcome_three;
import com.cynolix.proxii.Fragments.Welcome_two;
import com.cynolix.proxii.R;

public class Welcome_screen extends BaseActivity{
    TextView already_account_welcome;
    Button welcome_createaccount;
    private Sectionpageradapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private CirclePageIndicator circular_indicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        circular_indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        already_account_welcome = (TextView)findViewById(R.id.already_account_welcome);
        already_account_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Welcome_screen.this, Sign_in.class);
                startActivity(i);
            }
        });
        // Created before setupViewPager runs, because that method adds the pages to this field
        // rather than to an adapter of its own.
        mSectionsPagerAdapter = new Sectionpageradapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(mViewPager);
        welcome_createaccount = (Button)findViewById(R.id.welcome_createaccount);
        welcome_createaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Welcome_screen.this, AccountInvitationActivity.class);
                startActivity(i);


            }
        });
    }
    /**
     * The order in which pages are added here is the swipe order, with Welcome_one first. The
     * indicator is bound only after the adapter is set, so it sees all five pages. The parameter
     * shadows the field of the same name, but the only caller passes that field, so both refer to
     * the same pager.
     */
    private void setupViewPager(ViewPager mViewPager) {
        mSectionsPagerAdapter.addFragment(new Welcome_one(), "oneeee");
        mSectionsPagerAdapter.addFragment(new Welcome_two(), "two");
        mSectionsPagerAdapter.addFragment(new Welcome_three(), "three");
        mSectionsPagerAdapter.addFragment(new Welcome_four(), "four");
        mSectionsPagerAdapter.addFragment(new Welcome_five(),"five");
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        circular_indicator.setViewPager(mViewPager);
    }
}
