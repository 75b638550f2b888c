/*
 * Scrolls DialFragment's list to the first item of the section letter picked in the index bar.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.common.thrview.sortlistview.SectionSelectListener;

class LetterIndexListener implements SectionSelectListener {
    final DialFragment owner;

    LetterIndexListener(DialFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSectionSelected(String section) {
        // Only the first character of the section string is looked up, and -1 means no item has
        // that letter, so the list is not moved.
        int position = owner.sectionIndexer.getPositionForSection(section.charAt(0));
        if (position != -1) {
            owner.listView.setSelection(position);
        }
    }
}
