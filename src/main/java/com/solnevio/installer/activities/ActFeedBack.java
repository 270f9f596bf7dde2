/*
 * Collects free-text feedback and submits it. A non-empty message is packed into name/value pairs
 * together with the device's base parameters under the "msg" key, handed to FeedbackTask and then
 * cleared from the input. The back button only finishes the activity.
 */
package com.solnevio.installer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solnevio.installer.R;
import com.solnevio.installer.model.DeviceInfo;
import com.solnevio.installer.task.FeedbackTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActFeedBack extends Activity implements View.OnClickListener{
	private View backButton;
	private Button commitButton;
	private EditText feedbackInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_feedback);
		backButton = findViewById(R.id.feedback_back_button);
		commitButton = (Button) findViewById(R.id.feedback_commit_button);
		feedbackInput = (EditText) findViewById(R.id.feedback_edittext);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back_button:
			finish();
			break;
		case R.id.feedback_commit_button:
			// Empty input is ignored, so no request is sent for a blank message.
			if(feedbackInput.length()>0){
				List<NameValuePair> postData = new ArrayList<NameValuePair>();
				DeviceInfo deviceInfo = new DeviceInfo(this);
				postData.addAll(deviceInfo.getBaseParams());
				postData.add(new BasicNameValuePair("msg", feedbackInput.getText().toString()));
				FeedbackTask feedbackTask = new FeedbackTask(this);
				feedbackTask.execute(postData);
				// The field is cleared as soon as the task is started, regardless of whether
				// submission later succeeds.
				feedbackInput.setText("");
			}
			break;
		default:
			break;
		}
		
	}
}
