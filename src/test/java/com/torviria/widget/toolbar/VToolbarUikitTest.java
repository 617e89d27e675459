package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VToolbarUikitTest {
    @Test
    public void navigationAndMoreButtonReachTheScreen() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        int[] clicks = new int[2];
        toolbar.setTitle("More");
        toolbar.setNavigationIcon(VToolbar.NAVIGATION_BACK);
        toolbar.setNavigationOnClickListener(v -> clicks[0]++);
        assertEquals(View.GONE, toolbar.getPopupView().getVisibility());
        toolbar.r(true);
        toolbar.getPopupView().setOnClickListener(v -> clicks[1]++);

        assertTrue(toolbar.getNavigationView().performClick());
        assertTrue(toolbar.getPopupView().performClick());
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        assertEquals("More", toolbar.getTitle().toString());
        toolbar.r(false);
        assertEquals(View.GONE, toolbar.getPopupView().getVisibility());
    }
}
