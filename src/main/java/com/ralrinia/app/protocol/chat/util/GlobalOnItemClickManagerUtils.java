/*
 * Routes taps on emotion grid pages into one shared EditText. Callers get the singleton from
 * getInstance, which replaces the stored context on every call. They must call attachToEditText
 * before any click arrives, because the listener uses mEditText directly. The listener treats the
 * last cell of each EmotionGridViewAdapter page as a delete key and every other cell as a token to
 * insert at the cursor. It then re-renders the whole text through Utils.getEmotionContent.
 */
package com.ralrinia.app.protocol.chat.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralrinia.app.protocol.chat.adapter.EmotionGridViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GlobalOnItemClickManagerUtils {
    private static Context mContext;
    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;

    /**
     * The instance is created only once, but mContext is overwritten on every call, so the most
     * recent context is the one used to render emotion images.
     */
    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Each call returns a new listener, but all of them act on the singleton's current EditText
     * and context.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    // 获取每页bean的集合
                    EmotionGridViewAdapter emotionGVAdapter = (EmotionGridViewAdapter) adapter;
                    // The last position of each page is the delete cell; for example, with 21
                    // items, position 20 sends a backspace key event.
                    if (position == emotionGVAdapter.getCount() - 1) {
                        // 删除键的操作：动态删除EditText的字符
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        // 加载数据
                        String emotionName = emotionGVAdapter.getItem(position);
                        // 光标所在位置
                        int curPosition = mEditText.getSelectionStart();
                        // Rebuild the full text with the token spliced in at the cursor; for
                        // example, "ab" with the cursor at 1 plus "[哭]" gives "a[哭]b", and the
                        // cursor then moves to 1 + 3 = 4, just after the token.
                        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
                        // 在光标所在位置插入表情
                        sb.insert(curPosition, emotionName);
                        // 特殊文字处理,将表情等转换一下
                        mEditText.setText(Utils.getEmotionContent(mContext, mEditText, sb.toString()));
                        // 重新设置光标所在位置
                        mEditText.setSelection(curPosition + emotionName.length());
                    }
                }
                // Tracking runs on every click, including clicks from adapters of other types,
                // which are otherwise ignored.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        };
    }
}
