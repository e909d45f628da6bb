/*
 * Checks MyApplication's lifecycle tracking: the app counts as foreground while more activities
 * are started than stopped, and the current activity is the one most recently started. With two
 * started and one stopped it stays foreground; with both stopped it is background; starting the
 * first again makes it foreground and current.
 */
package com.syrorex.webapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrorex.webapp.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingTest {

    @Test
    public void foregroundWhileMoreActivitiesStartedThanStopped() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), MyApplication.getCurrentActivity());

        first.pause().stop();
        assertTrue(MyApplication.isIsForeground());
        // Stopping the first activity leaves the current one unchanged, because the second was
        // started later.
        assertSame(second.get(), MyApplication.getCurrentActivity());

        second.pause().stop();
        assertFalse(MyApplication.isIsForeground());

        first.start();
        assertTrue(MyApplication.isIsForeground());
        assertSame(first.get(), MyApplication.getCurrentActivity());
    }
}
