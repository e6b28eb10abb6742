/*
 * Holds the app's custom permission names as string constants for code that needs them.
 */
package com.sina.sinamedia;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.sina.sinamedia.permission.MIPUSH_RECEIVE";

        public static final String SINA_PUSH = "com.sina.sinamedia.permission.SINA_PUSH";

    }
}
