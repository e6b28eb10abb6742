/*
 * Stores events in a single file, sima_cache, inside a sima_real_time folder of the app's files
 * directory, using the same one-line JSON, compressed, Base64 encoding as the numbered cache. The
 * constructor sets the folder and the file, so the instance from getInstance is ready at once.
 * save appends a batch, get reads back every line, and delete removes the whole file.
 */
package com.sina.simasdk.cache;

import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.utils.SNEventUtils;
import com.sina.simasdk.utils.SNLogUtils;
import com.sina.simasdk.utils.SNPackageUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 *		实时磁盘缓存
 */
public class RealTimeDiskCache {

    public static final String SIMA_CACHE = "sima_cache";

    private static RealTimeDiskCache instance;

    private RealTimeDiskCache() {
        init();
    }

    public static RealTimeDiskCache getInstance() {
        if (instance == null) {
            instance = new RealTimeDiskCache();
        }
        return instance;
    }

    private File cacheDir;
    private File cacheFile;

    private void init() {
        cacheDir = getCacheDir();
        cacheFile = getCacheFile();
    }

    private File getCacheDir() {
        File cacheDir = SNPackageUtils.getContext().getFilesDir();
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + SNPackageUtils.getContext().getPackageName() + "/files/";
            cacheDir = new File(cacheDirPath);
        }

        File cacheDirFile = new File(cacheDir, "sima_real_time");
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile;
    }

    /**
     * The name has no numeric suffix, so every batch accumulates in this one file until delete
     * removes it.
     */
    private File getCacheFile() {
        return new File(cacheDir, SIMA_CACHE);
    }

    public void save(List<SNBaseEvent> events) {
        // A null or empty list leaves the file untouched.
        if (events == null || events.size() == 0) return;
        int size = events.size();
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(cacheFile, cacheFile.exists()));
            // If encoding an event throws, the loop stops without any report, but lines already
            // buffered are still flushed by the close in finally.
            for (int i = 0; i < size; i++) {
                SNBaseEvent event = events.get(i);
                byte[] jsonBytes = SNEventUtils.toJson(event).getBytes("utf-8");
                byte[] zipBytes = SNLogUtils.compress(jsonBytes);
                byte[] base64Bytes = SNLogUtils.encryptBASE64(zipBytes);
                String data = new String(base64Bytes, "utf-8");
                // Removing line breaks keeps one record per line for the readLine loop in get.
                data = data.replace("\n", "");
                data = data.replace("\r", "");
                bw.write(data);
                bw.newLine();
            }
            bw.close();
        } catch (Exception e) {

        } finally {
            if (bw != null) {
                try { bw.close(); } catch (Exception ignored) { }
            }
        }

    }

    /**
     * Returns null, not an empty list, when the file is missing or empty. A decoding error ends
     * reading and returns the events read so far.
     */
    public List<SNBaseEvent> get() {
        List<SNBaseEvent> events = null;
        if (cacheFile.exists() && cacheFile.length() != 0) {
            events = new ArrayList<SNBaseEvent>();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(cacheFile));
                String aline;
                while ((aline = br.readLine()) != null) {
                    byte[] base64Bytes = (aline).getBytes("utf-8");
                    byte[] zipBytes = SNLogUtils.decryptBASE64(base64Bytes);
                    byte[] jsonBytes = SNLogUtils.uncompress(zipBytes);
                    String fromJson = new String(jsonBytes, "utf-8");
                    SNBaseEvent snBaseEvent = SNEventUtils.fromJson(fromJson);
                    events.add(snBaseEvent);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try { br.close(); } catch (Exception ignored) { }
                }
            }
        }
        return events;
    }

    /**
     * cacheFile is kept, so the next save creates the file afresh.
     */
    public boolean delete() {
        return cacheFile.delete();
    }

}
