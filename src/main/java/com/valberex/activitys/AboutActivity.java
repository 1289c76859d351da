/*
 * Shows the about screen with no title bar, registers itself with the application object and
 * closes when its confirm button is tapped.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valberex.R;

/**
 * 关于页面，由设置页打开；确认按钮关闭本页
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	private Button about_confirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the framework throws; here it
		// also runs before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutmain);
		AppApplication application = (AppApplication)getApplication();
		application.addActivity(this);

		about_confirmBtn = (Button)findViewById(R.id.about_confirmBtn);
		about_confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_confirmBtn:
			finish();
			break;
		}
	}
}
