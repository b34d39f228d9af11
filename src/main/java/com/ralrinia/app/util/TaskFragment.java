/*
 * Shows a progress dialog for the length of a SimpleAsyncTask and reports the outcome to a target
 * fragment through onActivityResult. setTask links the task and this dialog both ways, so it must
 * come before show; a dialog resumed without a task closes itself. The task then drives the dialog
 * through updateProgress and taskFinished. The instance is retained across activity recreation so
 * that the task reference survives. reAssignTargetFragment lets a recreated caller fragment take
 * over the result again.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

/**
 * Dialog that shows a progress bar while a SimpleAsyncTask runs. The target fragment gets
 * RESULT_OK when the task finishes, or RESULT_CANCELED when the dialog is dismissed first.
 */
public class TaskFragment extends DialogFragment {

    SimpleAsyncTask mTask;
    ProgressBar mProgressBar;

    public static void reAssignTargetFragment(Fragment fragment, String tag, int requestCode) {
        // The lookup yields null when no fragment has this tag, and then nothing is reassigned;
        // the cast assumes any fragment under the tag is a TaskFragment.
        TaskFragment picker = (TaskFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (picker != null)
            picker.setTargetFragment(fragment, requestCode);
    }

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        return fragment;
    }

    public TaskFragment() {
        // Required empty public constructor
    }

    public TaskFragment show(Fragment fragment, String tag, int requestCode) {
        // The target fragment and request code are what taskFinished and onDismiss later use to
        // deliver the result.
        setTargetFragment(fragment, requestCode);
        show(fragment.getActivity().getSupportFragmentManager(), tag);
        return this;
    }

    public TaskFragment setTask(SimpleAsyncTask task) {
        this.mTask = task;
        // The task is handed a back reference so it can call updateProgress and taskFinished;
        // passing null fails here.
        mTask.setFragment(this);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mTask and the target link across configuration changes
        // instead of rebuilding the fragment empty.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task, container);
        mProgressBar = v.findViewById(R.id.progressBar);
        // Window features must be requested before the dialog's content is set, which happens
        // after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only an outside touch is blocked; the back key can still dismiss and so still cancels
        // the task.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // On a retained dialog, clearing the dismiss message keeps view teardown during a
        // configuration change from being delivered as a dismissal, which would cancel the task
        // and send RESULT_CANCELED.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mTask != null)
            mTask.cancel(false);
        // After taskFinished, mTask is null, so a normal finish skips both the cancel and the
        // RESULT_CANCELED report.
        if (mTask != null && getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Covers a dialog restored or shown without a task, and a task that finished while the
        // dialog was paused, because taskFinished only dismisses when resumed.
        if (mTask == null) {
            // no task
            dismiss();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void updateProgress(int progress) {
        // Relies on onCreateView having already set mProgressBar.
        mProgressBar.setProgress(progress);
    }

    public void taskFinished(Object jobject) {
        // Cleared first so the dismiss below reaches onDismiss with no task and sends no
        // cancellation.
        mTask = null;
        if (isResumed())
            dismiss();
        if (getTargetFragment() != null) {
            Intent intent = null;
            // A null or non-Serializable result still reports RESULT_OK, but with a null Intent;
            // otherwise the value is under the "result" extra.
            if (jobject instanceof Serializable) {
                intent = new Intent();
                intent.putExtra("result", (Serializable) jobject);
            }
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    /**
     * This and the following overrides call the superclass, then pass the lifecycle or visibility
     * event to the analytics helper.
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
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
