/*
 * Abstract progress listener that carries an Android Context, set directly through the public
 * field.
 */
package com.baidu.privacy.modal;

import android.content.Context;

import com.baidu.privacy.module.intrusion.ProgressListener;

public abstract class BaseContextTask
  implements ProgressListener
{
  public Context context;

  protected BaseContextTask()
  {
  }
}
