package com.cynolix.proxii.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DashboardTest extends AppTestBase {

    private static View circle(FrameLayout frame, String name) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View c = frame.getChildAt(i);
            if (((TextView) c.findViewById(R.id.text_dash_dynamic)).getText().toString().equals(name)) return c;
        }
        throw new AssertionError("no circle " + name);
    }

    @Test
    public void patientDashboardDrawsTeamWithBadges() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        waitFor(() -> frame.getChildCount() == 3
                && circle(frame, "Clara").findViewById(R.id.relative_badge).getVisibility() == View.VISIBLE);
        assertEquals("Pat", ((TextView) main.findViewById(R.id.patient_name)).getText().toString());
        assertEquals(View.VISIBLE, circle(frame, "Nina").findViewById(R.id.image_question).getVisibility());
        assertEquals(View.INVISIBLE, circle(frame, "Sam").findViewById(R.id.image_question).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relative_connect_with_clinician).getVisibility());
        assertEquals("3", ((TextView) circle(frame, "Clara").findViewById(R.id.count_badge)).getText().toString());
    }
}
