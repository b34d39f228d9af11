/*
 * Shows a JSON list of checkbox items as a table-shaped grid with a fixed number of columns, and
 * keeps the ids of the checked items in a list. setGroup stores the JSON and updateView parses it
 * into mData with Gson, then rebuilds every row. Each box gets its checked state from
 * mSelectedList only when it is built, so check() or clearCheck() must run before
 * setGroup/setStyle for the grid to show the change. onMeasure works out a height from the row
 * count and, inside React Native, reports the size to the UIManager, because the view cannot size
 * itself there.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BKNativeCheckboxGroup extends LinearLayout {

    private Context context;
    /**
     * Number of columns per row; updateView raises any value below 1 to 1 before dividing by it.
     */
    private int mDefaultSpanCount = 1;
    protected TableLayout mTableGrid;

    protected List<CheckboxBean> mData = new ArrayList<>();
    /**
     * Ids of checked items; the box listeners add and remove ids here, and check() replaces the
     * whole list.
     */
    private List<Integer> mSelectedList = new ArrayList<>();
    private String jsonGroup;
    private int globalStyle = 0;

    private OnGroupStatusChangeListener onGroupStatusChangedListener;

    public BKNativeCheckboxGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setRow(mDefaultSpanCount);
        init();
    }

    public BKNativeCheckboxGroup(Context context) {
        this(context, null);
    }

    public BKNativeCheckboxGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        LayoutInflater.from(context).inflate(R.layout.bk_native_radio_group_layout, this, true);
        mTableGrid = (TableLayout) findViewById(R.id.table_grid);

    }

    public void clearCheck() {
        mSelectedList.clear();
    }

    /**
     * Expects a JSON array of objects; an object without "id" adds -1, and non-object entries are
     * skipped. If the text does not parse, the list may stay cleared or be partly filled.
     */
    public void check(String json) {
        try {
            JSONArray array = new JSONArray(json);
            mSelectedList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (null != jsonObject) {
                    int id = jsonObject.optInt("id", -1);
                    mSelectedList.add(id);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setRow(int targetSpanCount) {
        this.mDefaultSpanCount = targetSpanCount;
    }

    public void setStyle(int status) {
        globalStyle = status;
        updateView();
    }

    public void setGroup(String jsonGroup) {
        if (Misc.isEmptyOrNull(jsonGroup)) {
            return;
        }
        this.jsonGroup = jsonGroup;
        updateView();
    }


    /**
     * If jsonGroup is null or fails to parse, Gson throws or returns null so addAll throws; mData
     * was already cleared, so it is empty and the method returns with the old grid still shown. A
     * valid empty array gets through and clears the grid.
     */
    private void updateView() {
        if (null == mData) {
            mData = new ArrayList<>();
        }

        mData.clear();
        try {
            mData.addAll(new Gson().fromJson(jsonGroup, new TypeToken<List<CheckboxBean>>() {
            }.getType()));
        } catch (Exception e) {
            if (null == mData) {
                return;
            } else if (mData.size() == 0) {
                return;
            }
        }
        mTableGrid.removeAllViews();

        if (mDefaultSpanCount <= 1) {
            mDefaultSpanCount = 1;
        }
        // Rounds up so a short last row still gets a row, e.g. 5 items with 2 columns gives
        // ceil(2.5) = 3 rows.
        int rows = (int) Math.ceil(mData.size() / (double) mDefaultSpanCount);

        TableRow tableRow;

        for (int i = 0; i < rows; i++) {

            tableRow = new TableRow(context);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);

            for (int column = 0; column < mDefaultSpanCount; column++) {
                final int index = i * mDefaultSpanCount + column;

                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.width = 0;
                params.weight = 1;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Every column but the last gets a 16dp right gap, e.g. with 3 columns indexes 0
                // and 1 get it and index 2 does not; with 1 column (index+1)%1 is always 0, so
                // there is never a gap.
                if (((index + 1) % mDefaultSpanCount) != 0) {
                    params.rightMargin = Misc.dpToPx(16);
                }

                if (index < mData.size()) {
                    tableRow.addView(getBkNativeCheckbox(index), params);
                } else {
                    params.height = 0;
                    tableRow.addView(new View(context), params);
                }

            }


            TableLayout.LayoutParams tableRowParam = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 12dp gap goes under every row except the last, matching the gap term in
            // onMeasure.
            if (i != rows - 1) {
                tableRowParam.bottomMargin = Misc.dpToPx(12);
            }
            mTableGrid.addView(tableRow, tableRowParam);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTableGrid.setLayoutParams(layoutParams);

        requestLayout();

    }

    @NonNull
    private BKNativeCheckbox getBkNativeCheckbox(int index) {
        BKNativeCheckbox bkNativeCheckbox = new BKNativeCheckbox(context);
        bkNativeCheckbox.setIdd(mData.get(index).id);
        bkNativeCheckbox.setTitle(mData.get(index).title);
        bkNativeCheckbox.setStyle(globalStyle);
        bkNativeCheckbox.setDescription(mData.get(index).tip);
        if (mSelectedList.contains(mData.get(index).id)) {
            bkNativeCheckbox.setStatus(1);
        } else {
            bkNativeCheckbox.setStatus(0);
        }
        // A tap adds or removes the box's id in mSelectedList, then reports that id.
        bkNativeCheckbox.setOnStatusChangeListener(new BKNativeRadio.OnRadioStatusChangeListener() {
            @Override
            public void OnCheckedChanged(BKNativeRadio checkBox, boolean isChecked) {
                // Keeping the id boxed as Integer makes remove() take the remove(Object) overload
                // and drop the matching id, not the element at that position.
                Integer id = checkBox.getIdd();
                if (isChecked) {
                    mSelectedList.add(id);
                } else {
                    mSelectedList.remove(id);
                }
                if (onGroupStatusChangedListener != null) {
                    onGroupStatusChangedListener.OnCheckedChanged(id);
                }
            }
        });
        return bkNativeCheckbox;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Assumes 56dp per row plus 12dp between rows, e.g. 3 rows give 3*56 + 2*12 = 192dp,
        // whatever the boxes really measure.
        int height = Misc.dpToPx(56) * mTableGrid.getChildCount() + Misc.dpToPx(12) * (mTableGrid.getChildCount() - 1);
        // 更新自己的宽高，因为自身无法直接设置大小，需要对方来设置，RN 里则是 MeasureEvent
        if (getContext() instanceof ReactContext) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int finalHeight = height;
            sendMeasureEvent(width, finalHeight);
        }
    }

    private void sendMeasureEvent(int width, int finalHeight) {
        ReactContext reactContext = (ReactContext) getContext();
        // The size update is posted to the native modules queue thread and wrapped in
        // GuardedRunnable so an exception goes to the React context's handler.
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class))
                        .updateNodeSize(BKNativeCheckboxGroup.this.getId(), width, finalHeight);
            }
        });
    }

    private int itemLayoutResId = R.layout.item_bk_native_checkbox_group_layout;

    public void setItemLayoutResId(int itemLayoutResId) {
        this.itemLayoutResId = itemLayoutResId;
    }

    /**
     * Gson fills these fields by name from each JSON object; tip is shown as the box description,
     * and style is not read by this class.
     */
    public static class CheckboxBean {
        public int id;
        public int style;
        public String title;
        public String tip;
    }

    public OnGroupStatusChangeListener getOnCheckedChangeListener() {
        return onGroupStatusChangedListener;
    }

    public void setOnStatusChangeListener(OnGroupStatusChangeListener onGroupStatusChangedListener) {
        this.onGroupStatusChangedListener = onGroupStatusChangedListener;
    }

    /**
     * Despite its name, the int passed on each change is the id of the box that was toggled.
     */
    public interface OnGroupStatusChangeListener {
        void OnCheckedChanged(int status);
    }

}
