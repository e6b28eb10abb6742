/*
 * Static helpers for the logging SDK: app foreground and top-activity checks, network state,
 * Base64 and gzip byte conversions, and simple file reading and writing. Every system-service
 * method dereferences SNPackageUtils.getContext() without a null check, so
 * SNPackageUtils.setContext must run before them or they throw NullPointerException. compress and
 * uncompress are inverses, and so are the byte[] Base64 encode and decode, which both use NO_WRAP.
 */
package com.sina.simasdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SNLogUtils {

    public static boolean isAppOnForeground() {
        Boolean isOnForeground = false;
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) SNPackageUtils.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;

        String packageName = SNPackageUtils.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName == null || !appProcess.processName.equals(packageName))
                continue;

            isOnForeground = appProcess.importance ==
                             ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

            // Only the first process whose name matches decides the result; later ones are never
            // checked.
            break;
        }
        return isOnForeground;
    }

    // Checks whether the top activity belongs to this package
    public static boolean isTopActivity() {
        Context context = SNPackageUtils.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested, and its top activity counts as ours if its class
        // name begins with the package name. For example, "a.b.Main" with package "a.b" gives
        // true, while an activity class from another package gives false even inside this app.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        if (rti.size() > 0 && rti.get(0).topActivity != null) {
            String activity = rti.get(0).topActivity.getClassName();
            String packageName = context.getPackageName();
            if (packageName != null && activity != null) {
                if (activity.startsWith(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Encodes UTF-8 bytes with Base64.DEFAULT, which breaks lines every 76 characters and adds a
     * trailing newline, unlike the NO_WRAP byte[] overload. Null or empty input returns null.
     */
    public static String encryptBASE64(String key) {
        if (key == null || key.length() == 0)
            return null;

        try {
            byte[] str = key.getBytes("UTF-8");
            return new String(Base64.encode(str, 0, str.length, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * NO_WRAP gives one unbroken line; null or empty input is returned unchanged rather than
     * encoded.
     */
    public static byte[] encryptBASE64(byte[] key) {
        if (key == null || key.length == 0)
            return key;

        return Base64.encode(key, 0, key.length, Base64.NO_WRAP);
    }

    /**
     * Input must be NO_WRAP style Base64; Base64.decode throws IllegalArgumentException on
     * malformed data, and this method does not catch it.
     */
    public static byte[] decryptBASE64(byte[] key) {
        if (key == null || key.length == 0)
            return key;

        return Base64.decode(key, 0, key.length, Base64.NO_WRAP);
    }

    public static byte[] compress(byte[] data) throws IOException {
        // Empty input is returned as-is rather than as a gzip stream, and uncompress returns it
        // as-is too, so the round trip still holds.
        if (data == null || data.length == 0)
            return data;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close() writes the gzip trailer, so it must come before toByteArray or the result is
        // truncated and fails to decompress.
        gzip.close();
        out.flush();
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    public static byte[] uncompress(byte[] data) throws IOException {
        if (data == null || data.length == 0 )
            return data;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        // Throws IOException here if data does not start with a gzip header.
        GZIPInputStream ungzip = new GZIPInputStream(in);

        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = ungzip.read(buf)) > -1 ){
            out.write(buf, 0, len);
        }
        byte[] ret = out.toByteArray();

        ungzip.close();
        out.flush();
        out.close();

        return ret;
    }

    // 打开文件
    public static File openFile(String filepath) {

        File destFile = null;
        try {
            // Parent directories are created only when the separator sits past index 0. For
            // example, "logs/a.txt" creates "logs", while "a.txt" or "/a.txt" skips creation. The
            // file itself is never created, and null comes back only if the directory cannot be
            // made or an exception occurs.
            int lastDir = filepath.lastIndexOf(File.separator);
            if (lastDir > 0) {
                String dir = filepath.substring(0, lastDir);
                File dirFile = new File(dir);

                if (dirFile.mkdirs() || dirFile.isDirectory()) {
                    destFile = new File(filepath);
                }
            }
            else {
                destFile = new File(filepath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destFile;
    }

    /**
     * Returns the file's lines joined with ext between them, and drops the original line endings;
     * lines "a" and "b" with ext "," give "a,b". A missing file, or an error while reading,
     * returns "". The platform default charset is used.
     */
    public static String readStringFromFile(File srcFile, String ext) {
        String result = "";
        if (srcFile != null && srcFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(srcFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder("");
                String line;
                Boolean firstline = true;
                try {
                    while ((line = reader.readLine()) != null) {
                        if (firstline) {
                            firstline = false;
                        } else {
                            sb.append(ext);
                        }
                        sb.append(line);
                    }
                    result = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the underlying stream is enough here; the reader wrappers hold no
                    // other resource.
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Replaces any existing content, because the stream is opened without append, using the
     * platform default charset. A null info throws inside the inner try and returns false. A
     * failure only when closing, after the write succeeded, still returns true.
     */
    public static boolean writeStringToFile(File destFile, String info) {
        boolean result = false;
        if (destFile == null) {
            result = false;
        } else {
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(destFile);
                try {
                    outputStream.write(info.getBytes());
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isNetworkAvailable() {

        boolean isAvailable = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) SNPackageUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // From Lollipop on, each network returned by getAllNetworks is checked; older releases
            // use getAllNetworkInfo. Either branch returns true as soon as one network is
            // CONNECTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] network = connectivityManager.getAllNetworks();
                if (network == null || network.length <= 0) {
                    isAvailable = false;
                } else {
                    for (int i = 0; i < network.length; i++) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network[i]);
                        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            isAvailable = true;
                            break;
                        }
                    }
                }
            } else {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo == null || networkInfo.length <= 0) {
                    isAvailable = false;
                } else {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            isAvailable = true;
                            break;
                        }
                    }
                }
            }
        }

        return isAvailable;
    }

    public static String getNetType() {
        // Stays "unknown" when there is no active network.
        String netInfo = "unknown";

        ConnectivityManager cm = (ConnectivityManager) SNPackageUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int netType = info.getType();
            // Only the active network is classified; types other than wifi and mobile report
            // "unknown".
            switch (netType) {
                case ConnectivityManager.TYPE_WIFI:
                    netInfo = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    netInfo = "mobile";
                    break;
                default:
                    netInfo = "unknown";
                    break;
            }
        }

        return netInfo;
    }
}
