package com.baidu.privacy.modal;

public abstract class FileTask
  implements Runnable
{
  public int flags = 0;
  public Object callback = null;
  public Object payload = null;
  public Object target;

  public FileTask()
  {
  }

  /**
   * Argument order is payload, flags, target, callback; the no-arg constructor leaves them at
   * defaults.
   */
  public FileTask(Object paramObject1, int paramInt, Object paramObject2, Object paramObject3)
  {
    this.payload = paramObject1;
    this.flags = paramInt;
    this.target = paramObject2;
    this.callback = paramObject3;
  }

  public abstract void run();
}
