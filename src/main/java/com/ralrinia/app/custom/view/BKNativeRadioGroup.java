/*
 * Shows a grid of single-choice radio items built from a JSON list, and reports which item id is
 * chosen. setGroup or setStyle triggers updateView, which parses the JSON into RadioBean entries,
 * empties the TableLayout and fills it with rows of BKNativeRadio views made by getBKNativeRadio.
 * The selected id is shared state: check and clearCheck set it for the next rebuild, and each
 * radio's change callback updates it and unchecks the others. When the view sits in a React
 * context, onMeasure sends a computed size to React's layout.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class BKNativeRadioGroup extends LinearLayout {
    private Context context;
    /**
     * Column count per row; only updateView reads it, so a change from setRow shows up at the next
     * rebuild.
     */
    private int mDefaultSpanCount = 1;
    protected List<RadioBean> mData = new ArrayList<>();
    protected TableLayout mTableGrid;
    private String jsonGroup;
    /**
     * -1 means nothing is selected; when the grid is built, any item whose id equals this value is
     * drawn checked.
     */
    private int selectedId = -1;
    /**
     * Style handed to every radio created in the grid; it starts at 2.
     */
    private int globalStyle = 2;
    private OnGroupStatusChangeListener onGroupStatusChangedListener;
    /**
     * Radios of the current grid, cleared and refilled on each rebuild; the change callback walks
     * this list to uncheck the others.
     */
    private List<BKNativeRadio> nativeRadioList = new ArrayList<>();

    public BKNativeRadioGroup(Context context) {
        this(context, null);
    }

    public BKNativeRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKNativeRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setRow(mDefaultSpanCount);
        init();
    }

    private void init() {
        // Inflates with attachToRoot true, so the layout's table_grid becomes a child of this view
        // and can be looked up on the next line.
        LayoutInflater.from(context).inflate(R.layout.bk_native_radio_group_layout, this, true);
        mTableGrid = (TableLayout) this.findViewById(R.id.table_grid);
    }

    public void clearCheck() {
        selectedId = -1;
    }

    /**
     * Only stores the id; radios already shown keep their state until setGroup or setStyle
     * rebuilds the grid.
     */
    public void check(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setRow(int spanCount) {
        mDefaultSpanCount = spanCount;
    }

    public void setStyle(int style) {
        this.globalStyle = style;
        updateView();
    }

    /**
     * Empty or null input is ignored, so the previous JSON and grid stay as they are.
     */
    public void setGroup(String groupJson) {
        if (Misc.isEmptyOrNull(groupJson)) return;
        this.jsonGroup = groupJson;
        updateView();
    }

    private void updateView() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        // A parse failure, or a null result that makes addAll throw, lands in the catch; mData was
        // just cleared, so the method returns before the grid is touched.
        try {
            mData.addAll(new Gson().fromJson(jsonGroup, new TypeToken<List<RadioBean>>() {
            }.getType()));
        } catch (Exception e) {
            if (mData == null || mData.size() == 0) {
                return;
            }
        }
        mTableGrid.removeAllViews();
        nativeRadioList.clear();
        // Zero or negative counts become 1, so the row division and the column modulo below never
        // divide by zero.
        if (mDefaultSpanCount <= 1) {
            mDefaultSpanCount = 1;
        }
        // Example: 5 items in 2 columns gives ceil(2.5) = 3 rows covering positions 0 to 5, and
        // position 5 becomes a placeholder.
        var rows = (int) (Math.ceil((double) mData.size() / mDefaultSpanCount));
        for (int row = 0; row < rows; row++) {
            var tbRow = new TableRow(context);
            tbRow.setGravity(Gravity.CENTER_VERTICAL);
            for (int col = 0; col < mDefaultSpanCount; col++) {
                var pos = row * mDefaultSpanCount + col;
                var tbLayout = new TableRow.LayoutParams();
                // Zero width with weight 1 splits each row evenly among its columns.
                tbLayout.width = 0;
                tbLayout.weight = 1;
                tbLayout.height = TableRow.LayoutParams.WRAP_CONTENT;
                // Puts a 16dp gap after every column except the last in each row; with one column
                // (pos + 1) % 1 is always 0, so no gap is added.
                if ((pos + 1) % mDefaultSpanCount != 0) {
                    tbLayout.rightMargin = Misc.dpToPx(16);
                }
                if (pos < mData.size()) {
                    var checkbox = getBKNativeRadio(pos);
                    tbRow.addView(checkbox, tbLayout);
                    nativeRadioList.add(checkbox);
                } else {
                    // Empty placeholder keeps the last row's columns aligned
                    tbLayout.height = 0;
                    tbRow.addView(new View(context), tbLayout);
                }
            }
            var layout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // 12dp spacing between rows, none below the last row.
            if (row != rows - 1) {
                layout.bottomMargin = Misc.dpToPx(12);
            }
            mTableGrid.addView(tbRow, layout);
        }
        var groupLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTableGrid.setLayoutParams(groupLayout);
        requestLayout();
    }

    @NonNull
    private BKNativeRadio getBKNativeRadio(int pos) {
        var checkbox = new BKNativeRadio(context);
        checkbox.setIdd(mData.get(pos).id);
        checkbox.setTitle(mData.get(pos).title);
        checkbox.setStyle(this.globalStyle);
        checkbox.setDescription(mData.get(pos).tip);
        // Items are matched to the selection by id, not by position.
        if (mData.get(pos).id == selectedId) {
            checkbox.setStatus(1);
        } else {
            checkbox.setStatus(0);
        }
        checkbox.setOnStatusChangeListener(new BKNativeRadio.OnRadioStatusChangeListener() {
            @Override
            public void OnCheckedChanged(BKNativeRadio view, boolean isChecked) {
                // On an uncheck event selectedId keeps its earlier value, and the listener below
                // receives that stored id.
                if (isChecked) {
                    selectedId = checkbox.getIdd();
                }
                if (onGroupStatusChangedListener != null) {
                    onGroupStatusChangedListener.OnCheckedChanged(selectedId);
                }
                // Every radio whose id differs from selectedId is unchecked; radios that share the
                // selected id are skipped and keep their state.
                if (nativeRadioList != null) {
                    for (BKNativeRadio bkNativeRadio : nativeRadioList) {
                        if (bkNativeRadio.getIdd() == selectedId) {
                            continue;
                        }
                        bkNativeRadio.setChecked(false);
                    }
                }
            }
        });
        return checkbox;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取子视图的参数
        int childrenCount = mTableGrid.getChildCount();
        // Height is computed rather than taken from the measured layout: 56dp per row plus 12dp
        // between rows, so 3 rows give 3 * 56 + 2 * 12 = 192dp.
        int height = Misc.dpToPx(56) * childrenCount + (childrenCount - 1) * Misc.dpToPx(12);
        if (getContext() instanceof ReactContext) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            sendMeasureEvent(width, height);
        }
    }

    private void sendMeasureEvent(int width, int height) {
        final ReactContext reactContext = (ReactContext) getContext();
        // The size update is posted to the native modules queue thread, where the UI manager sets
        // this view's node to the given width and height.
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                UIManagerModule uiManagerModule = Objects.requireNonNull(reactContext.getNativeModule(UIManagerModule.class));
                uiManagerModule.updateNodeSize(getId(), width, height);
            }
        });
    }

    public OnGroupStatusChangeListener getOnCheckedChangeListener() {
        return onGroupStatusChangedListener;
    }

    public void setOnStatusChangeListener(OnGroupStatusChangeListener onGroupStatusChangedListener) {
        this.onGroupStatusChangedListener = onGroupStatusChangedListener;
    }

    public interface OnGroupStatusChangeListener {
        void OnCheckedChanged(int id);
    }

    /**
     * Gson fills these fields by name from each object of the JSON array.
     */
    public static class RadioBean {
        public int id;
        public String title;
        public String tip;
        public int style;
    }
}
