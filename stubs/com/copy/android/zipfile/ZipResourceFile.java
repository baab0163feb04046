/*
 * Stand-in for the APK expansion library's ZipResourceFile: entries are looked up in the given
 * zip files, later files first, with java.util.zip.
 */
package com.copy.android.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipFile[] mZipFiles;

    ZipResourceFile(String[] paths) throws IOException {
        mZipFiles = new ZipFile[paths.length];
        for (int i = 0; i < paths.length; i++) {
            mZipFiles[i] = new ZipFile(paths[i]);
        }
    }

    /** The entry's stream, or null when no file holds it. */
    public InputStream getInputStream(String entryPath) throws IOException {
        for (int i = mZipFiles.length - 1; i >= 0; i--) {
            ZipEntry entry = mZipFiles[i].getEntry(entryPath);
            if (entry != null) {
                return mZipFiles[i].getInputStream(entry);
            }
        }
        return null;
    }
}
