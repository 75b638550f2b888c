/*
 * Turns touches on SetDigitCodeFragment2's digit keys into entry. A press shows the pressed
 * background, cuts a running mismatch shake short by resetting at once, and lights one more digit
 * image. A release restores the look, dims the key and enters its digit. keyPressed pairs press
 * with release, so each press enters at most one digit.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.privacy.R;

class Fragment2KeyTouchListener implements View.OnTouchListener {

  final SetDigitCodeFragment2 fragment;

  Fragment2KeyTouchListener(SetDigitCodeFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      ((ImageView)v).setBackgroundResource(R.drawable.lock_quan_normal);

      if (fragment.keyPressed) {
        fragment.keyPressed = false;
        v.setAlpha(0.5f);
        String tag = v.getTag().toString();
        if (fragment.isDigitKey(tag)) {
          fragment.handleDigit(tag);
        }
        if (fragment.stage == "SECOND") {
          if (fragment.firstInput.length() == fragment.codeLength &&
              fragment.secondInput.length() == 0) {
            // Runs just after handleDigit switched to the second stage; for example, the fourth
            // digit with codeLength 4 restarts the image at zero.
            fragment.showDigitImage(0);
          }
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        ((ImageView)v).setBackgroundResource(R.drawable.lock_quan_press);

      if (!fragment.animationIdle) {
        if (fragment.shakeAnimation.hasStarted()) {
          fragment.reset();
          fragment.animationIdle = true;
          fragment.animationRunning = false;

          fragment.shakeAnimation.cancel();   //结束抖动动画
        }
      }
      fragment.keyPressed = true;
      v.setAlpha(1.0f);

      if (fragment.stage == "FIRST") {
        fragment.showDigitImage(fragment.firstInput.length() + 1);
      } else if (fragment.stage == "SECOND") {
        fragment.showDigitImage(fragment.secondInput.length() + 1);
      }
    }
    // Consuming every event keeps the view's own handling, including its click listener, from
    // running.
    return true;
  }
}
