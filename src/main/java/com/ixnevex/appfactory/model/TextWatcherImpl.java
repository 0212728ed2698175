/*
 * Strips every whitespace character from an edited field after each change, so typed or pasted
 * spaces never stay in the text.
 */
package com.ixnevex.appfactory.model;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框的输入处理：去掉输入中的空白字符
 */
public class TextWatcherImpl implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks backwards so that deleting a character does not shift the indexes still to visit.
        // The length check guards against the Editable having shrunk, since each delete may fire
        // this watcher again.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                s.delete(i, i + 1);
            }
        }
    }
}
