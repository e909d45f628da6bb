/*
 * Carries push payloads into the web screen and device tokens out to the server.
 * runPushNotification posts to the main looper and then either acts on the WebActivity held by
 * SwingSingleton (an optional dialog, then loading the payload's url) or, when none is alive,
 * starts one that carries the payload as a JSON push_data extra. WebActivity parses that extra and
 * calls runPushNotification again, which now takes the first path. updateDeviceTokenOperation
 * works out the URL and user id on the caller's thread, then POSTs a form on a new thread and only
 * logs the result.
 */
package com.syrorex.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Talks to the app builder's server and runs push payloads in WebActivity.
 */
public class SwingCommonClient {

    /**
     * Runs a push payload on the main thread in the open WebActivity: a dialog with its title and
     * body, then its url, if any. With no WebActivity open, one is started with the payload.
     */
    public static void runPushNotification(final HashMap parameters, final Context context) {
        // Callers may be on any thread; the runnable runs later on the main thread, so this method
        // returns before any dialog or page load happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // WebActivity sets this in onCreate and clears it in onDestroy, so null means no
                // WebActivity is alive.
                WebActivity webActivity = SwingSingleton.getInstance().getWebActivity();
                if (webActivity == null) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("push_data", new JSONObject(parameters).toString());
                    // The context need not be an activity, and Android requires this flag to start
                    // an activity from outside one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Without this return the dialog code below would run against a null activity.
                    return;
                }
                if (SwingVariable.IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG) {
                    new AlertDialog.Builder(webActivity)
                            .setTitle((String) parameters.get("title"))
                            .setMessage((String) parameters.get("body"))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                // A missing key or an empty string leaves the current page; any other value is
                // loaded through toString.
                Object url = parameters.get("url");
                if (url != null && !"".equals(url)) {
                    webActivity.HandleIntent(url.toString());
                }
            }
        });
    }

    /**
     * Sends the device token of the stored user to the app builder's server, off the main thread.
     * The preference SERVER_URL_PROPERTY, a server URL ending in "/", takes the place of the
     * builder's own server.
     */
    public static void updateDeviceTokenOperation(final String deviceToken, Context context) {
        if (deviceToken == null || "".equals(deviceToken)) {
            return;
        }
        String serverUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SwingVariable.SERVER_URL_PROPERTY, "");
        final String url = "".equals(serverUrl)
                ? SwingVariable.getSwingAPIServerHttpUrl("device_token") : serverUrl + "device_token";
        // Read on the caller's thread and outside the try, so a missing user model throws to the
        // caller instead of being logged.
        final String userId = SwingSingleton.getInstance().getUserInfoModel().getUserId();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each value is percent-encoded, so an "&" or "=" inside a token cannot split
                    // the form fields.
                    String body = "app_id=" + URLEncoder.encode(SwingVariable.APP_ID, "UTF-8")
                            + "&device_token=" + URLEncoder.encode(deviceToken, "UTF-8")
                            + "&user_id=" + URLEncoder.encode(userId, "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // HttpURLConnection throws here for error statuses, so those end in the catch
                    // and are never logged with their code.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            answer.write(buffer, 0, n);
                        }
                    }
                    Log.d("SwingCommonClient", "device_token " + connection.getResponseCode() + ": " + answer.toString("UTF-8"));
                } catch (Exception e) {
                    // Every failure is logged and dropped; there is no retry, and the caller
                    // learns nothing.
                    Log.e("SwingCommonClient", "device_token failed", e);
                }
            }
        }).start();
    }
}
