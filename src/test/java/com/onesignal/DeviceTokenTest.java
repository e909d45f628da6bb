/*
 * Checks that MyApplication's subscription callback stores and posts a device token only when a
 * subscription gains a user id. It points the SERVER_URL_PROPERTY preference at a local
 * AppBuilderServer, fires two subscription changes, and polls the server's token map, because the
 * POST runs on its own thread.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.preference.PreferenceManager;

import com.syrorex.webapp.application.MyApplication;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import appbuilder.AppBuilderServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTokenTest {

    /**
     * Each state is subscribed and enabled; the push token is derived from the id, and a null id
     * gives a null token.
     */
    private static OSSubscriptionState subscribed(String userId) {
        OSSubscriptionState state = new OSSubscriptionState(false, true);
        state.setUserId(userId);
        state.setPushToken(userId == null ? null : "push-" + userId);
        state.setPushDisabled(false);
        return state;
    }

    @Test
    public void subscriptionTurningOnSendsTheTokenToTheServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the preference URL is
        // built.
        AppBuilderServer server = new AppBuilderServer(0);
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SwingVariable.SERVER_URL_PROPERTY,
                    "http://127.0.0.1:" + server.server.getAddress().getPort() + "/").commit();

            // A change from one id to another is not a new subscription, so no token is stored.
            app.onOSSubscriptionChanged(new OSSubscriptionStateChanges(subscribed("device-0"), subscribed("device-1")));
            assertNull(SwingSingleton.getInstance().getDeviceToken());

            app.onOSSubscriptionChanged(new OSSubscriptionStateChanges(subscribed(null), subscribed("device-2")));
            assertEquals("device-2", SwingSingleton.getInstance().getDeviceToken());
            // Up to 100 waits of 50 ms, about 5 seconds, for the background POST to arrive.
            for (int i = 0; i < 100 && !server.tokens.containsKey(SwingVariable.APP_ID); i++) {
                Thread.sleep(50);
            }
            // No user preference is set, so the token is stored under the guest id.
            assertEquals(Collections.singletonMap(SwingVariable.GUEST_ID, "device-2"), server.tokens.get(SwingVariable.APP_ID));
        } finally {
            server.server.stop(0);
        }
    }
}
