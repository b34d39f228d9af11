/*
 * Input filter that blocks a typed single space.
 */
package com.ralrinia.app.customview.login;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 空格过滤器
 * */

public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 遇到空格返回""，无法输入
        if(source.equals(" ")){
            return "";
        }
        // Null keeps the input unchanged; only a chunk that is exactly " " is dropped.
        return null;
    }
}
