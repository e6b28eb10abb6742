/*
 * Account request parameters: the operation to run and its callback name.
 */
package com.sina.sinamedia.hybrid.param;

public class HybridParamAccount {
    public HybridParamAccountType action;
    public String callback;
}
