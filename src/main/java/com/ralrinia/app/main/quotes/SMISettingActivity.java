package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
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

public class SMISettingActivity extends BaseActivity{
  private TextView indexName;
  /**
   * Working copy of the settings; every listener reads and changes its first parameter and first
   * line, and this object is what gets saved.
   */
  private KDJ kdj;
  private MenuItem mSearchMenuItem;
  private IconTextView midMinus;
  private EditText midParameter;
  private IconTextView midPlus;
  private CircleCheckBox mid;
  private Circle circle;
  private TextView recover;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_smisetting);
    Misc.initToolbar(this, R.string.market_kline_SMI, true);
    Misc.setToolbarTitle(this, "");
    midPlus = (IconTextView) findViewById(R.id.mid_plus);
    midParameter = ((EditText) findViewById(R.id.mid_parameter));
    midMinus = ((IconTextView) findViewById(R.id.mid_minus));
    mid = ((CircleCheckBox) findViewById(R.id.mid));
    circle = (Circle) findViewById(R.id.circle);
    indexName = ((TextView) findViewById(R.id.index_name));
    recover = ((TextView) findViewById(R.id.recover));
    kdj = Config.getInstance().getSMI();
    // A stored value with no lines or no parameters counts as missing, because every handler below
    // reads index 0 of both lists.
    if ((kdj == null) || (kdj.getLines().size() < 1) || (kdj.getParameters().size() < 1)) {
      kdj = IndexUtils.getDefaultSMI(SMISettingActivity.this);
    }
    // Runs before the text watcher is attached, so filling the field here does not write back into
    // the model; the later call from recover does pass through the watcher.
    setParameter();
    mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CircleCheckBox box, boolean boo) {
        KDJ.Line line = (KDJ.Line) ((kdj.getLines().get(0)));
        line.setShow(boo);
      }
    });
    midMinus.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      public void onClick(View paramView) {
        // Steps down with a floor of 2: from 2, i becomes 1, so the value stays 2. The setText
        // that follows also passes through the watcher, which stores the same value again.
        int i = (kdj.getParameters().get(0)) - 1;
        if (i < 2) {
          kdj.getParameters().set(0, 2);
        } else {
          kdj.getParameters().set(0, i);
        }
        midParameter.setText(kdj.getParameters().get(0)+"");
        midParameter.setSelection(midParameter.getText().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
      }
    });
    midPlus.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      public void onClick(View paramView) {
        // When the field has been cleared, the watcher has already stored 2, so the first press
        // only shows the stored value instead of stepping it; later presses add 1 up to a cap of
        // 100.
        if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
          midParameter.setText(kdj.getParameters().get(0)+"");
        } else {
          int i = (kdj.getParameters().get(0)) + 1;
          if (i > 100) {
            kdj.getParameters().set(0, 100);
          } else {
            kdj.getParameters().set(0, i);
          }
          midParameter.setText(kdj.getParameters().get(0)+"");
        }
        midParameter.setSelection(midParameter.getText().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
      }
    });
    midParameter.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (!Misc.isEmptyOrNull(str)) {
          // Matches 0 to 100 without leading zeros. For "150" the match fails and BigInteger shows
          // it is above 100, so the field is reset to "100" (this re-enters the watcher).
          // BigInteger lets long digit strings be compared without overflow.
          Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
          Matcher m = p.matcher(str);
          if (!m.find() && !"".equals(str)) {
            if (new BigInteger(str).compareTo(BigInteger.valueOf(100)) > 0) {
              midParameter.setText("100");
              midParameter.setSelection(3);
            }
          }
          // Reads the field again instead of s, so after the reset above it parses "100". Values
          // below 2, such as 1, are stored as typed; saving raises them to 2.
          kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
        } else {
          kdj.getParameters().set(0, 2);
        }
      }

      @Override public void afterTextChanged(Editable s) {
        if (!Misc.isEmptyOrNull(s.toString())) {
          // A zero value such as "0" or "00" clears the field, and the resulting onTextChanged
          // call then stores 2.
          int num = new BigInteger(s.toString()).signum();
          if (num < 1) {
            midParameter.setText("");
          }
        }
      }
    });
    recover.setOnClickListener(new OnMultiClickListener() {
      @Override public void onMultiClick(View v) {
        recover();
      }
    });
  }
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.ticker_list_search, menu);
    mSearchMenuItem = menu.findItem(R.id.search);
    // The search menu resource is reused; its item is retitled as the save action and handled in
    // onOptionsItemSelected.
    mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
    return true;
  }
  @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    if (item.getItemId() == R.id.search) {
      if (kdj.getParameters().get(0) < 2) {
        kdj.getParameters().set(0, 2);
      }
      Config.getInstance().saveSMI(kdj);
      // Besides saving, this flags in Config that index settings changed.
      Config.getInstance().saveIndexSettingChange(true);
      finish();
    }
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return true;
  }

  /**
   * Restores the defaults and saves them at once, without waiting for the save item and without
   * closing the screen.
   */
  public void recover() {
    kdj = IndexUtils.getDefaultSMI(SMISettingActivity.this);
    setParameter();
    Config.getInstance().saveSMI(kdj);
    Config.getInstance().saveIndexSettingChange(true);
  }

  public void setParameter() {
    // While the watcher is attached, this setText also writes the value back into parameter 0.
    midParameter.setText(kdj.getParameters().get(0)+"");
    if (((KDJ.Line) kdj.getLines().get(0)).isShow()) {
      mid.setChecked(true);
    } else {
      mid.setChecked(false);
    }
  }
}
