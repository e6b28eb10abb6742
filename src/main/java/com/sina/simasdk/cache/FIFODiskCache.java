/*
 * Keeps events in numbered files under a "sima" folder in the app's files directory, one event per
 * line as JSON that is compressed, Base64 encoded and stripped of line breaks. init must run
 * first, because it sets the folder and builds the file list that every other method reads. save
 * appends to the current file and rolls over to the next numeric suffix once that file passes
 * 51200 bytes. It also drops the head of the list when the total size reaches maxdata. getEvents
 * reverses the encoding, and delete and add keep the list in step with the disk.
 */
package com.sina.simasdk.cache;

import com.sina.simasdk.core.SNLogGlobalPrams;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FIFODiskCache {

    public final static String SIMA_CACHE = "sima_cache";

    private static FIFODiskCache instance;

    private File cacheDir;
    /**
     * The file that save appends to; it is replaced by the next-numbered file when it grows past
     * the size limit.
     */
    private File cacheFile;

    private FIFODiskCache() {

    }

    public static FIFODiskCache getInstance() {
        if (instance == null) {
            instance = new FIFODiskCache();
        }
        return instance;
    }

    /**
     * Cache files sorted by numeric suffix, so the head has the lowest number and is the one
     * checkMaxSize removes.
     */
    private List<File> files;
    private int index;

    public void init() {
        cacheDir = getCacheDir();
        cacheFile = getCacheFile();
    }

    private File getCacheDir() {
        File cacheDir = SNPackageUtils.getContext().getFilesDir();
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + SNPackageUtils.getContext().getPackageName() + "/files/";
            cacheDir = new File(cacheDirPath);
        }

        File cacheDirFile = new File(cacheDir, "sima");
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile;
    }

    private File getCacheFile() {
        files = new ArrayList<File>();
        File cacheFile;
        // An empty folder starts with suffix 0, and that file only appears on disk when save first
        // writes to it.
        int length = cacheDir.list().length;
        if (length == 0) {
            cacheFile = new File(cacheDir, SIMA_CACHE + ".0");
            files.add(cacheFile);
        } else {
            for (int i = 0; i < length; i++) {
                files.add(cacheDir.listFiles()[i]);
            }
            // listFiles gives no defined order, so the list is sorted before its last entry is
            // taken as the current file. With .0, .1 and .2 present, index becomes 2 and writing
            // resumes in sima_cache.2.
            sortFiles();
            index = length - 1;
            cacheFile = files.get(index);
        }
        return cacheFile;
    }

    private void sortFiles() {
        Collections.sort(files, new Comparator<File>() {
            public int compare(File lhs, File rhs) {
                int index1, index2;
                int index = 0;
                try {
                    // Compares the digits after the last dot as numbers, so .10 sorts after .2. A
                    // name without a numeric suffix throws, is caught, and compares as equal.
                    index1 = Integer.parseInt(lhs.getName().substring(lhs.getName().lastIndexOf('.')+1, lhs.getName().length()));
                    index2 = Integer.parseInt(rhs.getName().substring(rhs.getName().lastIndexOf('.')+1, rhs.getName().length()));
                    index = (index1 - index2);
                } catch (Exception e) {

                }
                return index;
            }
        });
    }

    public void save(SNBaseEvent event) {
        checkMaxSize();

        // Past 51200 bytes, writing moves to the next suffix, for example from sima_cache.3 to
        // sima_cache.4. If the suffix cannot be parsed, the current file keeps growing.
        if (cacheFile.length() > 51200L) {
            try {
                int index = Integer.parseInt(cacheFile.getName().substring(cacheFile.getName().lastIndexOf('.')+1, cacheFile.getName().length()));
                index++;
                cacheFile = new File(cacheDir, SIMA_CACHE + "." + index);
                files.add(cacheFile);
            } catch (Exception e) {

            }
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(cacheFile, cacheFile.exists()));
            byte[] jsonBytes = SNEventUtils.toJson(event).getBytes("utf-8");
            byte[] zipBytes = SNLogUtils.compress(jsonBytes);
            byte[] base64Bytes = SNLogUtils.encryptBASE64(zipBytes);
            String data = new String(base64Bytes, "utf-8");
            // Line breaks are removed so each record stays on one line, which getEvents depends on
            // when it reads with readLine.
            data = data.replace("\n", "");
            data = data.replace("\r", "");
            bw.write(data);
            bw.newLine();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {

                }
            }
        }
    }

    private void checkMaxSize() {
        long filesLength = getFilesLength();
        // Only one file is removed per call, so the total can stay above maxdata across several
        // saves.
        if (filesLength >= SNLogGlobalPrams.getInstance().maxdata) {
            files.get(0).delete();
            files.remove(0);
        }
    }

    public List<File> getFiles() {
        return files;
    }

    public long getFilesLength() {
        long length = 0;
        int count = files.size();
        for (int i = 0; i < count; i++) {
            length += files.get(i).length();
        }
        return length;
    }

    /**
     * Decodes the file line by line; an exception ends reading and the events decoded so far are
     * returned.
     */
    public List<SNBaseEvent> getEvents(File file) {
        List<SNBaseEvent> events = new ArrayList<SNBaseEvent>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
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
                try {
                    br.close();
                } catch (Exception e) {

                }
            }
        }
        return events;
    }

    public boolean rename() {
        return cacheDir.listFiles()[0].renameTo(new File(cacheDir, SIMA_CACHE + ".0"));
    }

    public boolean delete(File file) {
        // The list entry is removed only when the disk delete succeeds, so a file that fails to
        // delete is still counted by getFilesLength.
        boolean result = file.delete();
        if (result) {
            files.remove(file);
        }
        return result;
    }

    public void add(File file) {
        if (!files.contains(file)) {
            files.add(file);
            sortFiles();
        }
    }

}
