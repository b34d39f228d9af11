/*
 * Spinner that lists SpinnerEntity rows, each with a label, an optional icon-font glyph and an
 * action string. setData wraps the given entities in an inner adapter, and callers convert between
 * positions and action strings through getAction and getActionPosition. The adapter binds the
 * selected-item view and the drop-down rows from two layouts, and each layout reuses its views
 * through its own view holder kept in the view's tag.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatSpinner;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TribeSpinnerView extends AppCompatSpinner {

    /**
     * Stays null until setData is called; getAction returns null while it is null.
     */
    private Adapter adapter;

    public TribeSpinnerView(Context context) {
        this(context, null);
    }

    public TribeSpinnerView(Context context, AttributeSet attrs) {
        // The R imported here is appcompat's, so spinnerStyle is the appcompat theme attribute,
        // and app layouts and ids below use the fully qualified app R.
        this(context, attrs, R.attr.spinnerStyle);
    }

    public TribeSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds a new adapter over a fixed-size list backed by the given array, replacing
     * any earlier data.
     */
    public void setData(SpinnerEntity... data) {
        adapter = new Adapter(getContext(), Arrays.asList(data));
        setAdapter(adapter);
    }

    public String getAction(int position) {
        if (adapter == null) {
            return null;
        }
        // getItem returns null only when the data list is empty.
        return adapter.getItem(position).getAction();
    }

    public int getActionPosition(String action) {
        return adapter.getActionPosition(action);
    }

    public class Adapter extends BaseAdapter implements SpinnerAdapter {
        private List<SpinnerEntity> menus = new ArrayList<SpinnerEntity>();
        private LayoutInflater mInflater = null;

        /**
         * The given list is kept as is, so the adapter sees later changes made to that list.
         */
        public Adapter(Context context, List<SpinnerEntity> list) {
            menus = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public SpinnerEntity getItem(int position) {
            return menus.isEmpty() ? null : menus.get(position);
        }

        /**
         * Returns the index of the first entity whose action equals the argument, or -1 when the
         * argument is null, empty or unmatched; with actions buy and sell, sell gives 1.
         */
        public int getActionPosition(String action) {
            if (!TextUtils.isEmpty(action)){
                for (SpinnerEntity entity : menus) {
                    if (entity.getAction().equals(action)) {
                        // indexOf looks up the same entity object that just matched, so with no
                        // equals override in SpinnerEntity it returns the loop's current index.
                        return menus.indexOf(entity);
                    }
                }
            }
           return -1;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id is valid only for the current list order.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view already holds its ViewHolder in its tag, so no findViewById lookup
            // is repeated.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = mInflater.inflate(com.ralrinia.app.R.layout.simple_spinner_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            SpinnerEntity spinnerEntity = getItem(position);
            holder.iconTextView.setVisibility(spinnerEntity.needShowIcon() ? View.VISIBLE : View.GONE);
            holder.iconTextView.setText(spinnerEntity.getIconFont());
            holder.textView.setText(spinnerEntity.getText());
            // Every bind of the selected view resets the spinner's background to transparent.
            parent.setBackgroundColor(Color.TRANSPARENT);

            return view;
        }

        /**
         * Drop-down rows use their own layout and holder type and leave the parent's background
         * alone.
         */
        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            DropDownViewHolder holder;
            if (view != null) {
                holder = (DropDownViewHolder) view.getTag();
            } else {
                view = mInflater.inflate(com.ralrinia.app.R.layout.simple_spinner_dropdown, parent, false);
                holder = new DropDownViewHolder(view);
                view.setTag(holder);
            }
            SpinnerEntity spinnerEntity = getItem(position);
            holder.iconTextView.setVisibility(spinnerEntity.needShowIcon() ? View.VISIBLE : View.GONE);
            holder.iconTextView.setText(spinnerEntity.getIconFont());
            holder.textView.setText(spinnerEntity.getText());

            return view;
        }

        private class ViewHolder {
            private IconTextView iconTextView;
            private TextView textView;

            public ViewHolder(View view) {
                iconTextView = (IconTextView) view.findViewById(com.ralrinia.app.R.id.tv_short_type_icon);
                textView = (TextView) view.findViewById(com.ralrinia.app.R.id.tv_content);
            }
        }

        private class DropDownViewHolder {
            private IconTextView iconTextView;
            private TextView textView;

            private DropDownViewHolder(View view) {
                iconTextView = (IconTextView) view.findViewById(com.ralrinia.app.R.id.tv_short_type_icon);
                textView = (TextView) view.findViewById(com.ralrinia.app.R.id.tv_content);
            }
        }
    }

    public static class SpinnerEntity {
        private String text;
        private String iconFont;
        private String action;

        public SpinnerEntity(String text, String iconFont, String action) {
            this.text = text;
            this.iconFont = iconFont;
            this.action = action;
        }

        /**
         * A null or empty glyph string hides the icon through GONE, so the row takes no space for
         * it.
         */
        public boolean needShowIcon() {
            return !TextUtils.isEmpty(iconFont);
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIconFont() {
            return iconFont;
        }

        public void setIconFont(String iconFont) {
            this.iconFont = iconFont;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

}
