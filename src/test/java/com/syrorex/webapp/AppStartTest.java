/*
 * Follows a cold launch end to end: Splash waits SPLASH_TIMEOUT, starts WebActivity and finishes;
 * the WebActivity built from that intent loads WEBVIEW_LOAD_SRC, and its user agent ends with
 * SwingVariable.getUserAgent().
 */
package com.syrorex.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheWebAppAfterTheSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // idleFor advances the main looper clock, firing the delayed handoff that Splash posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SwingVariable.SPLASH_TIMEOUT));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent Splash started, so any extras it added are in play.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        String userAgent = webView.getSettings().getUserAgentString();
        System.out.println("WebActivity shows " + shadowOf(webView).getLastLoadedUrl() + " as " + userAgent);
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, shadowOf(webView).getLastLoadedUrl());
        assertTrue(userAgent.endsWith(SwingVariable.getUserAgent()));
    }
}
