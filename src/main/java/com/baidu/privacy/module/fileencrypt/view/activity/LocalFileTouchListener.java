/*
 * Consumes the first down touch on the view above the button so the gesture stops there; any other
 * view or action is left unhandled.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.privacy.R;

class LocalFileTouchListener
  implements View.OnTouchListener
{
  final LocalFileActivity activity;

  LocalFileTouchListener(LocalFileActivity localFileActivity)
  {
    activity = localFileActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (view.getId())
    {
      case R.id.view_above_btn:
          boolean handled = false;
          switch (event.getAction())
          {
            // Returning true for ACTION_DOWN claims the gesture, so the later events of that touch
            // are also sent to this view.
            case MotionEvent.ACTION_DOWN:
                handled = true;
                break;
          }
          return handled;
    }
    return false;
  }
}
