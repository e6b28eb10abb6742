/*
 * Extracts each zip entry under outDir, checking its canonical path first and copying file data
 * through FileUtils.copy. The first bad entry throws, and any files written before it stay on
 * disk.
 */
package com.sina.sinamedia.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /** Unpacks every entry of the zip under outDir; entries that point outside it fail. */
    public static void unZipFile(String zipPath, String outDir) throws Exception {
        // A canonical root makes the prefix test below compare resolved paths on both sides.
        File root = new File(outDir).getCanonicalFile();
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Canonicalizing resolves "..", so an entry "../x" ends up outside root and
                // throws. The added separator stops a sibling such as "out2" from passing for root
                // "out". An entry that resolves to root itself also throws.
                if (!out.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come with no directory entry before it, so its parent
                // directories are created here.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    FileUtils.copy(in, os);
                } finally {
                    in.close();
                    os.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
