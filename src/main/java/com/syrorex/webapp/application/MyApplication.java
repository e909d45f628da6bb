/*
 * Application subclass that tracks which activity is visible and whether the app is in the
 * foreground, optionally wires an ad handler, and sets up OneSignal push. onCreate registers
 * itself for activity lifecycle callbacks and loads user and notification settings through
 * SwingVariable.resetDataByUserData. It then installs OneSignal handlers that use isForeground and
 * currentActivity to decide whether a push goes straight to SwingCommonClient.runPushNotification
 * or is delivered by starting WebActivity or Splash with a "push_data" extra. The device's
 * OneSignal user id is stored in SwingSingleton and sent with
 * SwingCommonClient.updateDeviceTokenOperation at startup, and again when the device becomes
 * subscribed.
 */
package com.syrorex.webapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.syrorex.network.SwingCommonClient;
import com.syrorex.utils.SwingUtils;
import com.syrorex.webapp.R;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver, OSSubscriptionObserver, OSPermissionObserver {

    /**
     * Holds the last activity to start or resume; the notification-opened handler reads it to pick
     * the target screen. It is static so other code can reach it through getCurrentActivity.
     */
    private static Activity currentActivity;
    private static boolean isForeground = false;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isIsForeground(){
        return isForeground;
    }

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    private int activityReferences = 0;
    private boolean isActivityChangingConfigurations = false;
    /**
     * Counts activities that have started but not yet stopped. isForeground becomes true when this
     * count rises from zero and false when it falls back to zero.
     */
    private int runningActivities = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Example: opening a second activity calls its onActivityStarted before the first
        // activity's onActivityStopped, so the count goes 1, 2, 1 and never reaches zero, and
        // isForeground stays true across the switch.
        runningActivities ++;
        if (!isForeground && runningActivities > 0) {
            // application has gone into foreground
            isForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        System.out.println("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        System.out.println("onActivityStopped");
        runningActivities --;
        if (isForeground && runningActivities == 0) {
            // application has gone into background
            isForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        System.out.println("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        System.out.println("onActivityDestroyed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Registering here, before any activity starts, keeps runningActivities and
        // currentActivity in step with every activity of the app.
        registerActivityLifecycleCallbacks(this);

        // if you're working with AdMob
        if( SwingVariable.IS_USE_ADMOB) {

            try {

                // The ad handler is loaded by class name through reflection, using its public
                // no-argument constructor. If that fails, the exception is printed and no
                // interface is stored in SwingSingleton. IS_USE_ADMOB starts false, so by default
                // this block does not run.
                Class admobHandler = Class.forName("com.syrorex.webapp.admob.AdmobHandler");
                Constructor constructor = admobHandler.getConstructor();
                AdmobInterface admobInterface =  (AdmobInterface)constructor.newInstance();
                SwingSingleton.getInstance().setAdmobInterface(admobInterface);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            if( (getString(R.string.appid) != null) && !"".equals(getString(R.string.appid)) ) {
                SwingSingleton.getInstance().getAdmobInterface().initialize(this);
            }
        }

        // This must run before the OneSignal setup below, because it sets
        // SwingVariable.IS_NOTIFICATION_SETTING from preferences and disablePush reads that flag.
        SwingVariable.resetDataByUserData(this);

        if(!"".equals(ONESIGNAL_APP_ID))
        {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);

            // The observers are registered before the device state is read, so
            // onOSSubscriptionChanged can still report the user id if the device subscribes later.
            OneSignal.addSubscriptionObserver(this);
            OneSignal.addPermissionObserver(this);


            OneSignal.setNotificationWillShowInForegroundHandler(new OneSignal.OSNotificationWillShowInForegroundHandler() {
                @Override
                public void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent) {
                    OSNotification notification = notificationReceivedEvent.getNotification();

                    // With IS_SHOW_FOREGROUND false the notification is shown normally. Otherwise
                    // its display is suppressed and its data goes to runPushNotification directly.
                    if(!SwingVariable.IS_SHOW_FOREGROUND)
                    {
                        notificationReceivedEvent.complete(notification);
                    }
                    else {

                        // Call complete with null to stop display of the Notification
                        notificationReceivedEvent.complete(null);
                        // Additional data may be null, in which case a fresh object is used. Title
                        // and body are then added under "title" and "body" before conversion with
                        // convertOnsToModel.
                        JSONObject data = notification.getAdditionalData();
                        if(data == null)
                        {
                            data = new JSONObject();
                        }

                        try {
                            data.put("title", notification.getTitle());
                            data.put("body", notification.getBody());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            HashMap parameters = SwingUtils.convertOnsToModel(data);
                            SwingCommonClient.runPushNotification(parameters, getBaseContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            OneSignal.disablePush(!SwingVariable.IS_NOTIFICATION_SETTING); //disable when it is notification off else enable.
            OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                @Override
                public void notificationOpened(OSNotificationOpenedResult result) {
                    // JSON Serializable data
                    JSONObject data = result.getNotification().getAdditionalData();

                    if(data == null)
                    {
                        data = new JSONObject();
                    }

                    try {
                        data.put("title", result.getNotification().getTitle());
                        data.put("body", result.getNotification().getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // When the app is in the foreground on WebActivity, the push is handled in
                    // place. In every other case a screen is launched with the payload as a JSON
                    // string extra.
                    if(isForeground && (currentActivity instanceof WebActivity))
                    {
                        try {
                            HashMap parameters = SwingUtils.convertOnsToModel(data);
                            SwingCommonClient.runPushNotification(parameters, getBaseContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Intent intent;
                        // If the last tracked activity was WebActivity but the app is in the
                        // background, WebActivity is reopened; otherwise Splash is started.
                        if (currentActivity instanceof WebActivity) {
                            intent = new Intent(getApplicationContext(), WebActivity.class);
                            Log.d("Activity", "Push - Splash Activity Start");
                        } else {
                            intent = new Intent(getApplicationContext(), Splash.class);
                            Log.d("Activity", "Push - Splash Activity Start");
                        }

                        intent.putExtra("push_data", data.toString());

                        // Starting from the stored Splash activity uses its existing task. The
                        // application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                        // required there, and REORDER_TO_FRONT brings an existing instance forward
                        // instead of stacking a new one.
                        if (SwingSingleton.getInstance().getLaunchActivity() != null) {
                            SwingSingleton.getInstance().getLaunchActivity().startActivity(intent);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });
            OSDeviceState device = OneSignal.getDeviceState();
            String userId = device.getUserId();

            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());
        }
    }
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Acts only on the change from unsubscribed to subscribed, storing and sending the new
        // user id. Every change is logged.
        if (!stateChanges.getFrom().isSubscribed() &&
                stateChanges.getTo().isSubscribed()) {
            String userId = stateChanges.getTo().getUserId();

            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());
        }
        Log.i("Debug", "onOSSubscriptionChanged: " + stateChanges);

    }


    @Override
    public void onOSPermissionChanged( final OSPermissionStateChanges stateChanges) {
        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);
    }
}
