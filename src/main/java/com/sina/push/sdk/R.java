package com.sina.push.sdk;

public final class R {
    public static final class layout {
        public static final int main = 0x7f030052;
    }
    public static final class id {
        public static final int text = 0x7f0d0127;
    }
    public static final class string {
        public static final int app_name = 0x7f070023;
        public static final int hello = 0x7f07009a;
    }
}
