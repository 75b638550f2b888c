/*
 * Contract for components that can redo their displayed content when asked.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

public interface Refreshable {

  void refresh();
}
