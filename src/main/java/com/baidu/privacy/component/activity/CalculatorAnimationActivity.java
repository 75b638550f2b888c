/*
 * Shows the calculator animation layout and passes clicks on the confirm button to a
 * CalculatorConfirmListener that receives this activity.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.widget.Button;

import com.baidu.privacy.R;

public class CalculatorAnimationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator_animation);

		bindConfirmButton();
	}

	/**
	 * 绑定处理确定按钮事件
	 */
	private void bindConfirmButton() {
		Button confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new CalculatorConfirmListener(this));
	}
}
