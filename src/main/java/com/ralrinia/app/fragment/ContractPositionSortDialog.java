/*
 * A bottom-sheet dialog for choosing one of three sort orders for contract positions, highlighting
 * the order stored in Config. Picking a different order saves it, posts a fragment result to the
 * parent fragment manager under SORT_POSITION_HOT with an int "type", and dismisses. Picking the
 * current order only dismisses. The lifecycle overrides pass each event on to the Sensors tracking
 * helpers.
 */
package com.ralrinia.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContractPositionSortDialog extends DialogFragment {

    /**
     * Result key; a listener on the parent fragment manager registered under this key receives the
     * new sort type.
     */
    public  static final String SORT_POSITION_HOT   = "SORT_POSITION_HOT";

    /**
     * Sort codes saved in Config and sent as the "type" value of the result.
     */
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_CAP = 1;
    public static final int SORT_BY_CHAR = 2;


    private TextView sortByCapView;
    private TextView sortByTimeView;
    private TextView sortByCharView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contract_position_sort_layout, container, false);
        sortByCapView = view.findViewById(R.id.sort_by_cap);
        sortByTimeView = view.findViewById(R.id.sort_by_time);
        sortByCharView = view.findViewById(R.id.sort_by_char);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            ContractPositionSortDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Colours the stored choice with the theme's brand colour; an unknown stored value
        // highlights time, the same as SORT_BY_TIME.
        switch (Config.getInstance().getContractPositionSortType()){
            case SORT_BY_CAP:
                sortByCapView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CBrandPrimary)));
                break;
            case SORT_BY_TIME:
                sortByTimeView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CBrandPrimary)));
                break;
            case SORT_BY_CHAR:
                sortByCharView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CBrandPrimary)));
                break;
            default:
                sortByTimeView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.CBrandPrimary)));
                break;
        }
        initListener();
        return view;
    }

    /**
     * Each of the three rows follows one pattern: compare with the stored type, and save and post
     * only when it differs.
     */
    private void initListener() {

        sortByCapView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Re-picking the current order dismisses without posting, so the listener does not
                // reload for no change.
                if (SORT_BY_CAP == Config.getInstance().getContractPositionSortType()){
                    ContractPositionSortDialog.this.dismiss();
                }else {
                    Config.getInstance().saveContractPositionSortType(SORT_BY_CAP);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", SORT_BY_CAP);
                    // The result goes to the parent fragment manager, so the listener must be
                    // registered on that manager with SORT_POSITION_HOT.
                    getParentFragmentManager().
                            setFragmentResult(SORT_POSITION_HOT,
                                    bundle);
                    ContractPositionSortDialog.this.dismiss();
                }
            }
        });

        sortByTimeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SORT_BY_TIME == Config.getInstance().getContractPositionSortType()){
                    ContractPositionSortDialog.this.dismiss();
                }else {
                    Config.getInstance().saveContractPositionSortType(SORT_BY_TIME);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", SORT_BY_TIME);
                    getParentFragmentManager().
                            setFragmentResult(SORT_POSITION_HOT,
                                    bundle);
                    ContractPositionSortDialog.this.dismiss();
                }
            }
        });

        sortByCharView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SORT_BY_CHAR == Config.getInstance().getContractPositionSortType()){
                    ContractPositionSortDialog.this.dismiss();
                }else {
                    Config.getInstance().saveContractPositionSortType(SORT_BY_CHAR);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", SORT_BY_CHAR);
                    getParentFragmentManager().
                            setFragmentResult(SORT_POSITION_HOT,
                                    bundle);
                    ContractPositionSortDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent background lets the layout draw its own. The full width, bottom gravity
        // and slide-up animation make the dialog show as a bottom sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Closes like the cancel button but without the click tracking call.
     */
    public void onCancelClick(){
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each tracking override calls super first and then reports the event to
        // FragmentTrackHelper.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
