/*
 * Contract for a code-entry widget: read and replace the entered text, and toggle keyboard and
 * cursor visibility.
 */
package com.baidu.privacy.common.customview;

public interface CodeInputCallback {
    
     public abstract String getInputText();
     
     public abstract void setInputText(String text);
     
     public abstract void setShowKeyboard(Boolean show);
     
     public abstract void setCursorVisible(Boolean visible);

    
}
