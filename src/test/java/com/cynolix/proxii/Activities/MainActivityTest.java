/*
 * Checks MainActivity's tab bar and how a result from the profile screen moves the dashboard on to
 * the connect section. shown idles the main looper before it looks up the fragment in a container,
 * so a transaction committed by a tab click is applied first. It returns null for an empty
 * container.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.Fragments.AssessFragment;
import com.cynolix.proxii.Fragments.ConnectFragment;
import com.cynolix.proxii.Fragments.DashBoardFragment;
import com.cynolix.proxii.Fragments.LearnFragment;
import com.cynolix.proxii.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    static Class<?> shown(MainActivity main, int container) {
        // Pending fragment transactions run on the looper; without this idle the previous fragment
        // would still be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(container);
        return fragment == null ? null : fragment.getClass();
    }

    @Test
    public void opensOnDashboardAndSwitchesSections() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        assertEquals(DashBoardFragment.class, shown(main, R.id.main_container));
        main.findViewById(R.id.tab_connect).performClick();
        assertEquals(ConnectFragment.class, shown(main, R.id.main_container));
        main.findViewById(R.id.tab_assess).performClick();
        assertEquals(AssessFragment.class, shown(main, R.id.main_container));
        main.findViewById(R.id.tab_learn).performClick();
        assertEquals(LearnFragment.class, shown(main, R.id.main_container));
        main.findViewById(R.id.tab_reach).performClick();
        // Reach is a separate activity, not a fragment, so only the started intent is checked.
        assertEquals(ReachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tab_dashboard).performClick();
        assertEquals(DashBoardFragment.class, shown(main, R.id.main_container));
    }

    @Test
    public void profileResultReachesDashboardWhichOpensConnect() throws Exception {
        final MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        // The dashboard adds this view only after loading, so the test waits until it exists.
        waitFor(() -> main.findViewById(R.id.text_dash_dynamic) != null);
        main.findViewById(R.id.text_dash_dynamic).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        ProfileDetailActivity profile = (ProfileDetailActivity) startActivity(request);
        profile.findViewById(R.id.circle_connect).performClick();
        assertTrue(profile.isFinishing());
        ShadowActivity result = shadowOf(profile);
        // The result is delivered with the original request intent so main can match it to its
        // request; shown then finds Connect.
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals(ConnectFragment.class, shown(main, R.id.main_container));
    }
}
