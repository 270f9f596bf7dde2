/*
 * Writes a whole string to a file in the given charset, overwriting existing content because
 * append is false. The buffered data reaches the file only when close in finally flushes it.
 */
package com.solnevio.installer.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class TextFileWriter {

    public static void writeFileText(String contents, File outputFile, String charset)
            throws IOException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile, false), charset));
            writer.write(contents);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
