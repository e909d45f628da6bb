/*
 * Process-wide holder for state shared between the application class, activities and
 * SwingVariable. A single instance is created eagerly when the class loads and the constructor is
 * private, so getInstance always returns that same object. Members are plain getters and setters,
 * and each object field stays null until some caller sets it.
 */
package com.syrorex.webapp.system.resource;

import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.model.AppData;
import com.syrorex.webapp.model.BuildData;
import com.syrorex.webapp.model.UserInfoModel;

import org.json.JSONObject;

public class SwingSingleton {

    private static SwingSingleton instance = new SwingSingleton();
    private WebActivity webActivity;
    /**
     * The registered Splash activity. MyApplication starts push intents from it when it is set,
     * and falls back to the application context when it is null.
     */
    private Splash launchActivity;
    private JSONObject initData;
    /**
     * Filled by SwingVariable.resetDataByUserData with the stored login or the guest login.
     */
    private UserInfoModel userInfoModel;
    /**
     * Base URL that SwingVariable.getServerHttpUrl prefixes to paths to build absolute server
     * addresses.
     */
    private String webServerUrl;
    private AppData appData;
    private BuildData buildData;
    /**
     * OneSignal user id, written by MyApplication at startup and whenever the device becomes
     * subscribed.
     */
    private String deviceToken;

    /**
     * Set by MyApplication when the ad handler class loads by reflection; otherwise it stays null.
     */
    private AdmobInterface admobInterface;

    private boolean isFirstHistory = true;
    private boolean isClearHistory = false;
    private boolean isShowImageBrowser = true;
    /**
     * Static rather than per-instance, unlike the flags above, so it is read without calling
     * getInstance.
     */
    public static boolean isFirstRun= false;

    public static SwingSingleton getInstance() {
        return instance;
    }

    private SwingSingleton() {

    }

    public AdmobInterface getAdmobInterface() {
        return admobInterface;
    }

    public void setAdmobInterface(AdmobInterface admobInterface) {
        this.admobInterface = admobInterface;
    }

    public Splash getLaunchActivity() {
        return launchActivity;
    }

    public void setLaunchActivity(Splash launchActivity) {
        this.launchActivity = launchActivity;
    }

    public WebActivity getWebActivity() {
        return webActivity;
    }

    public void setWebActivity(WebActivity webActivity) {
        this.webActivity = webActivity;
    }


    public JSONObject getInitData() {
        return initData;
    }

    public void setInitData(JSONObject initData) {
        this.initData = initData;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }


    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public BuildData getBuildData() {
        return buildData;
    }

    public void setBuildData(BuildData buildData) {
        this.buildData = buildData;
    }

    public boolean isClearHistory() {
        return isClearHistory;
    }

    public void setClearHistory(boolean clearHistory) {
        isClearHistory = clearHistory;
    }

    public boolean isShowImageBrowser() {
        return isShowImageBrowser;
    }

    public void setShowImageBrowser(boolean showImageBrowser) {
        isShowImageBrowser = showImageBrowser;
    }

    public boolean isFirstHistory() {
        return isFirstHistory;
    }

    public void setFirstHistory(boolean firstHistory) {
        isFirstHistory = firstHistory;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
