package com.ralrinia.app.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.ralrinia.app.NotificationEditorActivity;
import com.ralrinia.app.adapter.CustomNotificationAdapter;
import com.ralrinia.app.protocol.notification.GetNotificationListTask;
import com.ralrinia.app.protocol.notification.Notification;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * The user's saved price notifications, each with its on/off switch; reloaded each time the screen
 * shows again (after the editor saves one). A tap on a row opens it in the editor.
 */
public class NotificationListFragment2 extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        GetNotificationListTask task = new GetNotificationListTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onTaskFinished(Object result) {
                if (result != null && isAdded()) {
                    setListAdapter(new CustomNotificationAdapter((List<Map<String, Object>>) result, getActivity()));
                }
            }
        });
        task.execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Notification notification = (Notification) ((Map<?, ?>) l.getItemAtPosition(position)).get("obj");
        NotificationEditorActivity.startEditNotification(getActivity(), notification.coinType, notification);
    }
}
