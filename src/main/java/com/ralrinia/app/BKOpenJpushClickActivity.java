/*
 * Handles a tap on a push notification. It reads a JSON payload from the intent's data URI, or
 * from the "JMessageExtra" extra when there is no URI, and takes the title, content and extras
 * from it. It then opens MainActivity over the existing task. When the extras form a valid
 * PushAction, the action type, id, parameter and notification text go along, so MainActivity can
 * act on them; otherwise MainActivity just opens. The activity sets no layout and finishes after
 * launching.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.push.PushAction;

public class BKOpenJpushClickActivity extends Activity {

    private final static String JPUSH_TAG = "JPush";

    /**
     * JSON keys read from the notification payload.
     */
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_N_EXTRAS = "n_extras";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePushClick();
    }

    private void handlePushClick() {
        String data = null;
        // The data URI takes precedence; the extra is consulted only when it is absent or empty.
        if(getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if(TextUtils.isEmpty(data)) {
            if(getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        // With no payload at all, nothing is launched and the activity is not finished.
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String jpush_msg_id = jsonObject.optString(KEY_MSG_ID);
                byte rom_type = (byte) jsonObject.optInt(KEY_ROM_TYPE);
                String title = jsonObject.optString(KEY_N_TITLE);
                String content = jsonObject.optString(KEY_N_CONTENT);
                String extras = jsonObject.optString(KEY_N_EXTRAS);

                // Built from the raw extras string; isValid decides whether action extras are
                // attached.
                PushAction pushAction = new PushAction(extras);

                Intent intent = new Intent(BKOpenJpushClickActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and delivers
                // this intent to it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if(pushAction.isValid()) {
                    intent.putExtra("intent_type", "notification");
                    intent.putExtra("push_content", content);
                    intent.putExtra("push_title", title);

                    intent.putExtra("action_type", pushAction.actionType);
                    intent.putExtra("action_id", pushAction.actionId);
                    intent.putExtra("action_param", pushAction.actionParam);

                    intent.putExtra("ga_action_type", pushAction.gaActionType);
                    intent.putExtra("ga_action_title", title);
                }
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
