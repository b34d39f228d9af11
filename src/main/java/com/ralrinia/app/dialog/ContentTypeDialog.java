/*
 * Shows a bottom-anchored list of post-type codes. On a tap it maps the code to an origin key and
 * a display name, reports them through ContentTypeCallback and dismisses. The code passed to
 * show(String) is stored before the base show, so on the first show onCreate builds the adapter
 * with it, and later shows push it to the adapter through selectNum. Cancel and contact clicks
 * only dismiss.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContentTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ContentTypeDialog extends AlertDialog {

    private List<String> list;
    private ContentTypeCallback callback;
    /**
     * The code the adapter highlights on each show. It starts empty and is replaced only by
     * show(String); a tap changes the adapter highlight but not this field, so the next show()
     * restores this value.
     */
    private String currentSelected = "";
    private ContentTypeAdapter mContentTypeAdapter;

    public ContentTypeDialog(@NonNull Context context, List<String> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);
        ListView typeListView = (ListView) findViewById(R.id.items);
        mContentTypeAdapter = new ContentTypeAdapter(getContext(), list, currentSelected);
        typeListView.setAdapter(mContentTypeAdapter);
        typeListView.setOnItemClickListener((parent, view, position, id) -> {
            // With no list, nothing is reported and the click is only recorded.
            if (list == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            String origin, content;
            // Codes "1", "2" and "3" map to the origins all, blog and feed with their string
            // resources. Any other code falls back to all, so an entry "7" reports origin all with
            // the all-posts label.
            switch (list.get(position)) {
                case "1":
                    content = getContext().getResources().getString(R.string.public_all_posts);
                    origin = "all";
                    break;
                case "2":
                    content = getContext().getResources().getString(R.string.ksite_tribe_article);
                    origin = "blog";
                    break;
                case "3":
                    content = getContext().getResources().getString(R.string.ksite_post_trend);
                    origin = "feed";
                    break;
                default:
                    content = getContext().getResources().getString(R.string.public_all_posts);
                    origin = "all";
                    break;
            }
            // The raw list entry is passed as origin_id, so for example the callback receives "2"
            // together with blog.
            setSelectedResult(origin, list.get(position), content);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    public void show(String currentSelected) {
        this.currentSelected = currentSelected;
        show();
    }

    public void show() {
        super.show();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }
        selectNum(currentSelected);
    }

    /**
     * Does nothing before onCreate has built the adapter; in that case the value reaches the
     * adapter through its constructor instead.
     */
    private void selectNum(String s) {
        if (mContentTypeAdapter != null) {
            mContentTypeAdapter.setCurrentSelected(s);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Highlights the tapped code before the callback runs, then dismisses, so the callback sees
     * the dialog still showing.
     */
    private void setSelectedResult(String origin, String origin_id, String name) {
        selectNum(origin_id);
        if (callback != null) {
            callback.selectedContentType(origin, origin_id, name);
        }
        dismiss();
    }

    public void setCallback(ContentTypeCallback callback) {
        this.callback = callback;
    }

    public interface ContentTypeCallback {
        void selectedContentType(String origin, String origin_id, String name);
    }
}
