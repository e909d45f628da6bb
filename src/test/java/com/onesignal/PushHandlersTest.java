/*
 * Drives every route a push can take into WebActivity. Foreground pushes go through
 * fireForegroundHandlers with a controller whose processNotification is overridden to capture what
 * would be displayed; opened pushes go straight to notificationOpenedHandler. After each push the
 * main looper is idled, so the runnable posted by runPushNotification has run before the latest
 * AlertDialog and the WebView's last loaded URL are checked. IS_SHOW_FOREGROUND is static and
 * shared, so it is reset after each test.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syrorex.webapp.R;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Drives the push handlers that MyApplication registers with OneSignal. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {
    /**
     * Differs from WEBVIEW_LOAD_SRC, so a load of the push's url can be told apart from the start
     * page.
     */
    private static final String SALE = "https://www.webapp.example/sale";

    @After
    public void showPushesNormally() {
        SwingVariable.IS_SHOW_FOREGROUND = false;
    }

    /**
     * Title and body sit on the notification and the url in its additional data; the tests expect
     * a dialog from the first two and a load of the url, all from one push.
     */
    private static OSNotification push(JSONObject additionalData) {
        OSNotification notification = new OSNotification();
        notification.setTitle("Sale");
        notification.setBody("Half price");
        notification.setAdditionalData(additionalData);
        return notification;
    }

    private static JSONObject saleUrl() throws Exception {
        return new JSONObject().put("url", SALE);
    }

    /** Fires the foreground handler as OneSignal does and returns what it is told to display. */
    private static OSNotification showInForeground(OSNotification notification) throws Exception {
        // The handler may finish on another thread, so the result goes through an array slot and
        // the latch signals when it is set.
        final OSNotification[] displayed = new OSNotification[1];
        final CountDownLatch completed = new CountDownLatch(1);
        OneSignal.fireForegroundHandlers(new OSNotificationController(RuntimeEnvironment.getApplication(),
                notification, new JSONObject(), false, false, 0L) {
            // Replaces the real display step and records the notification passed on; null means
            // the handler withheld it.
            @Override
            void processNotification(OSNotification original, OSNotification toDisplay) {
                displayed[0] = toDisplay;
                completed.countDown();
            }
        });
        // Fails the test if the handler never completes within 5 seconds.
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        // Runs the main-thread work the handler posted, such as the dialog and the url load.
        shadowOf(Looper.getMainLooper()).idle();
        return displayed[0];
    }

    private static void open(OSNotification notification) {
        // An Opened action with no action id, as for a tap on the notification body.
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(notification,
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownUrl(WebActivity web) {
        // Robolectric's WebView shadow records the last URL given to loadUrl.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void assertDialog(String title, String body) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(body, shadowOf(dialog).getMessage().toString());
    }

    /**
     * With IS_SHOW_FOREGROUND off, the push is passed on for display and the app itself does
     * nothing: no dialog, and the start page stays.
     */
    @Test
    public void foregroundPushIsDisplayedWhileShowForegroundIsOff() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertNotNull(showInForeground(push(saleUrl())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, shownUrl(web));
    }

    @Test
    public void foregroundPushRunsInWebActivityWhileShowForegroundIsOn() throws Exception {
        SwingVariable.IS_SHOW_FOREGROUND = true;
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // With it on, the handler returns null, so nothing is displayed, and the app shows the
        // dialog and loads the url itself.
        assertNull(showInForeground(push(saleUrl())));
        assertDialog("Sale", "Half price");
        assertEquals(SALE, shownUrl(web));

        // A push without additional data still gives a dialog with its own title.
        OSNotification noData = push(null);
        noData.setTitle("Notice");
        assertNull(showInForeground(noData));
        assertDialog("Notice", "Half price");
    }

    @Test
    public void pushWithNoWebActivityOpenStartsOne() throws Exception {
        SwingVariable.IS_SHOW_FOREGROUND = true;
        // Clearing the singleton sends runPushNotification down its start-an-activity path.
        SwingSingleton.getInstance().setWebActivity(null);
        showInForeground(push(saleUrl()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the whole payload as JSON in push_data.
        assertEquals(SALE, new JSONObject(started.getStringExtra("push_data")).getString("url"));

        // Building WebActivity from that intent feeds push_data through runPushData again, now
        // with the activity registered.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SALE, shownUrl(web));
    }

    @Test
    public void openedPushRunsInPlaceInTheForegroundWebActivity() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        open(push(saleUrl()));
        assertDialog("Sale", "Half price");
        assertEquals(SALE, shownUrl(web));
    }

    @Test
    public void openedPushInTheBackgroundReachesTheRunningWebActivity() throws Exception {
        // With no launch activity recorded, the opened handler targets WebActivity.
        SwingSingleton.getInstance().setLaunchActivity(null);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        // Pausing and stopping the only activity puts the app in the background.
        controller.pause().stop();
        open(push(saleUrl()));
        // In the background the handler starts WebActivity by intent instead of running the push
        // in place.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        // The intent reaches the existing instance through onNewIntent, which runs its push_data.
        controller.newIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SALE, shownUrl(controller.get()));
    }

    @Test
    public void openedPushWithAnotherActivityCurrentGoesThroughSplash() throws Exception {
        // Here the current activity is a Splash, so the opened handler starts a new Splash
        // carrying the push.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        open(push(saleUrl()));
        Intent splashIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splashIntent.getComponent().getClassName());

        Splash pushSplash = Robolectric.buildActivity(Splash.class, splashIntent).setup().get();
        // Waiting SPLASH_TIMEOUT fires the handoff, which copies push_data into the WebActivity
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SwingVariable.SPLASH_TIMEOUT));
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(pushSplash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog("Sale", "Half price");
        assertEquals(SALE, shownUrl(web));
    }
}
