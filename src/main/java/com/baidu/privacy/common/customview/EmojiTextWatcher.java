/*
 * Rejects emoji in a NoContainsEmojiEditText when a single change inserts two or more characters.
 * Before each change it saves the text. If the inserted run contains emoji, it restores the saved
 * text and moves the cursor to the end. The flag marks the restoring setText, so that pass neither
 * saves nor checks. Single-character inserts are never checked here.
 */
package com.baidu.privacy.common.customview;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * 禁止输入表情监听事件处理
 */
class EmojiTextWatcher implements TextWatcher {

	final NoContainsEmojiEditText editText;

	EmojiTextWatcher(NoContainsEmojiEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (!editText.flag) {
			// 用于输入表情被拦截后恢复文本
			editText.textString = s.toString();
		} 
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!editText.flag) {
			// 只检查一次新增两个及以上字符的输入
			if(count >= 2) {
				editText.text = s.subSequence(start, start + count);
				if (NoContainsEmojiEditText.containsEmoji(editText.text.toString())) {
					editText.flag = true;
					// 恢复原文本，并把光标移到末尾
					editText.setText(editText.textString);
					CharSequence text = editText.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
			}
		} else {
			// Reached on the change made by the restoring setText; clearing the flag re-arms
			// checking for the next edit.
			editText.flag = false;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
