// Stand-in for the Huawei push agent's PushEventReceiver, the base of the app's receiver; all it
// needs is in the PushReceiver stand-in.
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
