/*
 * Decodes a string by taking its chars as bytes, running them through StreamDecoderImpl and
 * reading the decoder's output as UTF-8.
 */
package com.solnevio.installer.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import codec.StreamDecoder;
import codec.StreamDecoderImpl;

public final class StringCodec {
    public static String decodeString(String source) {
        String result = null;
        StreamDecoder decoder = new StreamDecoderImpl();
        byte[] content = null;
        try {
            byte temp[] = new byte[source.length()];
            // The deprecated getBytes keeps only the low 8 bits of each char, so the input is
            // treated as one byte per char and chars above 0xFF lose their high bits.
            source.getBytes(0, source.length(), temp, 0);
            ByteArrayInputStream in = new ByteArrayInputStream(temp);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            decoder.decode(in, out);
            content = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            result = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
