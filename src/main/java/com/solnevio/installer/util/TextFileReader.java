/*
 * Two blocking text readers that close their reader in finally and wrap a failed close in
 * RuntimeException. readFileText decodes a whole file with the given charset. readLines splits a
 * caller's stream into lines using the platform's file.encoding, and closing the reader also
 * closes that stream.
 */
package com.solnevio.installer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class TextFileReader {

    public static String readFileText(File file, String charset) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int read = -1;
            // read returns -1 at end of input; a zero-length read cannot occur with this 4096-char
            // buffer.
            while ((read = reader.read(buf)) > 0) {
                sb.append(buf, 0, read);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // A RuntimeException thrown from finally replaces any IOException the read
                    // loop was propagating.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static ArrayList readLines(InputStream in) throws IOException {
        BufferedReader reader = null;
        ArrayList result = new ArrayList();
        try {
            reader = new BufferedReader(new InputStreamReader(in, System.getProperty("file.encoding")));
            String line = null;
            // readLine drops the terminators, so an empty stream gives an empty list and a blank
            // line gives "".
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }
}
