/*
 * Builds a URL-encoded form body from name-value pairs once. It then posts the body with
 * HttpURLConnection until one attempt gets HTTP 200 or the attempts run out, and returns the reply
 * body as UTF-8 text.
 */
package com.solnevio.installer.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form fields to a server and returns its reply.
 */
public final class StatUploader {
    /**
     * Tries up to times times; the last failure is thrown.
     */
    public static String post(String url, List params, int times) throws IOException {
        // The body is built before the loop, so each retry sends the same bytes. The pairs (a, "x
        // y") and (b, 1) become a=x+y&b=1, and a null value is sent as the text null.
        StringBuilder body = new StringBuilder();
        for (Object param : params) {
            NameValuePair pair = (NameValuePair) param;
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
        }
        IOException failure = null;
        for (int i = 0; i < times; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Each attempt gets 10 seconds to connect and 20 seconds to read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // A non-200 status is turned into an IOException, so it counts as a failed attempt
                // and is retried.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    reply.write(buffer, 0, read);
                }
                in.close();
                return reply.toString("UTF-8");
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
