package com.vivo.renmevex.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    @Test
    public void closesRightAfterCreation() {
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
