package com.solnevio.installer.task;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file. Its handler gets 40000 with the percent in arg1 as data arrives, then 40001
 * with the file when it is whole, or 40002 when it failed or was interrupted.
 */
public final class DownloadThread extends Thread {
	private final Handler handler;
	private final String url;
	private final File file;

	public DownloadThread(Context context, Handler handler, String url, File file) {
		this.handler = handler;
		this.url = url;
		this.file = file;
	}

	/**
	 * Saves url to file, reporting the percent to handler when it is not null. A partial file is
	 * deleted.
	 */
	public static void download(String url, File file, Handler handler) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
		}
		long total = connection.getContentLength();
		long done = 0;
		file.getParentFile().mkdirs();
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				if (Thread.currentThread().isInterrupted()) {
					throw new IOException("download interrupted");
				}
				out.write(buffer, 0, read);
				done += read;
				if (handler != null && total > 0) {
					handler.sendMessage(handler.obtainMessage(40000, (int) (100L * done / total), 0));
				}
			}
		} catch (IOException e) {
			out.close();
			file.delete();
			throw e;
		} finally {
			out.close();
			in.close();
		}
	}

	@Override
	public final void run() {
		try {
			download(url, file, handler);
			handler.sendMessage(handler.obtainMessage(40001, file));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(40002);
		}
	}
}
