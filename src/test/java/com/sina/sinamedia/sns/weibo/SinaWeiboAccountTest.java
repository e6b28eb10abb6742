/*
 * Tests how SinaWeiboAccount saves to and loads from its shared preferences. The access token must
 * not be stored as plain text, and the expiry must be kept as a point in time that survives a
 * reload.
 */
package com.sina.sinamedia.sns.weibo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.WeiboAccountSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class SinaWeiboAccountTest {

    @Test
    public void storesTheTokenEncrypted() {
        SinaWeiboAccount account = new SinaWeiboAccount();
        account.mAccessToken = "token-1";
        account.save();

        // Read through SpManager: it keeps the preferences of the first test's application.
        String stored = SpManager.getInstance().getSpInstance(WeiboAccountSp.class).getAccessToken();
        // Only checks that the stored value is non-empty and does not contain the plain token; no
        // particular encoding is checked.
        assertFalse(stored.isEmpty() || stored.contains("token-1"));
    }

    @Test
    public void aStoredTokenStillExpiresAtItsTimeAfterAReload() throws Exception {
        SinaWeiboAccount account = new SinaWeiboAccount();
        account.mAccessToken = "token-1";
        account.mUserId = "42";
        // An expiry of "1" together with the 1100 ms sleep means: saved at time t and valid until
        // t+1 s, then reloaded at about t+1.1 s. The reloaded account is only invalid if the
        // expiry was counted from save time, not load time.
        account.mExpiresIn = "1";
        account.save();
        assertTrue(account.isAccountValid());

        Thread.sleep(1100);
        SinaWeiboAccount reloaded = new SinaWeiboAccount();
        reloaded.getAccountFromSP();
        assertFalse(reloaded.isAccountValid());
    }
}
