/*
 * Four int settings with no logic attached.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetUserConfig {
    public int psize;
    public int pnum;
    public int first;
    public int max;
}
