/*
 * Shows the user's OTC blacklist as an alphabetically indexed list. onCreate wires the adapter,
 * the floating header decoration and the side letter bar, then getOTCBlacklist fetches the list,
 * sorts it and passes it to the adapter. preOperation rebuilds mHeaderList, a map from adapter
 * position to initial, after each adapter refresh; the decoration holds this same map and the
 * index bar gets a copy of its values. Long-pressing an entry offers removal, search filters the
 * full list by nickname or id, and leaving the screen returns the adapter's current item count.
 */
package com.ralrinia.app.main.trade.otc;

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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCBlacklistAdapter;
import com.ralrinia.app.customview.contact.BlackListFloatingBarItemDecoration;
import com.ralrinia.app.customview.contact.IndexBar;
import com.ralrinia.app.databinding.ActivityOtcblacklistBinding;
import com.ralrinia.app.dialog.OTCRemoveBlacklistDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.RemoveOTCBlacklistTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class OTCBlacklistActivity extends BaseActivity {
    private ActivityOtcblacklistBinding binding;
    private OTCBlacklistAdapter otcBlacklistAdapter;
    /**
     * Full sorted server result, null until the first successful fetch, which is why the search
     * listener and the data observer check it before use.
     */
    private GetOTCBlacklistTask.Blacklist blacklist;
    /**
     * Maps the adapter position where each run of one initial starts to that initial; entries are
     * added in ascending position, so iteration order is list order. The item decoration is given
     * this same instance, so it is cleared and refilled rather than replaced.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    /**
     * Letter hint popup, created on first use in showLetterHintDialog and reused for every later
     * letter.
     */
    private PopupWindow mOperationInfoDialog;
    private View mLetterHintView;
    private LinearLayoutManager mLayoutManager;

    public static void startActivityForResultFromActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OTCBlacklistActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcblacklist);
        // The layout stays bound to an empty Blacklist until getOTCBlacklist replaces it with the
        // fetched one.
        binding.setBlacklist(new GetOTCBlacklistTask.Blacklist());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the result before finish gives the caller the count when leaving by the
                // toolbar arrow too, the same as onBackPressed.
                setBlacklistResult();
                finish();
            }
        });

        otcBlacklistAdapter = new OTCBlacklistAdapter(this);
        otcBlacklistAdapter.setItemClickListenner(new OTCBlacklistAdapter.ItemClickListenner() {
            @Override
            public void itemClickListenner(int position) {

            }

            @Override
            public void itemLongClickListenner(final int position) {
                final List<String> list = new ArrayList<>();
                list.add(getString(R.string.otc_remove_blacklist));
                OTCRemoveBlacklistDialog removeBlacklistDialog = new OTCRemoveBlacklistDialog(OTCBlacklistActivity.this, list);
                removeBlacklistDialog.setCallback(new OTCRemoveBlacklistDialog.TradeTypeCallback() {
                    @Override
                    public void selectedTradeType(String type) {
                        // The position captured at long-press is read when the dialog option is
                        // chosen, and indexes the shown list, which may be a search-filtered
                        // subset; the selected type string is not used.
                        final String moveTargetId = otcBlacklistAdapter.getmList().get(position).getId();
                        RemoveOTCBlacklistTask.execute(moveTargetId, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int statusCode, String message, ResultDao data) {
                                if (Result.isSuccess(statusCode)) {
                                    // Both lists are searched by id because the shown list may be
                                    // a filtered subset of the full one; only the first match is
                                    // removed from each.
                                    for (int i = 0; i < blacklist.getList().size(); i++) {
                                        if (blacklist.getList().get(i).getId().equals(moveTargetId)) {
                                            blacklist.getList().remove(i);
                                            break;
                                        }
                                    }
                                    List<GetOTCBlacklistTask.Blacklist.ListBean> shownList = otcBlacklistAdapter.getmList();
                                    for (int i = 0; i < shownList.size(); i++) {
                                        if (shownList.get(i).getId().equals(moveTargetId)) {
                                            shownList.remove(i);
                                            break;
                                        }
                                    }
                                    otcBlacklistAdapter.notifyDataSetChanged();
                                    // Headers are rebuilt from the shown list so their positions
                                    // match the adapter after the removal.
                                    preOperation(true, otcBlacklistAdapter.getmList());
                                } else {
                                    Misc.showToast(OTCBlacklistActivity.this, message);
                                }
                            }
                        }, null);
                    }
                });
                removeBlacklistDialog.show();
            }
        });
        binding.recyclerView.setAdapter(otcBlacklistAdapter);
        // Keeps the blacklist's isEmpty flag in step with the adapter whenever
        // notifyDataSetChanged fires; before the first fetch there is no blacklist to update.
        otcBlacklistAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (blacklist != null) {
                    blacklist.setIsEmpty(otcBlacklistAdapter.isEmpty());
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.addItemDecoration(new BlackListFloatingBarItemDecoration(this, mHeaderList));
        // mHeaderList is still empty here, so the index bar starts with no letters until
        // preOperation fills it.
        binding.shareAddContactSidebar.setNavigators(new ArrayList<String>(mHeaderList.values()));

        binding.shareAddContactSidebar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s);
                // Scrolls to the first position whose header equals the touched letter, using a
                // case-sensitive match; a letter with no header causes no scroll.
                for (Integer key : mHeaderList.keySet()) {
                    if (mHeaderList.get(key).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(key, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {
                showLetterHintDialog(s);
            }

            @Override
            public void onTouchingEnd(String s) {
                hideLetterHintDialog();
            }
        });
        initSearchView();
        getOTCBlacklist();
    }


    public void getOTCBlacklist() {
        GetOTCBlacklistTask.execute(new OnTaskFinishedListener<GetOTCBlacklistTask.Blacklist>() {
            @Override
            public void onTaskFinished(int statusCode, String message, GetOTCBlacklistTask.Blacklist data) {
                // On failure or null data the previous blacklist stays in place and only a toast
                // with the message is shown.
                if (data != null && Result.isSuccess(statusCode)) {
                    blacklist = data;
                    binding.setBlacklist(blacklist);
                    // Sorting by ListBean's own ordering puts equal initials next to each other,
                    // which preOperation needs to emit one header per run.
                    Collections.sort(blacklist.getList());
                    otcBlacklistAdapter.refresh(blacklist.getList());
                    preOperation(true, blacklist.getList());
                } else {
                    Misc.showToast(OTCBlacklistActivity.this, message);
                }
            }
        }, null);
    }

    private void initSearchView() {
        binding.searchSomeone.clearFocus();

        // The SearchView's inner text and icon views are found by their androidx ids so the text
        // can be set to 14 and the icon to a 16dp square.
        TextView editText = binding.searchSomeone.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setTextSize(14);

        ImageView magView = binding.searchSomeone.findViewById(androidx.appcompat.R.id.search_mag_icon);
        magView.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParmas = magView.getLayoutParams();
        layoutParmas.width = Misc.dpToPx(16.0F);
        layoutParmas.height = Misc.dpToPx(16.0F);
        magView.setLayoutParams(layoutParmas);

        binding.searchSomeone.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing before the first fetch is ignored; returning true marks the change as
                // handled.
                if (blacklist == null || blacklist.getList() == null) {
                    return true;
                }
                refreshList(s);
                return true;
            }
        });

    }

    private void showLetterHintDialog(String letter) {
        if (mOperationInfoDialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        ((TextView) mLetterHintView.findViewById(R.id.dialog_letter_hint_textview)).setText(letter);
        // Showing is posted to the decor view's queue rather than done at once; each call shows
        // the same popup, centred over the content view, with the new letter.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mOperationInfoDialog.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void hideLetterHintDialog() {
        if (mOperationInfoDialog != null)
            mOperationInfoDialog.dismiss();

    }

    /**
     * 设置好头部的标题内容
     */
    private void preOperation(boolean needClear, List<GetOTCBlacklistTask.Blacklist.ListBean> mlists) {
        // With needClear false, new headers would be added to the existing ones; every caller here
        // passes true.
        if (needClear) {
            mHeaderList.clear();
        }
        if (mlists.isEmpty()) return;
        if (mlists.size() > 0) {
            addHeaderToList(0, mlists.get(0).getInitial());
        }
        // A header is added where the initial differs, ignoring case, from the previous item; for
        // example initials A, A, B, C, C give {0:A, 2:B, 3:C}.
        for (int i = 1; i < mlists.size(); i++) {
            if (!mlists.get(i - 1).getInitial().equalsIgnoreCase(mlists.get(i).getInitial())) {
                addHeaderToList(i, mlists.get(i).getInitial());
            }
        }
        // The sidebar gets a copy of the header letters in position order, then is redrawn and
        // laid out again.
        binding.shareAddContactSidebar.setNavigators(new ArrayList<String>(mHeaderList.values()));
        binding.shareAddContactSidebar.invalidate();
        binding.shareAddContactSidebar.requestLayout();
    }

    private void addHeaderToList(int key, String value) {
        mHeaderList.put(key, value);
    }

    private void refreshList(String text) {
        // An empty query drops focus and restores the full list and its headers.
        if (Misc.isEmptyOrNull(text)) {
            binding.searchSomeone.clearFocus();
            otcBlacklistAdapter.refresh(blacklist.getList());
            preOperation(true, blacklist.getList());
            return;
        }
        // Matching is a case-insensitive substring test on trimmed text: query " Ab" becomes "ab"
        // and matches nickname "CrabX" or an id containing "ab".
        final String searchText = text.toLowerCase().trim();
        List<GetOTCBlacklistTask.Blacklist.ListBean> newBlacklistList = new ArrayList<GetOTCBlacklistTask.Blacklist.ListBean>();
        for (GetOTCBlacklistTask.Blacklist.ListBean blacklistBean : blacklist.getList()) {
            if (blacklistBean.getNickName().toLowerCase().trim().contains(searchText) ||
                    blacklistBean.getId().toLowerCase().trim().contains(searchText)) {
                newBlacklistList.add(blacklistBean);
            }
        }
        // The filtered list keeps blacklist's sorted order, so the headers computed from it stay
        // grouped.
        otcBlacklistAdapter.refresh(newBlacklistList);
        preOperation(true, newBlacklistList);

    }

    @Override
    public void onBackPressed() {
        setBlacklistResult();
        super.onBackPressed();
    }

    public void setBlacklistResult() {
        if (otcBlacklistAdapter != null) {
            Intent intent = new Intent();
            // The count goes under "blacklist_count" as a String, and it is the adapter's current
            // count, so a filtered view reports the filtered number.
            intent.putExtra("blacklist_count", otcBlacklistAdapter.getItemCount() + "");
            setResult(RESULT_OK, intent);
        }
    }
}
