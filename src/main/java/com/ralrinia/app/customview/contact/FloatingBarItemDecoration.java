package com.ralrinia.app.customview.contact;

import android.content.Context;

import java.util.Map;

/**
 * The contact lists' section headers: the same floating initial bars as the blacklist's
 * BlackListFloatingBarItemDecoration, under the name the contact screens use.
 */
public class FloatingBarItemDecoration extends BlackListFloatingBarItemDecoration {

    public FloatingBarItemDecoration(Context context, Map<Integer, String> list) {
        super(context, list);
    }
}
