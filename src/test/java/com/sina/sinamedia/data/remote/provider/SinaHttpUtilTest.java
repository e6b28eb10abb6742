/*
 * Checks that signHttpUrl only adds rand and urlSign to a URL, and that the sign can be recomputed
 * from the URL and rand alone.
 */
package com.sina.sinamedia.data.remote.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sina.sinamedia.utils.file.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SinaHttpUtilTest {

    /** The server strips urlSign and rand and recomputes the sign over the rest of the url. */
    @Test
    public void signIsCheckableFromTheUrlAlone() {
        // The %20 checks that an encoded value survives signing unchanged.
        HttpUrl origin = HttpUrl.parse("http://127.0.0.1/?resource=user/info&weiboUid=1&ua=a%20b");
        HttpUrl signed = SinaHttpUtil.signHttpUrl(origin);

        String rand = signed.queryParameter("rand");
        String received = signed.queryParameter("urlSign");
        HttpUrl stripped = signed.newBuilder().removeAllQueryParameters("urlSign")
                .removeAllQueryParameters("rand").build();
        assertEquals(origin, stripped);
        String md5 = MD5.hexdigest(stripped + "_" + rand + "_" + SinaHttpUtil.SIGN_SCERET_KEY);
        // The sign is the last 5 of the 32 hex digits followed by the first 5, 10 characters in
        // all.
        assertEquals(md5.substring(27) + md5.substring(0, 5), received);
        int r = Integer.parseInt(rand);
        // rand lies between 1 and 1000 inclusive.
        assertEquals(true, r >= 1 && r <= 1000);
    }
}
