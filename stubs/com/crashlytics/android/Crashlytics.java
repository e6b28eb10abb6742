// Stand-in for the crash-reporting SDK's Crashlytics kit (see the Fabric stand-in).
package com.crashlytics.android;

public class Crashlytics {
}
