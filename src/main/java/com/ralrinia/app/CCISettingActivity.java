/*
 * Edits the CCI indicator settings, which are one period parameter and one on/off toggle. onCreate
 * takes the config from AppSession, falls back to IndicatorDefaults when it is missing or has an
 * empty item or parameter list, and then updateViews copies it into the text field and check box.
 * Listeners on the minus button, the text field and the check box write changes straight into
 * indexConfig. The save menu item stores it in AppSession, flags the indicators as changed and
 * closes the screen, while recover resets to defaults and saves at once.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.model.IndicatorConfig;
import com.ralrinia.app.Kchart.model.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCISettingActivity extends BaseActivity {

    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.recover)
    TextView recover;

    /**
     * Working copy of the settings: getParams().get(0) is the period and getItems().get(0) the
     * toggle, so both lists must hold at least one entry, which onCreate ensures.
     */
    private IndicatorConfig indexConfig;

    private MenuItem searchItem;

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return com.ralrinia.app.R.style.AppThemeDark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccisetting);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.wallet_title);
            title.setTextSize(13);
            title.setText(getString(R.string.CCI));
            title.setPadding(0, 0, Utils.dp2px(this,15), 0);
        }

        indexConfig = AppSession.getInstance().getCciConfig();
        // Falls back when the stored config is null or either list is empty, because every later
        // step reads index 0.
        if (!(indexConfig != null && indexConfig.getItems().size() >= 1 && indexConfig.getParams().size() >= 1)) {
            indexConfig = IndicatorDefaults.getDefaultCciConfig(this);
        }

        // Runs before the TextWatcher below is attached, so this first setText does not pass
        // through it.
        this.updateViews();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean state) {
                List<IndicatorConfig.DmiToggleItem> sourceSList = indexConfig.getItems();
                sourceSList.get(0).setChecked(state);
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> sourceIList = indexConfig.getParams();
                // Decrements with a floor of 2, so 5 becomes 4, while 2 would become 1 and is
                // stored as 2.
                int mid = sourceIList.get(0) - 1;
                if (mid < 2) {
                    sourceIList.set(0, 2);
                } else {
                    sourceIList.set(0, mid);
                }
                // This setText passes through the TextWatcher, which stores the same value again.
                CCISettingActivity.this.midParameter.setText(String.valueOf(indexConfig.getParams().get(0)));
                CCISettingActivity.this.midParameter.setSelection(CCISettingActivity.this.midParameter.getText().length());
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                // A cleared field stores 2, the same floor that the minus button and save use.
                if (UiUtils.isBlank(inputStr)) {
                    indexConfig.getParams().set(0, 2);
                } else {
                    // Accepts 0 to 100 with no leading zeros: "7", "42" and "100" match, but "05"
                    // and "150" do not.
                    String comNum = "^(100|[1-9]\\d|\\d)$";
                    Pattern pattern = Pattern.compile(comNum);
                    Matcher matcher = pattern.matcher(inputStr);
                    if (!matcher.find()) {
                        // Values over 100 are clamped, so typing "150" replaces the text with
                        // "100" and puts the cursor after its three characters.
                        if (!"".equals(inputStr) && Integer.parseInt(inputStr) > 100) {
                            CCISettingActivity.this.midParameter.setText("100");
                            CCISettingActivity.this.midParameter.setSelection(3);
                            // the nested change already stored the clamped value
                            return;
                        }
                    }
                    // Non-matching text that is not above 100, such as "05", still reaches this
                    // line and is stored as 5.
                    indexConfig.getParams().set(0, Integer.parseInt(inputStr));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isBlank(s.toString())) {
                    // A value below 1, meaning "0", clears the field, and that nested change
                    // stores 2 through the blank branch above.
                    if (Integer.parseInt(s.toString()) < 1) {
                        CCISettingActivity.this.midParameter.setText("");
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        // The inflated menu's search item serves as the save action and is retitled from
        // R.string.image_save.
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // Typing "1" passes both the pattern and the below-1 check and stores 1, so the
                // floor of 2 is applied here before saving.
                if (indexConfig.getParams().get(0) < 2) {
                    indexConfig.getParams().set(0, 2);
                }
                AppSession.getInstance().saveCciConfig(indexConfig);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
        }
        return true;
    }

    @OnClick(R.id.recover)
    public void recover() {
        // Unlike the save item, recover stores the defaults immediately and keeps the screen open.
        indexConfig = IndicatorDefaults.getDefaultCciConfig(this);
        this.updateViews();
        AppSession.getInstance().saveCciConfig(indexConfig);
        AppSession.getInstance().setIndicatorChanged(true);
    }

    /**
     * 刷新页面
     */
    public void updateViews() {
        // Once the watcher is attached, this setText also rewrites params[0] with the same value
        // through onTextChanged.
        midParameter.setText(String.valueOf(indexConfig.getParams().get(0)));
        IndicatorConfig.DmiToggleItem item = indexConfig.getItems().get(0);
        if (item.isChecked())
            mid.setChecked(true);
        else
            mid.setChecked(false);
    }
}
