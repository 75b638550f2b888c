/*
 * Handles touches on SetDigitCodeFragment's digit keys. A press shows the pressed background, ends
 * a pending post-animation reset early and previews the next dot for the current stage. A release
 * restores the background and enters the key's digit. flagCleared pairs press with release.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.privacy.R;

class DigitCodeKeyTouchListener implements View.OnTouchListener {

  final SetDigitCodeFragment fragment;

  DigitCodeKeyTouchListener(SetDigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      ((ImageView) v).setBackgroundResource(R.drawable.setting_lock_quan_normal);
      if (fragment.flagCleared) {
        fragment.flagCleared = false;
        String tag = v.getTag().toString();
        if (fragment.isDigitKey(tag)) {
          fragment.handleDigit(tag);
        }
        if (fragment.state == "SECOND") {
          if (fragment.firstInput.length() == fragment.codeLength && fragment.secondInput.length() == 0) {
            // Right after the first entry fills and handleDigit moves to the second stage, the
            // dots restart at zero for the empty second entry.
            fragment.refreshDots(0);
          }
        }
      }
    }

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ((ImageView) v).setBackgroundResource(R.drawable.setting_lock_quan_press);
      if (!fragment.flagEnabled) {
        if (fragment.animation.hasStarted()) {
          fragment.resetInput();
          fragment.flagEnabled = true;
          fragment.flagHidden = false;

          fragment.animation.cancel();
        }
      }
      fragment.flagCleared = true;

      if (fragment.state == "FIRST") {
        fragment.refreshDots(fragment.firstInput.length() + 1);
      } else if (fragment.state == "SECOND") {
        fragment.refreshDots(fragment.secondInput.length() + 1);
      }
    }
    // Returning true consumes the event, so the view's click listener does not also fire for this
    // touch.
    return true;
  }
}
