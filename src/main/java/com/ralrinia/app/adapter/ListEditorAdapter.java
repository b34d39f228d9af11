/*
 * Backs a ListView of labelled text fields whose labels, hints and values live in a list of string
 * maps keyed by the three constants. Each row's EditText carries its current position as a tag. A
 * per-row TextWatcher reads that tag to write typed text back into the map for that row, so
 * recycled rows save into the right entry. The index field remembers the last field the user
 * lifted a finger from, and getView gives that row focus again after rebinding. Touching a label
 * hides the soft keyboard.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;
import java.util.Map;

public class ListEditorAdapter extends BaseAdapter {
	/**
	 * Position of the field last touched, or -1 before any touch; getView requests focus only for
	 * the row whose position equals it.
	 */
	private Integer index = -1;
	private List<Map<String, String>> mData;
	private LayoutInflater mInflater;
	private InputMethodManager mInputManager;
	private static final String LIST_ITEM_LABEL = "list_item_label";
	private static final String LIST_ITEM_EDIT = "list_item_edit";
	private static final String LIST_ITEM_EDIT_HINT = "list_item_edit_hint";;
	/**
	 * Stores the caller's list by reference, so values typed into the fields end up in that same
	 * list of maps.
	 */
	public ListEditorAdapter(Context context, List<Map<String, String>> mData) {
		this.mData = mData;
		mInputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is reached through the map list given to the
		// constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder finalHolder;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_exchange_payment_editor, null);
			holder.label = (TextView) convertView.findViewById(R.id.list_item_label);
			holder.edit = (EditText) convertView.findViewById(R.id.list_item_edit);
			// The tag is reset on every rebind below, so it holds the row's current position for
			// the watcher and the touch listener.
			holder.edit.setTag(Integer.valueOf(position));

			finalHolder = holder;

			holder.label.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Hides the keyboard on press but returns false, so the touch still reaches
					// the label's normal handling.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						mInputManager.hideSoftInputFromWindow( finalHolder.edit.getWindowToken(), 0);
					return false;
				}
			});
			
			holder.edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records the field on finger lift so the next getView pass can give it focus
					// back.
					if (event.getAction() == MotionEvent.ACTION_UP)
							index = (Integer) v.getTag();
					return false;
				}
			});
			
		class MyTextWatcher implements TextWatcher {
		    public MyTextWatcher(ViewHolder holder) {
		        mHolder = holder;
		    }

		    private ViewHolder mHolder;

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {

		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		        // Empty text is stored over a value, so clearing a field clears it in the map. A row
		        // that never had a value keeps none.
		        if (s == null) {
		            return;
		        }
		        // The tag is read when the text changes, so after recycling the watcher writes to
		        // whichever row the holder now shows.
		        int position = (Integer) mHolder.edit.getTag();
		        // Example: binding calls setText("") on a row whose map has no value, and this
		        // check stops the watcher from adding an empty string for it.
		        if ("".equals(s.toString()) && mData.get(position).get(LIST_ITEM_EDIT) == null) {
		            return;
		        }
		        mData.get(position).put(LIST_ITEM_EDIT, s.toString());
		    }
		}			holder.edit.addTextChangedListener(new MyTextWatcher(holder));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled holder keeps its watcher, so only the position tag needs updating.
			holder.edit.setTag(Integer.valueOf(position));
		}
		Object labelObj = mData.get(position).get(LIST_ITEM_LABEL);
		if (labelObj != null) {
			holder.label.setText((String) labelObj);
		}
		Object editHint = mData.get(position).get(LIST_ITEM_EDIT_HINT);
		if(editHint!=null){
			holder.edit.setHint(editHint.toString());
		} else
			holder.edit.setHint("");
		// Setting the text fires the row's watcher, which writes the same value back into the map.
		Object editValue = mData.get(position).get(LIST_ITEM_EDIT);
		if(editValue == null || "".equals(editValue)) {
			holder.edit.setText("");
		} else
			holder.edit.setText(editValue.toString());
		// Focus is cleared on every bind so a recycled EditText does not keep focus that belonged
		// to another row.
		holder.edit.clearFocus();
		if (index != -1 && index == position) {
			holder.edit.requestFocus();
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView label;
		public EditText edit;
	}
}
