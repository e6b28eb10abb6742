/*
 * Receives guard callbacks from the push library and only logs the name of the guarded app.
 */
package com.sina.sinamedia.push;

import com.sina.push.ServiceGuard;
import com.sina.sinamedia.utils.debug.SinaLog;

public class GuardServiceListener implements ServiceGuard.IGuardServiceListener {
    @Override
    public void onGuardService(String guardedAppName) {
        SinaLog.i("Guarded app: " + guardedAppName);
    }
}
