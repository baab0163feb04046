/*
 * Stand-in for Google Play's APK expansion zip library (repackaged by the maker): opens the
 * expansion zip files with java.util.zip.
 */
package com.copy.android.zipfile;

import java.io.IOException;

public class APKExpansionSupport {

    public static ZipResourceFile getResourceZipFile(String[] expansionFiles) throws IOException {
        return new ZipResourceFile(expansionFiles);
    }
}
