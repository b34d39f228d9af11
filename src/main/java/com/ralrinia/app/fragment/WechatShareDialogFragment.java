/*
 * Bottom dialog that shows a piece of share text and copies it to the clipboard as soon as its
 * view is built. Its paste button shares the text to the WEIXIN target through the Share helper.
 * getInstance stores the text and a tag in the arguments, and onCreateView reads them back before
 * initData uses the text. onViewCreated styles the window. The lifecycle overrides forward to
 * FragmentTrackHelper for analytics.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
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
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WechatShareDialogFragment extends DialogFragment {

    private TextView mCodeContentTv;
    private TextView mPasteToWechatTv;

    private String shareContent;
    private String sensorShareType = "person_password";
    /**
     * Passed to Share.shareTextOnly with the text. It is read from the "tags" argument and is not
     * the fragment transaction tag.
     */
    private String tag;

    public static WechatShareDialogFragment getInstance(String tag,String shareContent) {
        WechatShareDialogFragment fragment = new WechatShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", shareContent);
        args.putString("tags", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_wechat_share_layout, container, false);
        mCodeContentTv = root.findViewById(R.id.code_content);
        mPasteToWechatTv = root.findViewById(R.id.paste_to_wechat);
        // This shared Config flag is raised before initData copies the share text to the
        // clipboard.
        Config.getInstance().noCheckClipOnSelfAction = true;
        if (getArguments() != null) {
            shareContent = getArguments().getString("content");
            tag = getArguments().getString("tags");
        }

        mPasteToWechatTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The dialog closes first, so when the app is missing only the toast remains on
                // screen.
                dismiss();
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    Misc.showToast(getActivity(), R.string.msg_share_fail_no_app);
                    return;
                }


                // Only plain text is shared. The text is already on the clipboard from initData,
                // ready to be pasted.
                Share.getInstance().shareTextOnly(getActivity(), tag, shareContent);
            }
        });

        root.findViewById(R.id.cancel).setOnClickListener(v -> {
            onCancelClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initData();
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Transparent background, full width, pinned to the bottom with a slide-in animation. This
        // needs the dialog's window, which exists once the view has been created.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void onCancelClick() {
        dismiss();
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The copy happens when the view is built, not on a tap, so the clipboard holds the text even
     * if the user cancels.
     */
    private void initData() {
        mCodeContentTv.setText(shareContent);
        Misc.copyToClipboard(shareContent);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override below calls super first and then reports the lifecycle event to the
        // analytics tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
