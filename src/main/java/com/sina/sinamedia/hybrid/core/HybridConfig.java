/*
 * Holds the lookup tables for the hybrid web layer. TagnameMapping turns a method tag from page
 * script into the class that handles it, and IconMapping turns an icon name into a drawable
 * resource id. Both tables are static HashMaps that are filled once in static initializers and
 * only read afterwards. The class also holds shared string constants for the scheme, host, script
 * interface name and action prefix.
 */
package com.sina.sinamedia.hybrid.core;

import com.sina.sinamedia.R;
import com.sina.sinamedia.hybrid.action.HybridActionAccount;
import com.sina.sinamedia.hybrid.action.HybridActionAjaxGet;
import com.sina.sinamedia.hybrid.action.HybridActionAjaxPost;
import com.sina.sinamedia.hybrid.action.HybridActionBack;
import com.sina.sinamedia.hybrid.action.HybridActionDownload;
import com.sina.sinamedia.hybrid.action.HybridActionEmail;
import com.sina.sinamedia.hybrid.action.HybridActionForward;
import com.sina.sinamedia.hybrid.action.HybridActionGallery;
import com.sina.sinamedia.hybrid.action.HybridActionLogin;
import com.sina.sinamedia.hybrid.action.HybridActionShare;
import com.sina.sinamedia.hybrid.action.HybridActionShowHeader;
import com.sina.sinamedia.hybrid.action.HybridActionShowLoading;
import com.sina.sinamedia.hybrid.action.HybridActionSubpage;
import com.sina.sinamedia.hybrid.action.HybridActionUpdateHeader;
import com.sina.sinamedia.hybrid.action.HybridActionUpload;

import java.util.HashMap;

/**
 * 大部分常用在这里都可以配置
 */
public class HybridConfig {

    public static final String SCHEME = "hybrid";
    public static final String RES_HOST = "replace";
    public static final String JSInterface = "HybridJSInterface";
    public static final String ACTIONPRE = "com.sina.sinamedia.";


    /**
     * Both "back" and "finish" resolve to the same drawable.
     */
    public static class IconMapping {
        private static HashMap<String, Integer> mMap = new HashMap<>();
        static {
            mMap.put("back", R.drawable.red_back_icon_selector);
            mMap.put("finish", R.drawable.red_back_icon_selector);
        }

        public static int mapping(String iconStr) {
            // Checks containsKey before get because unboxing a null Integer for a missing name
            // would throw. An unknown name such as "close" returns -1, which callers must treat as
            // no icon.
            boolean isContainKey = mMap.containsKey(iconStr);
            if(isContainKey)
            {
                return mMap.get(iconStr);
            }
            else
            {
                return -1;
            }
        }
    }

    /**
     * Keys are lowercase and matched exactly, so "showheader" finds its class and "showHeader"
     * finds nothing.
     */
    public static class TagnameMapping {
        private static HashMap<String, Class> mMap = new HashMap<>();
        static {
            mMap.put("forward", HybridActionForward.class);
            mMap.put("showheader", HybridActionShowHeader.class);
            mMap.put("updateheader", HybridActionUpdateHeader.class);
            mMap.put("back", HybridActionBack.class);
            mMap.put("showloading", HybridActionShowLoading.class);
            mMap.put("get", HybridActionAjaxGet.class);
            mMap.put("post", HybridActionAjaxPost.class);
            mMap.put("account", HybridActionAccount.class);
            mMap.put("login", HybridActionLogin.class);
            mMap.put("gallery", HybridActionGallery.class);
            mMap.put("download", HybridActionDownload.class);
            mMap.put("share", HybridActionShare.class);
            mMap.put("upload", HybridActionUpload.class);
            mMap.put("subpage", HybridActionSubpage.class);
            mMap.put("email", HybridActionEmail.class);
        }

        public static Class mapping(String tagMethod) {
            // Returns null for an unregistered tag, so callers must check before using the class.
            return mMap.get(tagMethod);
        }
    }
}
