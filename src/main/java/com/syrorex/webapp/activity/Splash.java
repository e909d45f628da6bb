/*
 * Launcher activity that waits SPLASH_TIMEOUT on the main looper, then starts WebActivity and
 * finishes itself, copying any push_data extra so a push opened through the launcher still reaches
 * WebActivity. While alive it is registered as SwingSingleton's launch activity.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syrorex.webapp.R;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

/**
 * The launcher: shows the app's name, then after SPLASH_TIMEOUT starts WebActivity, handing on a
 * push_data extra.
 */
public class Splash extends Activity {

    /**
     * Kept as a field so onDestroy can cancel the same runnable that onCreate posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable startWebActivity = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Splash.this, WebActivity.class);
            // The extra is read when the delay ends, from whatever intent the activity holds then.
            String pushData = getIntent().getStringExtra("push_data");
            if (pushData != null) {
                intent.putExtra("push_data", pushData);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SwingSingleton.getInstance().setLaunchActivity(this);
        handler.postDelayed(startWebActivity, SwingVariable.SPLASH_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        // Without this, a splash destroyed early would still start WebActivity when the delay
        // ends.
        handler.removeCallbacks(startWebActivity);
        // Cleared only if still this instance, so a newer Splash registered meanwhile stays
        // registered.
        if (SwingSingleton.getInstance().getLaunchActivity() == this) {
            SwingSingleton.getInstance().setLaunchActivity(null);
        }
        super.onDestroy();
    }
}
