/*
 * Touch hook for the add-contacts guide fragment: on ACTION_DOWN (0) it calls handleTouchDown. It
 * returns false, so the touch is not consumed and the view still handles its own events.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final AddContactsGuidFragment fragment;

    GuideTouchListener(AddContactsGuidFragment addcontactsguidfragment) {
        fragment = addcontactsguidfragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == 0)
            fragment.handleTouchDown();
        return false;
    }
}
