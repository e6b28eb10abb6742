/*
 * Holds the settings for the SIMA logging SDK as public fields with chainable setters. Each setter
 * returns this, so calls can be strung together before update() hands the whole object to
 * SNLogManager.updateConfig.
 */
package com.sina.simasdk;

public class SIMAConfig {
    public String appKey;

    public String chwm;
    public String pk;
    public String uk;
    public String from;
    public String unid;
    public String uid;
    public String lbs;//   long:lat
    public String ext;
    public String deviceid;//  imei
    public boolean isHttps;

    public boolean isDebug;//是否为debug版本
    /**
     * Becomes true only once setHttps has been called, whatever value was passed. Writing isHttps
     * directly leaves it false, so this flag tells an explicit http choice apart from the default
     * false.
     */
    public boolean isHttpsSetting;

    public long maxdata;

    public boolean realtimeevent;// 是否开启实时上报

    public long maxCount;

    public SIMAConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public SIMAConfig setChwm(String chwm) {
        this.chwm = chwm;
        return this;
    }

    public SIMAConfig setPk(String pk) {
        this.pk = pk;
        return this;
    }

    public SIMAConfig setUk(String uk) {
        this.uk = uk;
        return this;
    }

    public SIMAConfig setFrom(String from) {
        this.from = from;
        return this;
    }

    public SIMAConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getUnid() {
        return unid;
    }
    public SIMAConfig setUnid(String unid) {
        this.unid = unid;
        return this;
    }

    public SIMAConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getLbs() {
        return lbs;
    }

    public SIMAConfig setLbs(String lbs) {
        this.lbs = lbs;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public SIMAConfig setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public SIMAConfig setDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public boolean isRealtimeevent() {
        return realtimeevent;
    }

    public SIMAConfig setRealtimeevent(boolean realtimeevent) {
        this.realtimeevent = realtimeevent;
        return this;
    }

    public long getMaxdata() {
        return maxdata;
    }
    public SIMAConfig setMaxdata(long maxdata) {
        this.maxdata = maxdata;
        return this;
    }

    public long getMaxCount() {
        return maxCount;
    }
    public SIMAConfig setMaxCount(long maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public SIMAConfig setHttps(boolean https) {
        // Sets both fields, so setHttps(false) still marks the protocol as explicitly chosen.
        this.isHttps = https;
        isHttpsSetting = true;
        return this;
    }

    /**
     * Setters only change this object; the running manager sees the new values only after this
     * call.
     */
    public void update() {
        SNLogManager.updateConfig(this);
    }

}
