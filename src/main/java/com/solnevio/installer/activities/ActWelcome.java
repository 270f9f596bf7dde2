package com.solnevio.installer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.R;
import com.solnevio.installer.d.GameDbHelper;
import com.solnevio.installer.model.DataFileEntry;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.util.JsonParser;
import com.solnevio.installer.util.TextFileReader;

import java.util.ArrayList;

/**
 * The launcher screen: loads the shared data on WelcomeThread, then WelcomeHandler opens the guide
 * or the main screen.
 */
public class ActWelcome extends Activity {
	Handler handler = new WelcomeHandler(this);
	ProgressBar progressBar;

	/**
	 * Saves the bundled list of known game-data folders (one JSON object a line) in installer.db.
	 */
	static void prepareData(ActWelcome welcome) {
		try {
			ArrayList lines = TextFileReader.readLines(welcome.getAssets().open("games.txt"));
			GameDbHelper database = new GameDbHelper(welcome);
			for (int i = 0; i < lines.size(); i++) {
				DataFileEntry entry = JsonParser.parseFileInfo((String) lines.get(i));
				if (entry != null) {
					database.saveGame(entry);
				}
				welcome.handler.sendMessage(welcome.handler.obtainMessage(1, i + 1, lines.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void onWelcomeDone(ActWelcome welcome) {
		EventTracker.onEvent(welcome, "启动");
	}

	final void loadData() {
		((MyApplication) getApplication()).loadEntries();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		progressBar = (ProgressBar) findViewById(R.id.welcome_progressBar);
		new WelcomeThread(this).start();
	}
}
