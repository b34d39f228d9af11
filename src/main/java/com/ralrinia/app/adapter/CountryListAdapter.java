/*
 * Supplies rows for a country picker ListView, each showing a flag, the country name and a dial
 * code. A flag is found by building a drawable name from the country code and looking that name up
 * by reflection in R.drawable. Views are recycled through a Cell holder stored in the view's tag.
 * requestCode decides whether the dial-code view is hidden.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.util.Country;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter {

    private Context context;
    List<Country> countries;
    LayoutInflater inflater;
    private int requestCode;

    /**
     * Reads the static int field with this name from R.drawable by reflection. A missing or
     * unreadable field is logged and returns -1 instead of throwing.
     */
    private int getResId(String drawableName) {

        try {
            Class<R.drawable> res = R.drawable.class;
            Field field = res.getField(drawableName);
            int drawableId = field.getInt(null);
            return drawableId;
        } catch (Exception e) {
            Log.e("COUNTRYPICKER", "Failure to get drawable id.", e);
        }
        return -1;
    }

    public CountryListAdapter(Context context, List<Country> countries, int requestCode) {
        super();
        this.context = context;
        this.countries = countries;
        this.requestCode = requestCode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so the position is the only
        // way to identify a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell;
        Country country = countries.get(position);
        // A new view is inflated only when there is none to recycle. Its Cell caches the three
        // view lookups, so findViewById runs once per view.
        if (convertView == null) {
            cell = new Cell();
            // Inflating with a null parent means the layout params from the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_country_select,
                    null);
            cell.textView = (TextView) convertView.findViewById(R.id.row_title);
            cell.imageView = (ImageView) convertView.findViewById(R.id.row_icon);
            cell.codeTextView = (TextView) convertView.findViewById(R.id.row_code);

            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }

        cell.textView.setText(country.getName());

        // this request shows only the country name, without dial code
        if (requestCode == CountrySelectActivity.CODE_SELECT_KYC_COUNTRY) {
            cell.codeTextView.setVisibility(View.GONE);
        }
        // The dial code is prefixed with "+", and the text is set even when the view is hidden.
        cell.codeTextView.setText("+" + Country.getDialCode(country.getCode()));

        // For example, code "FR" becomes "flag_fr". Lowercasing with Locale.ENGLISH keeps the
        // result the same on devices whose locale has different case rules, such as Turkish.
        String drawableName = "flag_"
                + country.getCode().toLowerCase(Locale.ENGLISH);
        cell.imageView.setImageResource(getResId(drawableName));

        return convertView;
    }

    static class Cell {

        public TextView textView;
        public ImageView imageView;
        public TextView codeTextView;
    }
}
