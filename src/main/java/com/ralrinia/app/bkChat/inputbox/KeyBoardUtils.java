/*
 * Static helpers that show or hide the soft keyboard for a given EditText through the system
 * InputMethodManager, and that judge whether it is showing from the activity window's
 * softInputMode. Nothing is stored between calls.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

       /**
        * 打开软键盘
        *
        * @param mEditText 输入框
        * @param mContext 上下文
        */

    public static void openKeybord(final EditText mEditText , Context mContext)
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

       /**
      * 关闭软键盘
      *
      * @param mEditText 输入框
      * @param mContext 上下文
      */
    public static void closeKeybord(final EditText mEditText , Context mContext)
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only the field's window token is used, so the field must be attached to a window for the
        // hide to reach it.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    // 根据窗口的softInputMode判断软键盘是否显示
    public static boolean isKeybordShow(Activity activity){
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Reads the window attribute only: mode 0 gives true, any other mode gives false.
        if(attrs.softInputMode == 0)
        {
            return true;
        }
        else
            return  false;
    }
}
