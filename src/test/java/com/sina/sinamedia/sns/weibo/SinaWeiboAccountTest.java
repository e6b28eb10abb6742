package com.sina.sinamedia.sns.weibo;

import static org.junit.Assert.assertEquals;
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
    public void storesEncryptedAndReadsBack() {
        SinaWeiboAccount account = new SinaWeiboAccount();
        account.mAccessToken = "token-1";
        account.mExpiresIn = "3600";
        account.mUserId = "12345";
        account.mNickName = "名字";
        account.save();

        // Read through SpManager: it keeps the preferences of the first test's application.
        String stored = SpManager.getInstance().getSpInstance(WeiboAccountSp.class).getAccessToken();
        assertFalse(stored.isEmpty() || stored.contains("token-1"));

        SinaWeiboAccount loaded = new SinaWeiboAccount();
        loaded.getAccountFromSP();
        assertEquals("token-1", loaded.mAccessToken);
        assertEquals("12345", loaded.mUserId);
        assertEquals("名字", loaded.mNickName);
        assertTrue(loaded.isAccountValid());

        loaded.resetAccount();
        SinaWeiboAccount cleared = new SinaWeiboAccount();
        cleared.getAccountFromSP();
        assertFalse(cleared.isAccountValid());
    }
}
