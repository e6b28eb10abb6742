/*
 * Parses a whole input stream into one object; JsonBaseParser implements it.
 */
package com.sina.sinamedia.sns.cookie;

import java.io.InputStream;

public interface IParser {
    public Object parser(InputStream in);
}
