/*
 * Shows the user's OTC blacklist as a sorted, searchable list grouped by initial letter, and lets
 * the user remove entries. loadBlacklist fetches and sorts the list and hands it to the adapter.
 * refreshSections then rebuilds sectionInitials, a map from list position to initial that both the
 * SectionItemDecoration and the IndexBar draw from. Touching a letter scrolls to the first row of
 * that section, and typing in the search view shows only the matching entries. A removal confirmed
 * in the dialog calls the remove task and, on success, drops the entry locally. Leaving by toolbar
 * or back returns the shown item count in the "blacklist_count" extra.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.BlacklistAdapter;
import com.ralrinia.app.databinding.ActivityOtcBlacklistBinding;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.customview.contact.SectionItemDecoration;
import com.ralrinia.app.dialog.OTCRemoveBlacklistDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask.Blacklist;
import com.ralrinia.app.protocol.btckan.RemoveOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class OTCBlacklistActivity extends BaseActivity {
    private ActivityOtcBlacklistBinding binding;
    private BlacklistAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Server copy of the full list. It stays null until the first successful load, and search and
     * removal read it as the unfiltered source.
     */
    private Blacklist blacklist;
    private PopupWindow popupWindow;
    private View letterHintView;
    /**
     * Keys are the adapter positions where a new initial starts. Entries go in with increasing
     * positions, so a linked map yields the letters in list order. The same instance is handed to
     * SectionItemDecoration, which is why it is cleared and refilled in place rather than
     * replaced.
     */
    private LinkedHashMap<Integer, String> sectionInitials = new LinkedHashMap<>();

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OTCBlacklistActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcblacklist);
        // Binds an empty Blacklist so the layout has an object to read before the first load
        // finishes.
        binding.setBlacklist(new Blacklist());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the result before finishing, so the caller gets the count in
                // onActivityResult.
                setResultWithCount();
                finish();
            }
        });

        // adapter
        adapter = new BlacklistAdapter(this);
        adapter.setItemListener(new BlacklistAdapter.BlacklistItemListener() {
            @Override
            public void onItemClick(final int position) {
            }

            @Override
            public void onRemoveClick(final int position) {
                List<String> items = new ArrayList<>();
                items.add(getString(R.string.remove_otc_blacklist));
                OTCRemoveBlacklistDialog dialog = new OTCRemoveBlacklistDialog(OTCBlacklistActivity.this, items);
                dialog.setConfirmListener(new OTCRemoveBlacklistDialog.RemoveConfirmListener() {
                    @Override
                    public void onConfirm(String reason) {
                        // The id is read when the user confirms, from whatever list the adapter
                        // holds at that moment.
                        final String id = adapter.getData().get(position).getId();
                        RemoveOTCBlacklistTask.execute(id, new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int resultCode, String message, Object result) {
                                ResultDao removeResult = (ResultDao) result;
                                if (Result.isSuccess(resultCode)) {
                                    // Removes only the first entry with this id from the full
                                    // list, so a later search no longer shows the removed user.
                                    for (int i = 0; i < blacklist.getList().size(); i++) {
                                        if (blacklist.getList().get(i).getId().equals(id)) {
                                            blacklist.getList().remove(i);
                                            break;
                                        }
                                    }
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();
                                    // Sections are rebuilt from the adapter's list, which may be a
                                    // search result, so the index bar matches what is on screen.
                                    refreshSections(true, adapter.getData());
                                } else {
                                    // On failure both lists stay as they were, and only the server
                                    // message is shown.
                                    UiUtils.showToast(OTCBlacklistActivity.this, message);
                                }
                            }
                        }, null);
                    }
                });
                dialog.show();
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // onChanged runs on notifyDataSetChanged, and it copies the adapter's emptiness into the
        // bound Blacklist. The null check covers changes that happen before the first load has set
        // the field.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (blacklist != null) {
                    blacklist.setIsEmpty(adapter.isEmpty());
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new SectionItemDecoration(this, sectionInitials));

        // indexbar
        binding.indexBar.setNavigators(new ArrayList<>(sectionInitials.values())); // 主要用于显示字母导航条
        binding.indexBar.setOnTouchingLetterChangedListener(new IndexBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                showLetterHint(letter);
                Set<Integer> positions = sectionInitials.keySet();
                // Picks the first position whose initial equals the letter exactly, which is the
                // top of that section. If no section matches, nothing scrolls.
                for (Integer position : positions) {
                    if (sectionInitials.get(position).equals(letter)) {
                        layoutManager.b(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onLetterPreview(String letter) {
                showLetterHint(letter);
            }

            @Override
            public void onTouchReleased(String letter) {
                dismissLetterHint();
            }
        });

        // search
        setupSearchView();

        // load
        loadBlacklist();
    }

    public void loadBlacklist() {
        GetOTCBlacklistTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                Blacklist result2 = (Blacklist) result;
                // A null result or a failure code only shows the message and keeps any previously
                // loaded list.
                if (result2 != null && Result.isSuccess(resultCode)) {
                    blacklist = result2;
                    binding.setBlacklist(blacklist);
                    // Sorts in place before the adapter and refreshSections see the list.
                    // refreshSections needs entries with the same initial to sit next to each
                    // other.
                    Collections.sort(blacklist.getList());
                    adapter.setData(blacklist.getList());
                    refreshSections(true, blacklist.getList());
                } else {
                    UiUtils.showToast(OTCBlacklistActivity.this, message);
                }
            }
        }, null);
    }

    private void setupSearchView() {
        binding.searchView.clearFocus();
        // search_src_text and search_mag_icon are the SearchView's own inner views, looked up to
        // restyle the text size and the icon.
        final TextView textView = (TextView) binding.searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(14f);
        final ImageView searchImage = (ImageView) binding.searchView.findViewById(R.id.search_mag_icon);
        searchImage.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = searchImage.getLayoutParams();
        layoutParams.width = UiUtils.dpToPx(16f);
        layoutParams.height = UiUtils.dpToPx(16f);
        searchImage.setLayoutParams(layoutParams);

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView. Filtering already happens
                // on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing before the list has loaded is ignored.
                if (blacklist != null && blacklist.getList() != null) {
                    filterBlacklist(s);
                }
                return true;
            }
        });
    }

    private void showLetterHint(String letter) {
        // The popup is created on first use and then reused, with only its text changed for each
        // letter.
        if (popupWindow == null) {
            letterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            popupWindow = new PopupWindow(letterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setOutsideTouchable(true);
        }
        TextView textView = letterHintView.findViewById(R.id.dialog_letter_hint_textview);
        textView.setText(letter);
        // Posting to the decor view shows the popup from the view's message queue rather than
        // inside the touch callback.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void dismissLetterHint() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void refreshSections(boolean clear, List<Blacklist.ListBean> blacklist) {
        if (clear) {
            sectionInitials.clear();
        }
        // An empty list leaves the map cleared and returns before the index bar is updated.
        if (blacklist.isEmpty()) return;
        if (blacklist.size() > 0) {
            putSection(0, blacklist.get(0).getInitial());
        }

        for (int i = 1; i < blacklist.size(); i++) {
            // A new section starts wherever the initial differs from the previous row, ignoring
            // case. For example, initials A, a, B give {0: "A", 2: "B"}.
            if (!blacklist.get(i - 1).getInitial().equalsIgnoreCase(blacklist.get(i).getInitial())) {
                putSection(i, blacklist.get(i).getInitial());
            }
        }
        binding.indexBar.setNavigators(new ArrayList<>(sectionInitials.values())); // 主要用于显示字母导航条
        binding.indexBar.invalidate();
        binding.indexBar.requestLayout();
    }

    private void putSection(int position, String initial) {
        sectionInitials.put(position, initial);
    }

    private void filterBlacklist(String s) {
        // An empty query clears focus and restores the full list with its sections.
        if (UiUtils.isEmpty(s)) {
            binding.searchView.clearFocus();
            adapter.setData(blacklist.getList());
            refreshSections(true, blacklist.getList());
        } else {
            // Both the query and the fields are lower-cased and trimmed, so " Ab " matches the
            // nickname "xABy" or an id containing "ab".
            s = s.toLowerCase().trim();
            List<Blacklist.ListBean> filteredData = new ArrayList<>();
            // Inside the loop, blacklist names each entry and shadows the field. The list being
            // iterated is still the field's full list, which is never changed here.
            for (Blacklist.ListBean blacklist : blacklist.getList()) {
                if (blacklist.getNickName().toLowerCase().trim().contains(s)
                        || blacklist.getId().toLowerCase().trim().contains(s)) {
                    filteredData.add(blacklist);
                }
            }
            adapter.setData(filteredData);
            refreshSections(true, filteredData);
        }
    }

    @Override
    public void onBackPressed() {
        setResultWithCount();
        super.onBackPressed();
    }

    /**
     * The count is the adapter's, so while a search is active it is the number of filtered rows.
     * It is sent as a String because the caller reads it with getStringExtra.
     */
    public void setResultWithCount() {
        if (adapter != null) {
            Intent intent = new Intent();
            intent.putExtra("blacklist_count", "" + adapter.getItemCount());
            setResult(RESULT_OK, intent);
        }
    }
}
