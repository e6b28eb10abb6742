/*
 * Update info as Strings plus three int switches.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetUpdate {
    public String version;
    public String link;
    public String desc;
    public String prompt;
    /**
     * These three are ints, so they are tested by value rather than as booleans.
     */
    public int appForceUpdate;
    public int appShowUpdate;
    public int appUpdateSummary;
}
