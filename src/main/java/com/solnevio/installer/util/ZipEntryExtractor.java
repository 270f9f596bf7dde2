/*
 * Extracts one named entry from a zip archive into a target directory and returns the extracted
 * file's absolute path. extractFile is synchronized, so an instance extracts one entry at a time.
 * cancel is not synchronized and sets a volatile flag that the copy loop checks between 1 KB
 * chunks. Once set, the flag stays set for that instance.
 */
package com.solnevio.installer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEntryExtractor {
    private volatile boolean cancelled;

    /**
     * A name not in the archive gives a null entry, which fails at getName. A cancelled copy still
     * returns the path of the partly written file. Every failure, checked or not, reaches the
     * caller through sneakyThrow.
     */
    public final synchronized String extractFile(String filePath, String targetDir, String fileNameInZip) {
        OutputStream out = null;
        InputStream in = null;
        File saveFile = null;
        try {
            File file = new File(targetDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            ZipFile zf = new ZipFile(filePath);
            ZipEntry entry = zf.getEntry(fileNameInZip);
            saveFile = new File(file.getPath() + File.separator + entry.getName());
            String basePath = file.getCanonicalPath();
            // The trailing separator keeps siblings out: with target /a/out, entry ../outX/f
            // resolves to /a/outX/f, which starts with /a/out but not with /a/out/, so it is
            // refused.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!saveFile.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            // If the file already exists createNewFile does nothing, and the FileOutputStream
            // below truncates it.
            saveFile.createNewFile();
            in = zf.getInputStream(entry);
            out = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    int count = in.read(buffer);
                    if (count == -1 || this.cancelled) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return saveFile.getAbsolutePath();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void cancel() {
        this.cancelled = true;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original Throwable is thrown as is; T is inferred as
        // RuntimeException at the call site, so callers need no throws clause.
        throw (T) thrown;
    }
}
