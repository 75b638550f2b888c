/*
 * Handles touches on a DigitCodeFragment key. A press ends any pending post-animation clear early
 * and previews one more dot. A release dims the key and hands it to processKeyEvent. flagDisabled
 * pairs the two, so a release only counts after a press.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.util.Logger;

class DigitCodeFragmentTouchListener implements View.OnTouchListener {

  final DigitCodeFragment fragment;

  DigitCodeFragmentTouchListener(DigitCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Logger.verbose(fragment.tag, "Touch Action " + event.getAction());

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (!fragment.firstInput) {
        if (fragment.animation != null) {
          fragment.clearInput();
          fragment.firstInput = true;

          fragment.inputEnabled = false;
          fragment.animation.cancel();
        }
      }
      fragment.flagDisabled = true;
      v.setAlpha(1.0f);
      // Previews the count as if this key were already entered; for example, with 2 buffered
      // digits, 3 dots show.
      fragment.refreshDots(fragment.inputBuffer.length() + 1);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (fragment.codeState == 1) {
      }

      if (fragment.flagDisabled) {
        fragment.flagDisabled = false;
        v.setAlpha(0.5f);
        fragment.processKeyEvent(v);
      }
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
