package com.solnevio.installer.task;

import android.content.Context;
import android.os.Handler;

import com.solnevio.installer.net.StatUploader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts its form fields on its own thread and hands the reply to the handler as message 30000;
 * a failed post is logged and hands on a null reply.
 */
public final class HttpPostThread extends Thread {
	private final Handler handler;
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();
	private String url;

	public HttpPostThread(Context context, Handler handler) {
		this.handler = handler;
	}

	public final void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public final void post(String url) {
		this.url = url;
		start();
	}

	@Override
	public final void run() {
		String reply = null;
		try {
			reply = StatUploader.post(url, params, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(30000, reply));
	}
}
