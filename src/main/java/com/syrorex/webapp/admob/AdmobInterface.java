/*
 * Start-up hook for the ads library, implemented by AdmobHandler.
 */
package com.syrorex.webapp.admob;

import android.content.Context;

public interface AdmobInterface {
    void initialize(Context context);
}
