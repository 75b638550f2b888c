package com.baidu.privacy.common.thrview.sortlistview;

public interface SectionSelectListener {
    /**
     * The letter ("A".."Z" or "#") the finger is on in the side bar.
     */
    void onSectionSelected(String section);
}
