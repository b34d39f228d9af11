/*
 * Shows the logged-in user's notifications in a list hosted by one fragment. The list comes from
 * the "messages" intent extra, else from the static mMessages cache, else from a
 * GetNotificationsTask. A non-null extra also overwrites the cache, which stays set until
 * clearMessages() is called. Each notification becomes a row map holding its content, its relative
 * time and the Notification itself, and tapping a comment notification opens the news detail page.
 * The fragment's lifecycle overrides forward each event to analytics tracking.
 */
package com.ralrinia.app.main.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
import com.ralrinia.app.protocol.account.GetNotificationsTask;
import com.ralrinia.app.protocol.account.Notification;
import com.ralrinia.app.protocol.account.Notifications;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {

    /**
     * Static cache shared by every instance: it is set only from the intent extra in onCreateView
     * and emptied only by clearMessages.
     */
    public static Notifications mMessages;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }


    public static void clearMessages() {
        mMessages = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }

        Misc.initToolbar(this, R.string.public_message, true);
    }

    /**
     * Back always finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String MESSAGE_TYPE_COMMET = "comment";
        private static final String MESSAGE_TYPE_VOICE_ALARM = "voice_alarm";

        private ListView mListView;
        private SimpleAdapter mAdaptor;
        private List<Map<String, Object>> mListItems;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The adapter is bound to this list at creation; rows are added to the same list later
            // and shown after notifyDataSetChanged.
            mListItems = new ArrayList<Map<String, Object>>();
            mAdaptor = new SimpleAdapter(getActivity(), mListItems
                    , R.layout.list_item_message
                    , new String[]{"title", "time"}
                    , new int[]{R.id.title, R.id.time}) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View item = super.getView(position, convertView, parent);
                    Map<String, Object> map = (Map<String, Object>) getItem(position);
                    IconTextView clickIcon = (IconTextView) item.findViewById(R.id.click);

                    // The arrow icon is shown only when the notification links to a relation id,
                    // the case where a tap can navigate.
                    if (Misc.isEmptyOrNull(((Notification) map.get("message")).link.relation_id)) {
                        clickIcon.setVisibility(View.GONE);
                    } else {
                        clickIcon.setVisibility(View.VISIBLE);
                    }

                    return item;
                }
            };


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_message, container, false);
            // When logged out the empty layout is returned before the list view is looked up, so
            // mListView stays null and no rows are loaded.
            if (!Config.getInstance().getUserIsLogin()) {
                return rootView;
            }

            Notifications messages = (Notifications) getActivity().getIntent().getSerializableExtra("messages");
            if (messages != null) {
                mMessages = messages;
            }
            mListView = (ListView) rootView.findViewById(R.id.list);
            mListView.setAdapter(mAdaptor);

            // A cached or passed list is shown at once; otherwise notifications are fetched, and
            // the fetched result is not written to mMessages.
            if (mMessages != null) {
                refreshMessageList(mMessages);
            } else {
                GetNotificationsTask task = new GetNotificationsTask();
                task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(Object result) {
                        // A null result leaves the list empty with no message to the user.
                        if (result == null) {
                            return;
                        }
                        Notifications messages = (Notifications) result;
                        refreshMessageList(messages);
                    }
                });
                task.execute();
            }

            return rootView;
        }

        private void refreshMessageList(Notifications messages) {
            // Each notification is inserted at index 0, which reverses the order: notifications A,
            // B, C appear as C, B, A. Rows already in the list are kept and not cleared.
            for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
                Notification message = (Notification) iterator.next();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", message.content);
                map.put("time", Misc.getTimeDiff(message.time));
                map.put("message", message);
                mListItems.add(0, map);
            }
            // The click listener is set again on every refresh and reads the row map at the
            // clicked position.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map<String, Object> map = mListItems.get(position);
                    Notification message = (Notification) map.get("message");
                    // Comment notifications open the news detail page with the relation id and the
                    // anchor's parent id; a voice alarm without a relation id only records the
                    // click, and other types do nothing beyond that.
                    switch (message.type) {
                        case MESSAGE_TYPE_VOICE_ALARM:
                            if (Misc.isEmptyOrNull(message.link.relation_id)) {
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                return;
                            }
                            //TODO go to alarm page

                            break;
                        case MESSAGE_TYPE_COMMET:
                            NewsDetailActivity.startActivity(getActivity(), message.link.relation_id, message.link.anchor.parent_id);
                            break;
                    }
                    // The click is recorded for analytics on every path through the switch.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            mAdaptor.notifyDataSetChanged();
        }

        @SensorsDataInstrumented
        @Override
        public void onResume() {
            super.onResume();
            // Each resume reports the message screen to Google Analytics and to fragment tracking.
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.MESSAGE, getClass().getSimpleName());
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // Hide, pause, view-created and visibility-hint changes are all passed to
            // FragmentTrackHelper after the framework call.
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @SensorsDataInstrumented
        @Override
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @SensorsDataInstrumented
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

}
