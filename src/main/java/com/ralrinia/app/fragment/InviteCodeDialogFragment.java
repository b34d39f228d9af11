/*
 * Shows an invite code in a bottom-anchored dialog, copies the full code to the clipboard and can
 * share that code as text to WeChat. The code comes either straight from the arguments, when both
 * the full and short forms were given, or from GetChatShareInfoTask using the type and id.
 * onCreateView reads the arguments and binds the views before onViewCreated calls initData, which
 * depends on both. Config's noCheckClipOnSelfAction flag is set in onCreateView and cleared in
 * onDismiss, so it stays raised for as long as the dialog is open. The remaining lifecycle
 * overrides only forward events to the Sensors analytics helpers.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetChatShareInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteCodeDialogFragment extends DialogFragment {

    private TextView mPasteToWechatTv;
    private TextView mCodeContentTv;

    public static final String USER_TYPE = "user";  // 私聊
    public static final String GROUP_TYPE = "group";    // 大群聊天

    // 类型、id、代码内容、短代码内容
    private String mType;
    private String mId;
    // 密码
    private String mWord;
    // 短文本
    private String mShortWord;

    /**
     * Sent as the "type" property of the APPShare event. Nothing in this class reassigns it.
     */
    private String sensorShareType = "person_password";

    /**
     * Passes empty strings for both codes, so initData skips the direct display and fetches the
     * code over the network, provided type is non-empty.
     */
    public static InviteCodeDialogFragment getInstance(String type, String id) {
        return getInstance(type, id, "", "");
    }

    /**
     * The bundle keys written here must match the keys read back in onCreateView. A null type or
     * id is stored as null.
     */
    public static InviteCodeDialogFragment getInstance(String type, String id, String word, String shortWord) {
        InviteCodeDialogFragment instance = new InviteCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("user_id", id);
        bundle.putString("code", word);
        bundle.putString("short_code", shortWord);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_code_layout, container,false);
        mCodeContentTv = view.findViewById(R.id.code_content);
        mPasteToWechatTv = view.findViewById(R.id.paste_to_wechat);
        // Raised before initData copies anything to the clipboard and cleared again in onDismiss.
        Config.getInstance().noCheckClipOnSelfAction = true;
        // Without arguments all four fields stay null, and initData then returns at its empty-type
        // check without displaying anything.
        if(getArguments()!=null){
            mType = getArguments().getString("type");
            mId = getArguments().getString("user_id");
            mWord = getArguments().getString("code");
            mShortWord = getArguments().getString("short_code");
        }
        mPasteToWechatTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // mWord is read at click time, so it holds the fetched dao.word once the task has
                // succeeded. Before that it is still the argument value, which may be empty or
                // null.
                UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
                //判断是否安装了微信
                boolean isInstall =  mShareAPI.isInstall(getActivity(),SHARE_MEDIA.WEIXIN);
                // When WeChat is missing, only a toast is shown: nothing is shared and no
                // analytics event is sent.
                if(!isInstall){
                    Misc.showToast(getActivity(), R.string.msg_share_fail_no_app);
                    return;
                }
                Share.getInstance().shareTextOnly(getActivity(), "weixin", mWord/*content*/);
                BKSensorsManager.sendEvent("APPShare",
                        BKSensorsManager.getMarkerString("channel", "wechat"),
                        BKSensorsManager.getMarkerString("way", "password"),
                        BKSensorsManager.getMarkerString("type", sensorShareType)
                );
            }

        });
        // dismiss() leads to onDismiss, which resets the clipboard flag.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
                  onCancelClick();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        return view;

    }



    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The transparent background lets the layout draw its own backdrop. The window is set to
        // full width and content height, anchored to the bottom edge, and given the
        // pop_animation_fromBottom animation style.
        super.onViewCreated(view, savedInstanceState);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        //设置弹出框的宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Runs after onCreateView has filled mCodeContentTv and the argument fields.
        initData();
        //FragmentTrack
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        Config.getInstance().noCheckClipOnSelfAction = false;
    }

    /**
     * When both codes are non-empty, the short code is shown and the full code is copied with no
     * network call. Otherwise, with a non-empty type, the task fetches both codes; mId is passed
     * as given, even when null.
     */
    private void initData() {
        if(!Misc.isEmptyOrNull(mWord) && !Misc.isEmptyOrNull(mShortWord)){
            mCodeContentTv.setText(mShortWord);
            Misc.copyToClipboard(mWord);
            return;
        }
        if(Misc.isEmptyOrNull(mType))return;
        GetChatShareInfoTask.execute(mType, mId, new OnTaskFinishedListener<GetChatShareInfoTask.ChatShareInfoDao>() {
            @Override
            public void onTaskFinished(int result, String message, GetChatShareInfoTask.ChatShareInfoDao dao) {
                // The reply can arrive after the dialog has been dismissed; touching the view then
                // is skipped.
                if (!isAdded()) {
                    return;
                }

                // On success the fetched word replaces mWord for the share button, the short word
                // is displayed and the full word is copied. On failure the text view keeps
                // whatever the layout shows.
                if (Result.isSuccess(result) && dao!=null ) {
                   mWord = dao.word;
                   mCodeContentTv.setText(dao.short_word);
                    Misc.copyToClipboard(dao.word);
                }
            }
        }, null);
    }



    /**
     * The overrides below forward visibility and pause/resume changes to FragmentTrackHelper for
     * page statistics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // 用于统计fragment
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // 用于统计fragment
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint (boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
