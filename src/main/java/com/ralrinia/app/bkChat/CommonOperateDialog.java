/*
 * Shows a bottom-anchored list of operations, optionally under a header with one user's avatar,
 * name and ID. Each constructor splits the given pairs into two parallel lists: the first value of
 * each pair becomes the row text, and the second becomes a tag. A row click passes the row
 * position and its tag to the registered listener, then dismisses the dialog. The cancel button
 * dismisses the dialog without calling the listener.
 */
package com.ralrinia.app.bkChat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnListViewMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonOperateDialog extends Dialog {
    public static final String CHOICE_TYPE_SET_MANAGER = "choice_type_set_manager";
    public static final String CHOICE_TYPE_RELIEVE_MANAGER = "choice_type_relieve_manager";
    public static final String CHOICE_TYPE_ENTER = "choice_type_enter";
    public static final String CHOICE_TYPE_DEL_USER = "choice_type_del_user";
    public static final String CHOICE_TYPE_BLOCK_KICK = "choice_type_block_kick";
    public static final String CHOICE_TYPE_KICK = "choice_type_kick";
    public static final String CHOICE_TYPE_MOVE_OUT_BLACKLIST = "choice_type_move_out_blacklist";
    private ListView mListView;
    private Context mContext;
    private OnOperateItemClickListener mListener;
    private SimpleAdapter mOperatorAdapter;
    /**
     * mOperatorTitleList and tags are parallel: index i in both comes from the i-th pair, and the
     * adapter reads each map's "title" key.
     */
    private List<Map<String, String>> mOperatorTitleList = new ArrayList<>();
    private List<String> tags = new ArrayList<>();

    private ViewGroup mLlUserInfo;
    private VipAvatarView mAvatar;
    private TextView mTvName;
    private TextView mTvUserId;
    private View mLine;
    private BaseUserInfo mBaseUserInfo;

    public CommonOperateDialog(@NonNull Context context, List<Pair<String, String>> titles) {
        super(context, R.style.bk_style_edit_dialog);
        this.mContext = context;
        // Each pair adds exactly one map and one tag at the same index, so a row position always
        // finds its tag; duplicate pairs are kept as separate rows.
        for (Pair<String, String> title : titles) {
            Map<String, String> mapTitle = new HashMap<>();
            mapTitle.put("title", title.first);
            mOperatorTitleList.add(mapTitle);
            tags.add(title.second);
        }
    }

    /**
     * Same list setup as the other constructor; a null baseUserInfo behaves exactly like that
     * constructor and hides the header.
     */
    public CommonOperateDialog(@NonNull Context context, List<Pair<String, String>> titles, BaseUserInfo baseUserInfo) {
        super(context, R.style.bk_style_edit_dialog);
        this.mContext = context;
        this.mBaseUserInfo = baseUserInfo;
        for (Pair<String, String> title : titles) {
            Map<String, String> mapTitle = new HashMap<>();
            mapTitle.put("title", title.first);
            mOperatorTitleList.add(mapTitle);
            tags.add(title.second);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_common_operate);
        mListView = findViewById(R.id.list);
        mLlUserInfo = findViewById(R.id.ll_user_info);
        mAvatar = findViewById(R.id.avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvUserId = findViewById(R.id.tv_user_id);
        mLine = findViewById(R.id.line);
        // Window settings come after setContentView: bottom gravity plus MATCH_PARENT width gives
        // a full-width sheet whose height wraps its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);
        // Must run after the findViewById calls above, because it fills those views.
        initListView();

    }

    private void initListView() {
        // The header and its divider line appear only when user info was given.
        if (mBaseUserInfo != null) {
            mLlUserInfo.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mAvatar.setCircleAvatar(mBaseUserInfo.getCropAvatar(), mBaseUserInfo.getVicon(), 14, true);
            mTvName.setText(mBaseUserInfo.getName());
            // For example, an id of 123 is shown as "ID:123".
            mTvUserId.setText("ID:" + mBaseUserInfo.getId());
        } else {
            mLlUserInfo.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        // SimpleAdapter copies each map's "title" value into the R.id.title view of one row
        // layout.
        mOperatorAdapter = new SimpleAdapter(mContext, mOperatorTitleList,
                R.layout.item_dialog_bottom_common_operate, new String[]{"title"},
                new int[]{R.id.title}) {
        };
        mListView.setAdapter(mOperatorAdapter);
        mListView.setOnItemClickListener(new OnListViewMultiClickListener() {
            @Override
            public void onMultiClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a row click neither reports nor dismisses, so the dialog
                // stays open.
                if (mListener != null) {
                    mListener.onItemClick(position, tags.get(position));
                    dismiss();
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(this::onViewClick);
    }

    @SensorsDataInstrumented
    protected void onViewClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnOperateItemClickListener {
        void onItemClick(int position, String tag);
    }

    /**
     * The listener is read at click time, so it may be set before or after show().
     */
    public void setOnOperateItemClickListener(OnOperateItemClickListener listener) {
        mListener = listener;
    }
}
