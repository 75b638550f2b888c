/*
 * Callbacks the intrusion list fragment raises to its host: an edit-mode toggle and a long press
 * on a row position.
 */
package com.baidu.privacy.module.intrusion.view;

public interface FragmentActions {

    public void onEditToggled();

    public void onItemLongPressed(int position);
}
