/*
 * Shows the about screen. onCreate sets the layout, wires the title bar with a back icon and a
 * title, then fills a text view with the app version prefixed by V. Click handlers are bound by
 * name from the layout: the terms item reports two events around opening the agreement dialog.
 * Back navigation notifies LockSettings after the default handling.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.app.AppInfo;
import com.baidu.privacy.util.LockSettings;
import com.baidu.security.datareport.DataReporter;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTitleBar((ImageView) findViewById(R.id.imageView3),
				R.drawable.topbar_back,
				(TextView) findViewById(R.id.textView21),
				R.string.title_activity_about_us);
		showVersion();
	}

	/**
	 * 获取版本号并设置给组件
	 */
	private void showVersion() {
		TextView textViewVersion = (TextView) findViewById(R.id.textView22);
		// The label is the version name with a V in front, so a version name of 2.1 shows as V2.1.
		String version = "V" + AppInfo.getVersionName(getApplicationContext());
		textViewVersion.setText(version);
	}

	public void textView12_OnClick(View button) {
		// 使用条款
		DataReporter.getInstance().report(1020, new Object[] {1020002, 1});
		showDialogByTag("RELATEDAGREEMENTDIALOG");
		DataReporter.getInstance().report(1120, new Object[] {1120024, 1120011});
	}

	public void imageView3_OnClick(View button) {
		onBackPressed();
	}

	public void imageView4_OnClick(View button) {
	}

	public void imageView5_OnClick(View button) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// LockSettings is told about the back press only after the base class has handled it.
		LockSettings.getInstance().handleBack(this);
	}
}
