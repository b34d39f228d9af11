package com.ralrinia.app.customview.contact;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * Sort keys for contact lists. The abbreviation of a name is one upper-case letter per
 * character: a Latin letter stands for itself, a Chinese character for the first letter of its
 * pinyin, and anything else for "#". So "张三" gives "ZS", "bob" gives "BOB" and "3M" gives "#M".
 * Its first letter is the name's index initial.
 */
public class ContactsUtils {

    public static String getAbbreviation(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            sb.append(initialOf(name.charAt(i)));
        }
        return sb.toString();
    }

    private static char initialOf(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            return pinyin[0].toUpperCase(Locale.US).charAt(0);
        }
        return '#';
    }
}
