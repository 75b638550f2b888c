/*
 * Runs a calculator screen that also checks each evaluated expression against the password
 * checker. onCreate initialises the checker and starts the app lock monitor, then binds the
 * expression view and lets CalculatorEngine restore the saved expression. Button handlers add
 * characters through appendInput, which asks the engine whether the character may follow lastChar.
 * The activity is passed to the engine as its CalculatorCallback, which exposes getExpression,
 * setExpression, setInputEnabled and setJustEvaluated. Pressing equals checks the expression
 * before the engine evaluates it.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.core.CalculatorEngine;
import com.baidu.privacy.modal.applock.data.AppLockMonitor;
import com.baidu.privacy.util.LockSettings;
import com.baidu.privacy.view.AutofitTextView;
import com.baidu.privacy.view.CalculatorCallback;
import com.baidu.security.datareport.DataReporter;

/**
 * 计算器界面
 */
public class CalculatorActivity extends BaseActivity implements
		CalculatorCallback {
	private AutofitTextView expressionView;
	private Boolean inputEnabled = true;
	/**
	 * Last character of the expression, or 0 when it is empty; canAppend uses it to decide what
	 * may follow.
	 */
	private char lastChar = 0;
	/**
	 * True right after equals; the next digit or dot then starts a new expression, while an
	 * operator continues from the result.
	 */
	private boolean justEvaluated = false;
	CalculatorEngine engine = new CalculatorEngine(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppMain.getInstance().passwordChecker.init(this);
		AppLockMonitor.getInstance(this).start();
		setContentView(R.layout.activity_calculator);

		bindViews();
		engine.restoreExpression();
		// lastChar is rebuilt from the restored text, so the append rules apply to it.
		restoreLastChar();
	}

	/**
	 * 恢复最后输入的字符
	 */
	private void restoreLastChar() {
		String currentExpression = getExpression();
		if (currentExpression.length() > 0)
			lastChar = currentExpression.charAt(currentExpression.length() - 1);

	}

	private void bindViews() {
		expressionView = (AutofitTextView) findViewById(R.id.expression);
		expressionView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

    public void buttonEqu_OnClick(View view) {
		// The password check runs on the typed expression before engine.evaluate is called.
		evaluateExpression(getExpression());
		engine.evaluate();
		justEvaluated = true;
    }
    
	private void evaluateExpression(String expression) {
		boolean hidePrivacy = false;
		// Only modes 2 and 3 check the password, each passing its own mode to check; in any other
		// mode hidePrivacy stays false.
		if (AppMain.getInstance().passwordChecker.getMode() == 2) {
			hidePrivacy = AppMain.getInstance().passwordChecker
					.check(2, expression);
			if (hidePrivacy)
                LockSettings.getInstance().onPasswordMatched(this);
		} else if (AppMain.getInstance().passwordChecker.getMode() == 3) {
			hidePrivacy = AppMain.getInstance().passwordChecker.check(
					3, expression);
			if (hidePrivacy)
                LockSettings.getInstance().onPasswordMatched(this);
		}
		// Only expressions of length 4 or 6 are reported, with 1 if they matched and 0 otherwise;
		// for example, a matching 1234 reports 1.
		if (expression.length() == 4 || expression.length() == 6)
			DataReporter.getInstance().report(1030,
					new Object[] { 1030017, hidePrivacy == true ? 1 : 0 });
	}

    public void buttonDot_OnClick(View view) {
        appendInput(".");
    }

    public void buttonZer_OnClick(View view) {
        appendInput("0");
    }

    public void buttonAdd_OnClick(View view) {
        appendInput("+");
    }

    public void buttonThr_OnClick(View view) {
        appendInput("3");
    }

    public void buttonTwo_OnClick(View view) {
        appendInput("2");
    }

    public void buttonOne_OnClick(View view) {
        appendInput("1");
    }

    public void buttonMin_OnClick(View view) {
        appendInput("-");
    }

    public void buttonSix_OnClick(View view) {
        appendInput("6");
    }

    public void buttonFiv_OnClick(View view) {
        appendInput("5");
    }

    public void buttonFou_OnClick(View view) {
        appendInput("4");
    }

    public void buttonMul_OnClick(View view) {
        appendInput("*");
    }

    public void buttonNin_OnClick(View view) {
        appendInput("9");
    }

    public void buttonEig_OnClick(View view) {
        appendInput("8");
    }

    public void buttonSev_OnClick(View view) {
        appendInput("7");
    }

    public void buttonDiv_OnClick(View view) {
        appendInput("/");
    }

    public void buttonBackDelete_OnClick(View view) {
        engine.deleteLast();
        // lastChar is cleared and then recomputed from the text left after deleteLast; if no text
        // is left it stays 0.
        lastChar = 0;
        restoreLastChar();
    }

    public void buttonAC_OnClick(View view) {
        engine.clear();
        lastChar = 0;
    }

	@Override
	public String getExpression() {
		return expressionView.getText().toString();
	}

	@Override
	public void setExpression(String expression) {
		expressionView.setText(expression);
	}

	/**
	 * 追加输入新的字符
	 */
	public void appendInput(String input) {
		// Empty input and input while entry is disabled are ignored.
		if (inputEnabled && input.length() > 0) {
			// After equals, a digit or dot clears the engine so typing starts a new number; an
			// operator keeps the result, so a result of 8 followed by + gives 8+.
			if (justEvaluated) {
				if (input.charAt(0) <= '9' && input.charAt(0) >= '0')
					engine.clear();
				if (input.charAt(0) == '.')
					engine.clear();
				justEvaluated = false;
			}
			// A rejected character leaves both the text and lastChar unchanged.
			if (engine.canAppend(input.charAt(0), lastChar) == false) {
				return;
			}
			expressionView.append(input);
			lastChar = input.charAt(0);
		}
	}

	@Override
	public void setInputEnabled(Boolean enabled) {
		inputEnabled = enabled;
	}

	@Override
	public void setJustEvaluated(Boolean justEvaluated) {
		this.justEvaluated = justEvaluated;
	}

	@Override
	public void onBackPressed() {
		onPageLeave(this, true);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		onPageResume(this);
	}

}
