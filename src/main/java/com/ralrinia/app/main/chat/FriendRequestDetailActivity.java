/*
 * Screen launched with a NewFriendEntity carried as a serializable extra under "serial_data".
 * onCreate inflates its layout, blanks the toolbar title, binds the message field and send button,
 * and reads the entity back into friendEntity.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetChatNewFriendsTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

/**
 * 过期的好友申请
 */
public class FriendRequestDetailActivity extends BaseActivity {

    private TextView sendBtn;
    private EditText msgEdit;
    private GetChatNewFriendsTask.NewFriendEntity friendEntity;

    /**
     * The entity must be Serializable, and the "serial_data" key must match the one read in
     * onCreate.
     */
    public static void startActivity(Context context, GetChatNewFriendsTask.NewFriendEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, FriendRequestDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serial_data", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expired_friend_request);

        msgEdit = findViewById(R.id.msg);
        sendBtn = findViewById(R.id.send_btn);

        String title = "";
        Misc.initToolbar(this, title, true);
        Misc.setToolbarTitle(this, "");

        if (getIntent() != null) {
            // Null when the extra is absent; the cast assumes the stored object is a
            // NewFriendEntity.
            friendEntity = (GetChatNewFriendsTask.NewFriendEntity) getIntent().getSerializableExtra("serial_data");
        }


        sendBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });


    }
}
