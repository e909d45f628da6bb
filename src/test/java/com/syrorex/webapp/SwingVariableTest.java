/*
 * Pins down the static state that SwingVariable.resetDataByUserData loads from the default shared
 * preferences. The push setting starts on and follows disablePush and enablePush; the user model
 * takes ID_PROPERTY or the guest id, with a db id only alongside a stored user; IS_WEBVIEW_ONLY
 * forces the toolbar hidden and sets PT_TYPE. The URL helpers join base and path with a single
 * slash.
 */
package com.syrorex.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.syrorex.webapp.model.UserInfoModel;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwingVariableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void pushSettingIsOnUntilDisabledAndReadBack() {
        // Each flag is set to the opposite value first, so the assertion shows that the reset
        // wrote it.
        SwingVariable.IS_NOTIFICATION_SETTING = false;
        SwingVariable.resetDataByUserData(context);
        assertTrue(SwingVariable.IS_NOTIFICATION_SETTING);

        SwingVariable.disablePush(context);
        // After disablePush, the reset reads the setting back as off, overriding the true set
        // here.
        SwingVariable.IS_NOTIFICATION_SETTING = true;
        SwingVariable.resetDataByUserData(context);
        assertFalse(SwingVariable.IS_NOTIFICATION_SETTING);

        SwingVariable.enablePush(context);
        SwingVariable.IS_NOTIFICATION_SETTING = false;
        SwingVariable.resetDataByUserData(context);
        assertTrue(SwingVariable.IS_NOTIFICATION_SETTING);
    }

    @Test
    public void storedUserKeepsItsDbIdAndNoUserIsTheGuest() {
        // A db id with no stored user id is ignored: the model is the guest with a null db id.
        preferences.edit().putString(SwingVariable.ID_DB_ID_PROPERTY, "42").commit();
        SwingVariable.resetDataByUserData(context);
        UserInfoModel user = SwingSingleton.getInstance().getUserInfoModel();
        assertEquals(SwingVariable.GUEST_ID, user.getUserId());
        assertNull(user.getUserDbId());

        // Once a user id is stored, the db id saved earlier is loaded with it.
        preferences.edit().putString(SwingVariable.ID_PROPERTY, "kim").commit();
        SwingVariable.resetDataByUserData(context);
        user = SwingSingleton.getInstance().getUserInfoModel();
        assertEquals("kim", user.getUserId());
        assertEquals("42", user.getUserDbId());
    }

    @Test
    public void webviewOnlyHidesTheToolbar() {
        SwingVariable.IS_HIDE_TOOLBAR = false;
        SwingVariable.IS_WEBVIEW_ONLY = false;
        SwingVariable.resetDataByUserData(context);
        assertFalse(SwingVariable.IS_HIDE_TOOLBAR);

        SwingVariable.IS_WEBVIEW_ONLY = true;
        SwingVariable.resetDataByUserData(context);
        // Webview-only mode hides the toolbar even though it was set visible.
        assertTrue(SwingVariable.IS_HIDE_TOOLBAR);
        assertEquals("M_pt_v3_webview", SwingVariable.PT_TYPE);
    }

    @Test
    public void urlHelpersAndUserAgent() {
        assertEquals("https://www.appbuilder.example/x", SwingVariable.getSwingContextServerHttpUrl("x"));
        // The API helper inserts a fixed versioned path segment before the name.
        assertEquals("https://www.appbuilder.example/v2_2015_11_21/device_token",
                SwingVariable.getSwingAPIServerHttpUrl("device_token"));
        SwingSingleton.getInstance().setWebServerUrl("https://web.example");
        assertEquals("https://web.example/a", SwingVariable.getServerHttpUrl("a"));
        // A leading slash on the path is dropped, so the joined URL has a single slash.
        assertEquals("https://web.example/a", SwingVariable.getServerHttpUrl("/a"));
        assertEquals("/Acme.Swing.AND.YOUR_APP_ID", SwingVariable.getUserAgent());
    }
}
