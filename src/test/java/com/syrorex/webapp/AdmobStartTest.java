/*
 * Checks that MyApplication.onCreate stores an AdmobHandler in SwingSingleton only while
 * IS_USE_ADMOB is on, and that in this build start-up alone does not initialise MobileAds; an
 * explicit initialize call does.
 */
package com.syrorex.webapp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.syrorex.webapp.admob.AdmobHandler;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.application.MyApplication;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobStartTest {

    @Test
    public void startStoresTheAdmobHandlerOnlyWhenAdmobIsOn() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Cleared first, so the null check below reflects this onCreate and not an earlier one.
        SwingSingleton.getInstance().setAdmobInterface(null);
        app.onCreate();
        assertNull(SwingSingleton.getInstance().getAdmobInterface());

        SwingVariable.IS_USE_ADMOB = true;
        // The static flag is restored in finally even if onCreate throws, so other tests see it
        // off.
        try {
            app.onCreate();
        } finally {
            SwingVariable.IS_USE_ADMOB = false;
        }
        AdmobInterface admob = SwingSingleton.getInstance().getAdmobInterface();
        assertTrue(admob instanceof AdmobHandler);
        // string/appid is empty in this build, so the start leaves initialising to a set app id.
        assertNull(MobileAds.initializedWith);
        // initialize passes the context straight to MobileAds.initialize, which keeps it in
        // initializedWith.
        admob.initialize(app);
        assertSame(app, MobileAds.initializedWith);
    }
}
