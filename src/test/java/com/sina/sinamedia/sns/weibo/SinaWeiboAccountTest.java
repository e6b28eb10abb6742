package com.sina.sinamedia.sns.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sina.sinamedia.app.SinaMediaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("weibo_account", Context.MODE_PRIVATE)
                .getString("sina_weibo_access_token", null);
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
