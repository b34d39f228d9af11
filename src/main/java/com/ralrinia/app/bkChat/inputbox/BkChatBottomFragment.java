/*
 * A fragment that shows up to eight extra-function tiles under the chat input, chosen by the
 * "type" argument. The host must call init with a PrepareFunc and the three parent panels.
 * onCreateView puts one ExtraFunction on each tile as its tag, and click hands that tag to
 * PrepareFunc. initFuncListener registers the fragment for funcShow, and onDestroyView unregisters
 * it. funcShow collapses the bottom panels, or finishes the activity when none is open. The
 * lifecycle overrides also report to Sensors analytics.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.LinkedList;

import q.rorbin.badgeview.QBadgeView;

public class BkChatBottomFragment  extends Fragment implements FuncShowInterface, Serializable {

    /**
     * TYPE_OFFICIAL and TYPE_OTC have the same value, so any code that branches on the value
     * treats them alike.
     */
    public static final int TYPE_OFFICIAL = 0x18;
    public static final int TYPE_COPY_GROUP_NORMAL = 0x1c;
    public static final int TYPE_NOT_FRIEND_PEOPLE = 0x19;
    public static final int TYPE_OTC = 0x18;
    public static final int TYPE_PEOPLE = 0x1f;
    public static final int TYPE_GROUP = 0x1e;

    private LinearLayout mParentBottomFunc;
    private ViewGroup mLlFunc;

    private LinearLayout mLayout11;
    private LinearLayout mLayout12;
    private LinearLayout mLayout13;
    private LinearLayout mLayout14;
    private LinearLayout mLayout21;
    private LinearLayout mLayout22;
    private LinearLayout mLayout23;
    private LinearLayout mLayout24;
    private FrameLayout mParentBottomFl;
    private TribeEmoticonView mParentEpv;
    private PrepareFunc mPrepareFunc;
    private FuncShowListener mFuncShowListener;
    /**
     * Set only from setUserVisibleHint; it is public so other code can read it.
     */
    public boolean mIsUserVisible = false;

    /**
     * Tiles in row order, first row at indexes 0 to 3 and second row at 4 to 7; index i shows
     * function i of mFunctions.
     */
    private LinkedList<LinearLayout> mLayouts = new LinkedList<>();
    private LinkedList<ExtraFunction> mFunctions = new LinkedList<>();

    public void init(PrepareFunc prepareFunc, FrameLayout BottomFl, LinearLayout parentBottomFunc, TribeEmoticonView parentEpv) {
        mParentBottomFl = BottomFl;
        mPrepareFunc = prepareFunc;
        mParentBottomFunc = parentBottomFunc;
        mParentEpv = parentEpv;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used.
        View view = View.inflate(getActivity(), R.layout.fragment_func_page1, null);
        mLlFunc = view.findViewById(R.id.tl_func);

        mLayout11 = view.findViewById(R.id.layout_1_1);
        mLayout12 = view.findViewById(R.id.layout_1_2);
        mLayout13 = view.findViewById(R.id.layout_1_3);
        mLayout14 = view.findViewById(R.id.layout_1_4);

        mLayout21 = view.findViewById(R.id.layout_2_1);
        mLayout22 = view.findViewById(R.id.layout_2_2);
        mLayout23 = view.findViewById(R.id.layout_2_3);
        mLayout24 = view.findViewById(R.id.layout_2_4);

        // onCreateView runs again whenever the view is recreated; without the clear, the list
        // would keep the old tiles and grow past eight.
        mLayouts.clear();
        mLayouts.add(mLayout11);
        mLayouts.add(mLayout12);
        mLayouts.add(mLayout13);
        mLayouts.add(mLayout14);
        mLayouts.add(mLayout21);
        mLayouts.add(mLayout22);
        mLayouts.add(mLayout23);
        mLayouts.add(mLayout24);

        // getArguments() must not be null; when "type" is missing the default 0x1f is TYPE_PEOPLE.
        int type = getArguments().getInt("type", 0x1f);
        mFunctions = ExtraFunction.getFunctions(type);
        for (int i = 0; i < mLayouts.size(); i++) {
            LinearLayout ll = mLayouts.get(i);
            // With 5 functions, tiles 5 to 7 become INVISIBLE, which keeps their space so the grid
            // does not shift; any function after the eighth is not shown.
            if (i >= mFunctions.size()) {
                ll.setVisibility(View.INVISIBLE);
            } else {
                ll.setVisibility(View.VISIBLE);
                ExtraFunction f = mFunctions.get(i);
                // click reads this tag to find which function the tile stands for.
                ll.setTag(f);
                TextView tvAcl = ll.findViewById(R.id.func_icon);
                TextView tvTitle = ll.findViewById(R.id.func_text);
                tvAcl.setText(f.getIconStr());
                tvTitle.setText(f.getNameResourceId());
                if (Config.getInstance().getChatBottomTradeRedPoints()) {
                    // Only the tile whose icon string matches gets the badge; if more than one
                    // matched, badgeView would keep only the last.
                    if (f.getIconStr().equals("{ic-safe-trade}")) {
                        badgeView = new QBadgeView(getContext());
                        // A badge number of -1 draws a plain dot with no count.
                        badgeView.setShowShadow(false)
                                .setBadgeNumber(-1)
                                .setBadgeBackgroundColor(getResources().getColor(R.color.red))
                                .setBadgePadding(4,true)
                                .bindTarget(tvAcl);
                    }
                }
            }
        }

        // Every tile gets the listener; tiles that were left without a function have no tag, so
        // click ignores them.
        mLayout11.setOnClickListener(this::click);
        mLayout12.setOnClickListener(this::click);
        mLayout13.setOnClickListener(this::click);
        mLayout14.setOnClickListener(this::click);
        mLayout21.setOnClickListener(this::click);
        mLayout22.setOnClickListener(this::click);
        mLayout23.setOnClickListener(this::click);
        mLayout24.setOnClickListener(this::click);
        return view;
    }
    /**
     * The badge created in onCreateView, or null when no tile needed one.
     */
    private  QBadgeView badgeView;

    /**
     * Setting the number to 0 hides the dot; when no badge was created this does nothing.
     */
    public void clearRedPoints() {
        if(null != badgeView){
            badgeView.setBadgeNumber(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SensorsDataInstrumented
    public void click(View v) {
        if (mPrepareFunc == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Object tag = v.getTag();
        if (tag == null || !(tag instanceof ExtraFunction)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        mPrepareFunc.prepareFunction((ExtraFunction)tag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * funcShowListener must not be null. The fragment stays registered until onDestroyView removes
     * it.
     */
    public void initFuncListener(FuncShowListener funcShowListener) {
        mFuncShowListener = funcShowListener;
        mFuncShowListener.addFuncShowInterface(this);
    }

    @Override
    public void onDestroyView() {
        if (null != mFuncShowListener) {
            mFuncShowListener.removeFuncShowInterface(this);
        }
        super.onDestroyView();
    }

    @Override
    public void funcShow(Activity ac) {

        if (null != mParentBottomFl && mParentBottomFl.getVisibility() == View.VISIBLE) {
            mParentBottomFl.setVisibility(View.GONE);
            mParentEpv.setVisibility(View.GONE);
            mParentBottomFunc.setVisibility(View.GONE);
        } else if (null != mParentBottomFunc && mParentBottomFunc.getVisibility() == View.VISIBLE) {
            mParentBottomFl.setVisibility(View.GONE);
            mParentEpv.setVisibility(View.GONE);
            mParentBottomFunc.setVisibility(View.GONE);
        } else if (null != mParentEpv && mParentEpv.getVisibility() == View.VISIBLE) {
            mParentBottomFl.setVisibility(View.GONE);
            mParentEpv.setVisibility(View.GONE);
            mParentBottomFunc.setVisibility(View.GONE);
        } else {
            ac.finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super is not called here; the flag is stored and the visibility change is reported to
        // analytics.
        mIsUserVisible = isVisibleToUser;
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Implemented by the host and called with the ExtraFunction of the tile the user tapped.
     */
    public interface PrepareFunc {
        void prepareFunction(ExtraFunction tag);
    }
}
