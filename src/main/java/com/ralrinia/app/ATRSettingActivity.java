/*
 * Lets the user edit the ATR indicator settings: a period held in parameters[0], and whether each
 * of two lines is shown. onCreate takes the config from AppSession, falling back to defaults, and
 * fills the views through updateViews. Only after that does it attach listeners that write each
 * change straight into indicatorConfig. The period field's TextWatcher parses and clamps whatever
 * text the user or the buttons put there. Saving from the menu stores the config in AppSession,
 * flags it as changed and closes the screen. recover does the same with the defaults but stays
 * open.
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

import com.ralrinia.app.Kchart.indicator.IndicatorConfig;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ATRSettingActivity extends BaseActivity {

    private MenuItem searchItem;

    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus) IconTextView midMinus;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.recover)
    TextView recover;
    @Bind(R.id.mtr)
    CircleCheckBox mtr;

    private IndicatorConfig indicatorConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atrsetting);
        ButterKnife.bind(this);

        UiUtils.initToolbar(this, R.string.withdraw, true);
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);

        // The custom title is set only when the toolbar content was inflated; otherwise the title
        // from initToolbar stays.
        if(view != null){
            TextView textView = (TextView) view.findViewById(R.id.wallet_title);
            textView.setTextSize(13);
            textView.setText(getString(R.string.ATR));
            textView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        indicatorConfig = AppSession.getInstance().getAtrConfig();
        // Falls back to defaults when nothing is stored or the stored config has no lines or no
        // parameters, so the index-0 reads below find a value.
        if(indicatorConfig == null || indicatorConfig.getLines().size() < 1 || indicatorConfig.getParameters().size() < 1)indicatorConfig = IndicatorDefaults.getDefaultAtr(ATRSettingActivity.this);
        // The listeners are attached after this call, so filling the views here does not run them.
        updateViews();


        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean b) {
                // Checkbox changes go only into the config; they reach AppSession on save or
                // recover.
                indicatorConfig.getLines().get(0).setShown(b);
            }
        });

        mtr.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean b) {
                indicatorConfig.getLines().get(1).setShown(b);
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Floors the period at 2. From 3 it becomes 2, and from 2 the computed 1 is
                // replaced by 2.
                int min = (int) indicatorConfig.getParameters().get(0) - 1;
                if( min< 2){
                    indicatorConfig.getParameters().set(0, 2);
                }else {
                    indicatorConfig.getParameters().set(0, min);
                }

                // Setting the text also fires the TextWatcher, which parses the same value back
                // into parameters[0]. The selection call keeps the cursor at the end.
                midParameter.setText(""+String.valueOf(indicatorConfig.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values above 100 are clamped by the TextWatcher when the text is set.
                int plus = (int) indicatorConfig.getParameters().get(0) + 1;
                // parameters[0] changes only when the watcher handles this text. For example, 100
                // gives "101", which the watcher turns into "100".
                midParameter.setText(""+String.valueOf(plus));
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String s = charSequence.toString();

                // Clearing the field sets the period to 2 rather than keeping the old value.
                if(UiUtils.isEmpty(s)){
                    indicatorConfig.getParameters().set(0, 2);
                }else {

                    // Accepts 0-100; larger values are clamped to 100
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");

                    Matcher m = p.matcher(s);

                    // The regex fails only for text outside 0-100. The early return skips storing
                    // the large number, because the nested setText re-enters this method with
                    // "100" and stores that.
                    if(!m.find() && !"".equals(s) && Integer.parseInt(s) > 100){
                        midParameter.setText("100");
                        midParameter.setSelection(3);
                        return;
                    }
                    // 0 and 1 are stored here too. afterTextChanged clears a 0, and a 1 is raised
                    // to 2 only on save.
                    indicatorConfig.getParameters().set(0, Integer.parseInt(s));

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Typing "0" empties the field, which re-enters onTextChanged with empty text and
                // sets the period to 2.
                if(!UiUtils.isEmpty(editable.toString()) && Integer.parseInt(editable.toString()) < 1)
                    midParameter.setText("");
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        // The search menu resource is reused as the save action, with its title replaced.
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case R.id.search:

                // Applies the minimum of 2 that the field still lets through: a period of 1 is
                // saved as 2.
                if((int) indicatorConfig.getParameters().get(0) < 2)indicatorConfig.getParameters().set(0, 2);
                AppSession.getInstance().setAtrConfig(indicatorConfig);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @OnClick(R.id.recover)
    public void recover(){
        // Replaces the whole config with the defaults, redraws the views and stores it at once, so
        // the reset holds even if the user leaves without saving.
        indicatorConfig = IndicatorDefaults.getDefaultAtr(ATRSettingActivity.this);
        updateViews();
        AppSession.getInstance().setAtrConfig(indicatorConfig);
        AppSession.getInstance().setIndicatorChanged(true);
    }

    public void updateViews(){
        // Once the watcher is attached, this setText also runs it and re-reads the value into
        // parameters[0].
        midParameter.setText(""+String.valueOf(indicatorConfig.getParameters().get(0)));

        if(indicatorConfig.getLines().get(0).isShown()){
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }

        if(indicatorConfig.getLines().get(1).isShown()){
            mtr.setChecked(true);
        }else {
            mtr.setChecked(false);
        }
    }
}
