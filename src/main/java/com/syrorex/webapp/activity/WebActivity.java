/*
 * Hosts the web app. onCreate registers the activity with SwingSingleton, sets up the WebView
 * (JavaScript on, user agent with SwingVariable.getUserAgent() appended), builds or hides the
 * bottom toolbar from two parallel string arrays, loads WEBVIEW_LOAD_SRC, and then runs any
 * push_data extra. Payloads that arrive later through onNewIntent take the same path. runPushData
 * hands the parsed map to SwingCommonClient.runPushNotification, which posts back to the main
 * thread and calls HandleIntent, so a push's url is loaded after the start page.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrorex.network.SwingCommonClient;
import com.syrorex.utils.SwingUtils;
import com.syrorex.webapp.R;
import com.syrorex.webapp.adapter.BottomToolbarAdapter;
import com.syrorex.webapp.datamember.DataMembers_Toolbar;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web app in a WebView with the bottom toolbar, and runs push payloads given in the
 * push_data extra.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registered first, so runPushNotification finds this activity, including for the push
        // handled at the end of onCreate.
        SwingSingleton.getInstance().setWebActivity(this);

        webView = findViewById(R.id.webview);
        // Links open inside the WebView
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends to the platform agent instead of replacing it, so the string ends with the app's
        // suffix.
        settings.setUserAgentString(settings.getUserAgentString() + SwingVariable.getUserAgent());

        RecyclerView toolbar = findViewById(R.id.bottom_toolbar);
        if (SwingVariable.IS_HIDE_TOOLBAR) {
            toolbar.setVisibility(View.GONE);
        } else {
            String[] images = getResources().getStringArray(R.array.toolbar_images);
            String[] links = getResources().getStringArray(R.array.toolbar_links);
            List<DataMembers_Toolbar> entries = new ArrayList<>();
            // images and links pair by index, so links needs at least as many items as images; an
            // empty image string becomes null and the entry shows the placeholder.
            for (int i = 0; i < images.length; i++) {
                entries.add(new DataMembers_Toolbar("".equals(images[i]) ? null : images[i], links[i]));
            }
            toolbar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            toolbar.setAdapter(new BottomToolbarAdapter(this, entries));
        }

        // The start page loads first; a push's url is loaded afterwards by the posted runnable and
        // so replaces it.
        webView.loadUrl(SwingVariable.WEBVIEW_LOAD_SRC);
        runPushData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent would still return the launch intent instead of
        // this push intent.
        setIntent(intent);
        runPushData(intent);
    }

    private void runPushData(Intent intent) {
        String pushData = intent.getStringExtra("push_data");
        if (pushData == null) {
            return;
        }
        try {
            // A malformed payload only prints a stack trace and is dropped; the activity keeps
            // running.
            SwingCommonClient.runPushNotification(SwingUtils.convertOnsToModel(new JSONObject(pushData)), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void HandleIntent(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // A newer WebActivity may have registered before this one is destroyed, so the reference
        // is cleared only if it is still this one.
        if (SwingSingleton.getInstance().getWebActivity() == this) {
            SwingSingleton.getInstance().setWebActivity(null);
        }
        super.onDestroy();
    }
}
