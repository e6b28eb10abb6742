/*
 * Hook given the parsed result and raw JSON; its return is ignored.
 */
package com.sina.sinamedia.sns.cookie;

public interface IExtraParser {
    public Object parser(Object result, String json);
}
