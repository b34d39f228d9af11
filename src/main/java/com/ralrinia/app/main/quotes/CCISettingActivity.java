/*
 * Shows and edits the user's CCI indicator settings: one period value and one visibility flag for
 * the indicator's first line. onCreate loads the stored settings, or the defaults when none are
 * stored, into the kdj field. The views then write into that same object as the user edits: the
 * minus button, the text watcher and the checkbox each change it in place. Nothing is stored until
 * the menu's save item or the recover button calls Config.saveCCI.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//CCI设置界面
public class CCISettingActivity  extends BaseActivity{
    private TextView recover;
    private IconTextView midMinus;
    private EditText midParameter;
    private CircleCheckBox mid;
    private Circle circle;
    /**
     * The CCI settings being edited: getParameters().get(0) is the period and getLines().get(0) is
     * the line whose visibility is toggled. Every listener reads and writes this object, and
     * recover() replaces it.
     */
    private KDJ kdj;
    /**
     * The inflated menu's search item, relabelled as the save action.
     */
    private MenuItem mSearchMenuItem;
    private TextView indexName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccisetting);
        Misc.initToolbar(this, R.string.market_kline_CCI, true);
        Misc.setToolbarTitle(this, "");

        midParameter = (EditText)findViewById(R.id.mid_parameter);
        midMinus = (IconTextView)findViewById(R.id.mid_minus);
        mid = (CircleCheckBox)findViewById(R.id.mid);
        circle = (Circle)findViewById(R.id.circle);
        indexName=(TextView)findViewById(R.id.index_name);
        recover = (TextView)findViewById(R.id.recover);
        kdj = Config.getInstance().getCCI();
        // Stored settings without at least one line and one parameter are treated as missing,
        // because the code below indexes element 0 of both lists.
        if (kdj == null || kdj.getLines().size() < 1 || kdj.getParameters().size() < 1) {
            kdj = IndexUtils.getDefaultCCI(this);
        }
        // Filling the text field fires the text watcher, but the listeners are only attached
        // afterwards, so this first fill does not pass through them.
        setParameter();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
               kdj.getLines().get(0).setShow(isChecked);
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Decrements the period with a floor of 2, so 2 becomes 1, is clamped and stays 2,
                // and 5 becomes 4.
                int mid = kdj.getParameters().get(0) - 1;
                if (mid < 2) {
                    kdj.getParameters().set(0, 2);
                } else {
                    kdj.getParameters().set(0, mid);
                }
                // Setting the text runs onTextChanged, which parses the field and writes the same
                // value back into the parameter.
                midParameter.setText(kdj.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // values below 1 are cleared
                if (!Misc.isEmptyOrNull(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    midParameter.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String temp = s.toString();
                if (!Misc.isEmptyOrNull(temp)) {
                    // Accepts whole numbers from 0 to 100 without leading zeros.
                    String eL = "^(100|[1-9]\\d|\\d)$";
                    Pattern patten = Pattern.compile(eL);
                    Matcher mer = patten.matcher(temp);
                    // A number above 100 is replaced by "100", e.g. "150" becomes "100", with the
                    // cursor placed after its three digits. That setText runs this method again,
                    // and the nested call sees "100" and stores 100.
                    if (
                            !mer.find() && !"".equals(temp) && new BigInteger(temp).compareTo(BigInteger.valueOf(100)) > 0
                            ) {
                        midParameter.setText("100");
                        midParameter.setSelection(3);
                    }
                    // Reads the field rather than temp, so a value that was just capped is stored
                    // as 100. Values 0 and 1 are stored as typed here and are raised to 2 only
                    // when the user saves.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An empty field stores the minimum period of 2.
                    kdj.getParameters().set(0, 2);
                }
            }
        });

        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.search) {
            // Raises a typed period of 0 or 1 to 2 before storing. The change flag is also saved,
            // and the screen closes only on the save item.
            if (kdj.getParameters().get(0) < 2) {
                kdj.getParameters().set(0, 2);
            }
            Config.getInstance().saveCCI(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return true;
    }

    public void recover() {
        // Restores the defaults and stores them at once, without waiting for save. The screen
        // stays open.
        kdj = IndexUtils.getDefaultCCI(this);
        setParameter();
        Config.getInstance().saveCCI(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    public void setParameter() {
        midParameter.setText(kdj.getParameters().get(0) + "");
        // Syncs the checkbox with the first line's visibility.
        if (kdj.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
    }
}
