/*
 * Returning true for every event consumes all touches on the attached view, so nothing behind it
 * receives them.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

class LocalMediaTouchListener
  implements View.OnTouchListener
{
  final LocalMediaActivity activity;

  LocalMediaTouchListener(LocalMediaActivity localMediaActivity)
  {
    activity = localMediaActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
