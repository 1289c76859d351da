/*
 * Start screen with one button that opens HomeActivity only when NetUtil reports a network
 * connection; without one it shows a short toast and stays on this screen.
 */
package com.valberex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.valberex.R;
import com.valberex.util.NetUtil;

public class StartPageActivity extends Activity {
	private Button start_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage);
		AppApplication application = (AppApplication)getApplication();
		application.addActivity(this);
		
		start_btn = (Button)findViewById(R.id.start_btn);
		start_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(NetUtil.chargeIsConnection(StartPageActivity.this)){
					Intent intent = new Intent(StartPageActivity.this, HomeActivity.class);
					startActivity(intent);
					// Finishing this screen keeps it off the back stack, so going back from
					// HomeActivity does not return here.
					finish();
				}else{
					Toast.makeText(StartPageActivity.this, "请检测网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
