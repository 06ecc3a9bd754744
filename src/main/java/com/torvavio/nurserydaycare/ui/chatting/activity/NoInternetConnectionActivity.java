/*
 * Keeps the user on a no-connection screen until connectivity returns: back does nothing, and the
 * retry button checks ConnectionDetector, replays the last request through VolleyRequestHelper,
 * then closes.
 */
package com.torvavio.nurserydaycare.ui.chatting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.ui.chatting.utility.ConnectionDetector;
import com.torvavio.nurserydaycare.ui.chatting.utility.VolleyRequestHelper;

public class NoInternetConnectionActivity extends AppCompatActivity implements View.OnClickListener {
	ConnectionDetector connectionDetector;
	Button retry_btn;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_internet_connection);
		intent = getIntent();
		setUpUI();
	}

	// back is disabled; the screen is left only through retry
	@Override
	public void onBackPressed() {
	}

	private void setUpUI() {
		connectionDetector = new ConnectionDetector(this);
		retry_btn = (Button) findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.retry_btn:
				// Tapping retry while still offline does nothing and the screen stays; only a
				// detected connection triggers the replay and finish.
				if (connectionDetector.isConnect()){
					VolleyRequestHelper.instance.retryLastRequest();
					this.finish();
				}

				break;

		}
	}
}
