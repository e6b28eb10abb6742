/*
 * Loads the channel values from the bundled mediaConfig.properties asset into static fields and
 * exposes them alongside fixed product and platform names. The old channel is written to
 * preferences the first time it is missing and read back from then on, so it keeps the first
 * channel seen even after CHWM changes.
 */
package com.sina.sinamedia.data.sp;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * apk 相关的配置，如 FROM CHWM ，此文件读取assets中的mediaConfig.properties
 */
public class ApkConfig extends BaseSp {
    private static final String PRODUCT_NAME = "sinamedia";
    private static final String PLATFORM = "android";
    private static final String WM = "";

    private static final String SP_NAME = "apk_config";

    /**
     * Static defaults, replaced when the constructor reads the asset; a property missing from the
     * file sets the field to null.
     */
    private static String FROM = "2310095010";
    private static String CHWM = "2310095010";
    private static String OLD_CHWM = "2310095010";

    ApkConfig() {
        super(SP_NAME);
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = mContext.getAssets().open("mediaConfig.properties");
            p.load(in);
            FROM = p.getProperty("FROM");
            CHWM = p.getProperty("CHWM");
            // Read from this class's own preferences file, not from the asset.
            OLD_CHWM = getStringSync("oldChwm");
            if (TextUtils.isEmpty(OLD_CHWM)) {
                putString("oldChwm", CHWM);
                OLD_CHWM = CHWM;
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getFROM() {
        return FROM;
    }

    public String getWM() {
        return WM;
    }

    public String getCHWM() {
        return CHWM;
    }

    public String getOldChwm() {
        return OLD_CHWM;
    }

    public String getProductName() {
        return PRODUCT_NAME;
    }

    public String getPlatform() {
        return PLATFORM;
    }
}
