/*
 * EditText that attaches an EmojiTextWatcher to itself in every constructor and offers a static
 * check, containsEmoji, for characters outside an allowed set.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 * @ClassName: NoContainsEmojiEditText
 * @Description: 去除输入框的表情文字
 */

public class NoContainsEmojiEditText extends EditText {

    public NoContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        this.initTextWatcher();
    }

    public NoContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initTextWatcher();
    }

    public NoContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initTextWatcher();
    }

    CharSequence text;
    String textString;
    boolean flag;

    private void initTextWatcher() {
        // The watcher receives this view, and each instance adds its own watcher.
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    private Context context;

    /**
     * Tests each UTF-16 char on its own and returns true at the first char that fails isValidChar;
     * an empty string gives false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {

                return true;
            }
        }
        return false;
    }

    /**
     * An emoji outside the basic plane is stored as a surrogate pair, and a surrogate char such as
     * 0xD83D falls between 0xD7FF and 0xE000, so it fails; control chars 0x1 to 0x8 and the chars
     * 0xFFFE and 0xFFFF also count as emoji.
     */
    private static boolean isValidChar(char codePoint) {
        // 只允许特定的字符类型进入
        // 其他类型认为是表情字符，遇到表情字符，该字符无效
        if (codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF))
            return true;
        else
            return false;
    }
}
