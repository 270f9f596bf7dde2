/*
 * Posts the form fields given to execute on a background thread, then shows a short toast on the
 * main thread saying whether the post completed without an exception.
 */
package com.solnevio.installer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnevio.installer.R;
import com.solnevio.installer.net.StatUploader;

import java.util.List;

/**
 * Posts the feedback form and tells the user whether it arrived.
 */
public final class FeedbackTask extends AsyncTask<List, Void, Boolean> {
	private final Context context;

	public FeedbackTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(List... params) {
		try {
			// Only the first list is sent, and the reply is ignored.
			StatUploader.post("http://stat.installer.example/feedback.html", params[0], 1);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		Toast.makeText(context, sent ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_SHORT).show();
	}
}
