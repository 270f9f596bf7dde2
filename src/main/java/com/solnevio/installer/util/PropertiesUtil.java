/*
 * Re-decodes a Properties value in a chosen charset. Properties.load(InputStream) reads bytes as
 * ISO 8859-1, so encoding the value back to ISO 8859-1 recovers the raw bytes, which are then
 * decoded with encoding. A UTF-8 "é" first appears as two chars and comes back as one. A null
 * Properties object returns null. The default value is re-decoded too. An unknown charset name
 * throws.
 */
package com.solnevio.installer.util;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public final class PropertiesUtil {
    public static String getPropertyDecoded(Properties p, String key,
                                            String defaultValue, String encoding) throws UnsupportedEncodingException {
        String result = null;
        if (p != null) {
            String value = p.getProperty(key, defaultValue);
            if (value != null) {
                result = new String(value.getBytes("ISO8859-1"), encoding);
            }
        }
        return result;
    }

}
