/*
 * AsyncTask base whose result is delivered in onPostExecute, on the main thread, to one receiver:
 * an attached TaskFragment if one is set, otherwise the listener. When both are set only the
 * fragment is told, and when neither is set the result is dropped, so receivers must be set before
 * the task finishes.
 */
package com.ralrinia.app.util;

import android.os.AsyncTask;

public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private TaskFragment mFragment;
	private OnTaskFinishedListener onTaskFinishedListener;

	public interface OnTaskFinishedListener {
        void onTaskFinished(Object response);
    }

	public void setOnTaskFinishedListener(OnTaskFinishedListener onTaskFinishedListener) {
        this.onTaskFinishedListener = onTaskFinishedListener;
    }

	@Override
	protected void onPostExecute(Result result) {
        if (mFragment != null) {
            mFragment.taskFinished(result);
        } else if (onTaskFinishedListener != null) {
            onTaskFinishedListener.onTaskFinished(result);
        }
	}

	public void setFragment(TaskFragment fragment) {
		mFragment = fragment;
	}
}
