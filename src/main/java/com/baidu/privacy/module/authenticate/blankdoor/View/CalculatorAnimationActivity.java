/*
 * Shows a single animation screen and finishes itself when its confirm button is tapped, through a
 * FinishOnClickListener that holds this activity.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.os.Bundle;
import android.widget.Button;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;

/**
 * This class is the implement of calculator animation activity
 */
public class CalculatorAnimationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_animation);
        initViews();
    }

    private void initViews() {
        Button confirm = (Button) findViewById(R.id.confirm);
        // The listener keeps a reference to this activity so it can call finish.
        confirm.setOnClickListener(new FinishOnClickListener(this));
    }

}
