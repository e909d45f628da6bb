/*
 * Central store of app-wide constants, server paths and runtime flags, most of them static fields
 * that other classes read directly. MyApplication.onCreate calls resetDataByUserData to load the
 * push switch and the login from default shared preferences and to put a UserInfoModel into
 * SwingSingleton. enablePush and disablePush later change that preference, the static flag and the
 * OneSignal state together. The URL helpers join either fixed host paths or the SwingSingleton web
 * server URL with a caller's path.
 */
package com.syrorex.webapp.system.resource;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.syrorex.webapp.model.UserInfoModel;

public class SwingVariable {
    public static final String MAIN_CONTEXT_SERVER_URL = "www.appbuilder.example/";
    /**
     * Built from MAIN_CONTEXT_SERVER_URL at class load, so the API path is always the main host
     * followed by a fixed version segment.
     */
    public static final String MOBILE_CONTEXT_SERVER_URL = MAIN_CONTEXT_SERVER_URL
            + "v2_2015_11_21/";

    public static final String BASIC_SKU = "basic_subscription";

    public static final String PREMIUM_SKU = "premium_subscription";
    
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";

    public static final String TMP_PW = "@wd";
    public static final String GUEST_ID = "GUEST";
    public static final String GUEST_NICK = "손님";
    public static final String GUEST_PW = "password";
    
    public static final String DEFAULT_IDTYPE = "I";
    public static final String PRODUCT_TYPE = "T";
    
    public static String CERTIFICATE_SHA1 = "3D0CBFC550809AB6C3A2CB1B619BD81195986407";
    public static String STORE_SHA1 = "";
    public static String ANDROID_ID = "";
    public static String ANDROID_PACKAGE_NAME = "";
    public static final String BODY_COLOR = "#00c2d2";
    public static final String DEVICE_TOKEN = "";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String USER_AGENT = "/Acme.Swing.AND";
    public static String INIT_LOAD_URL = null;
    public static String WEBVIEW_FIRST_RUN_SRC = "https://www.webapp.example";
    public static String WEBVIEW_LOAD_SRC = "https://www.webapp.example";
    public static boolean IS_PERMERNENT = false;
    public static boolean IS_WEBVIEW_ONLY = true;
    /**
     * Flags written as literal string comparisons are fixed at class load: "Y".equals("N") is
     * false and "Y".equals("Y") is true. For example, IS_CKWEBVIEW starts false and
     * IS_PERMISSION_DIALOG starts true. Because they are not final, they can still be reassigned
     * at runtime.
     */
    public static boolean IS_CKWEBVIEW = "Y".equals("N");
    public static boolean IS_GLOBAL_APP = "Y".equals("N");
    public static boolean IS_FIRST_RUN = false;
    public static boolean IS_CHECK_ROOTING = "true".equals("true");
    public static boolean IS_AD_CONFIG = "true".equals("false");
    public static boolean IS_PERMISSION_DIALOG = "Y".equals("Y");
    public static boolean IS_GPS_LOCATION_ACCESS = "Y".equals("Y");
    public static boolean IS_INIT_PER_LOCATION =  "true".equals("false");
    public static boolean IS_INIT_PER_EXT_STORAGE = "true".equals("true");
    public static boolean IS_INIT_PER_CAM = "true".equals("false");

    /**
     * Read by MyApplication's foreground handler: false lets a push show normally while the app is
     * open, and true suppresses it and hands its data to the app.
     */
    public static boolean IS_SHOW_FOREGROUND = false;

    public static boolean IS_AUTOHIDE_TOOLBAR = true;
    public static boolean IS_HIDE_TOOLBAR = false;
    public static boolean IS_SHOW_TOPBUTTON = "Y".equals("N");
    public static boolean IS_USE_PULL_TO_REFRESH = "Y".equals("N");
    public static boolean IS_SHOW_PROGRESS_BAR = "Y".equals("Y");
    public static boolean IS_SHOW_BANNER_AD = false;
    public static boolean IS_SHOW_INIT_AD = false;
    public static boolean IS_USE_ADMOB = false;
    public static boolean IS_ASK_EXIT = "N".equals("Y");
    /**
     * Mirrors the "Notification_switch_data" preference. resetDataByUserData resets it, and
     * enablePush and disablePush change it.
     */
    public static boolean IS_NOTIFICATION_SETTING = true;
    public static boolean IS_USE_SYSTEM_FONT_SIZE = "Y".equals("Y");

    public static boolean IS_INAPP_USE = false;

    public static int  SPLASH_TIMEOUT = 5000;
    public static boolean IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG = true;

    public static boolean IS_EXIST_CUSTOM_LOADING_ICON = false;

    public static final String SERVER_URL_PROPERTY = "server_url";
    public static final String ID_PROPERTY = "user_id";
    public static final String ID_DB_ID_PROPERTY = "user_db_id";
    public static final String APP_NAME_PROPERTY = "app_name";
    public static final String APP_URL_PROPERTY = "app_url";
    public static final String PUSH_PROPERTY = "push";
    public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
    // this is a first install date of the application.
    public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";
    
    public static boolean Test = "Y".equals("");

    public static final Boolean IS_USE_LOCATION_PERMISSION = true;

    public static int IS_SIGNED = 1;

    public static boolean IS_BADGE = true;

    public static boolean IS_PREMIUM_EXTENSION = "true".equals("true");
    public static boolean IS_PREMIUM_EXT_TTS = "true".equals("false");
    public static boolean IS_PREMIUM_EXT_IAP = "true".equals("false");
    public static boolean IS_PREMIUM_EXT_ADMOB = "true".equals("false");

    public static String PT_TYPE = "M_pt_v3_pushOnly";



    public static void resetDataByUserData(Context context) {

        SharedPreferences prefOptions = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference reads as "enabled", so push is on for a fresh install. Any stored
        // value other than "enabled" turns it off.
        String pushConfig = prefOptions.getString("Notification_switch_data", "enabled");
        SwingVariable.IS_NOTIFICATION_SETTING = pushConfig.equals("enabled");

        if(IS_WEBVIEW_ONLY)
        {
            // The else branch leaves IS_HIDE_TOOLBAR as it was, so only webview-only mode forces
            // the toolbar hidden.
            IS_HIDE_TOOLBAR = true;
            PT_TYPE = "M_pt_v3_webview";
        }
        else
        {
            PT_TYPE = "M_pt_v3_pushOnly";
        }

        UserInfoModel userData = new UserInfoModel();
        userData.setUserId(prefOptions.getString(SwingVariable.ID_PROPERTY, null));
        userData.setUserDbId(prefOptions.getString(SwingVariable.ID_DB_ID_PROPERTY, null));

        String id = userData.getUserId();

        // No stored login falls back to the guest account
        if (id == null || "".equals(id)) {
            // A missing stored id and an empty one both become GUEST_ID. The stored db id is
            // cleared, so the guest never carries a db id.
            id = SwingVariable.GUEST_ID;
            userData.setUserDbId(null);
        }

        userData.setUserId(id);
        SwingSingleton.getInstance().setUserInfoModel(userData);
    }

    public static String getSwingContextServerHttpUrl(String strProgUrl) {
        return "https://" + MAIN_CONTEXT_SERVER_URL + strProgUrl;
    }

    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "https://" + MOBILE_CONTEXT_SERVER_URL + strProgUrl;
    }

    public static String getServerHttpUrl() {
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    public static String getServerHttpUrl(String strProgUrl) {
        // The leading-slash check adds exactly one separator: the paths "a/b" and "/a/b" both give
        // the server URL followed by "/a/b". An empty path makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        if (strProgUrl.charAt(0) == '/') {
            return getServerHttpUrl() + strProgUrl;
        } else {
            return getServerHttpUrl() + "/" + strProgUrl;
        }
    }

    public static void enablePush(Context context) {
        // The preference is written with apply, which saves asynchronously, while the static flag
        // and OneSignal change at once. disablePush does the same with "disabled".
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("Notification_switch_data", "enabled")
                .apply();
        IS_NOTIFICATION_SETTING = true;

        OneSignal.disablePush(false);
    }

    public static void disablePush(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("Notification_switch_data", "disabled")
                .apply();
        IS_NOTIFICATION_SETTING = false;
        OneSignal.disablePush(true);
    }


    public static String getUserAgent() {
        // Joins USER_AGENT and APP_ID with a dot between them.
        return SwingVariable.USER_AGENT + "." + SwingVariable.APP_ID;
    }
}
