/*
 * Abstract Runnable that carries flags (default 0), a payload, a target and a callback; the
 * four-argument constructor sets them all, and subclasses supply run.
 */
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

  public FileTask(Object payload, int flags, Object target, Object callback)
  {
    this.payload = payload;
    this.flags = flags;
    this.target = target;
    this.callback = callback;
  }

  public abstract void run();
}
