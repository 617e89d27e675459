/*
 * Accepts files whose absolute path ends in the case-sensitive suffix .apk, and a directory named
 * that way passes too.
 */
package app.installer;

import java.io.File;
import java.io.FileFilter;

public final class ApkFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.getAbsolutePath().endsWith(".apk");
    }
}
