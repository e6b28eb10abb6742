/*
 * Lists H5 modules, each carrying a name, a version, an online URL and a package URL, all as
 * Strings.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.List;

public class NetH5Modules {
    public class NetH5Module {
        public String name;
        public String version;
        /**
         * These field names use underscores, unlike the camelCase fields elsewhere.
         */
        public String online_url;
        public String pkg_url;
    }

    public List<NetH5Module> modules;
}
