/*
 * Requests a garbage collection each time it is run; the engine is only stored.
 */
package com.baidu.privacy.modal;

class GcRunnable2 implements Runnable
{
  final PrivacyFileEngine engine;

  GcRunnable2(PrivacyFileEngine engine)
  {
    this.engine = engine;
  }

  public void run()
  {
    System.gc();
  }
}
