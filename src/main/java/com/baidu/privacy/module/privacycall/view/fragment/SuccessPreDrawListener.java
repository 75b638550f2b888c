/*
 * Pre-draw hook that runs positionArrow once, after layout has given the views their sizes and
 * positions. It then sets layoutDone, so later frames skip that step; returning true lets every
 * draw go ahead.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

class SuccessPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {
    final AddContactsSuccessFragment fragment;

    SuccessPreDrawListener(AddContactsSuccessFragment addcontactssuccessfragment) {
        fragment = addcontactssuccessfragment;
    }

    @Override
    public boolean onPreDraw() {
        if(!fragment.layoutDone) {
                fragment.positionArrow();
                fragment.layoutDone = true;
        }
        return true;
    }
}
