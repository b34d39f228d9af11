/*
 * Shows indicator names as checkboxes and keeps a separate list of the selected names. A tap
 * toggles the tapped name in that list, redraws every row and reports the whole list through show
 * or hidden; a long press opens that indicator's settings screen and vibrates. Binding only reads
 * the selected list, so setKey or a tap is what changes the checks. Rows find their name through
 * the position stored in the checkbox tag at bind time.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.quotes.ATRSettingActivity;
import com.ralrinia.app.main.quotes.AlligatorSettingActivity;
import com.ralrinia.app.main.quotes.BIASSettingActivity;
import com.ralrinia.app.main.quotes.BollSettingActivity;
import com.ralrinia.app.main.quotes.CCISettingActivity;
import com.ralrinia.app.main.quotes.DCSettingActivity;
import com.ralrinia.app.main.quotes.DMISettingActivity;
import com.ralrinia.app.main.quotes.ENESettingActivity;
import com.ralrinia.app.main.quotes.KDJSettingActivity;
import com.ralrinia.app.main.quotes.MACDSettingActivity;
import com.ralrinia.app.main.quotes.MASettingActivity;
import com.ralrinia.app.main.quotes.MFISettingActivity;
import com.ralrinia.app.main.quotes.OBVSettingActivity;
import com.ralrinia.app.main.quotes.PSYSettingActivity;
import com.ralrinia.app.main.quotes.ROCSettingActivity;
import com.ralrinia.app.main.quotes.RSISettingActivity;
import com.ralrinia.app.main.quotes.SARSettingActivity;
import com.ralrinia.app.main.quotes.SKDJSettingActivity;
import com.ralrinia.app.main.quotes.SMISettingActivity;
import com.ralrinia.app.main.quotes.StochRSISettingActivity;
import com.ralrinia.app.main.quotes.TRIXSettingActivity;
import com.ralrinia.app.main.quotes.VRSettingActivity;
import com.ralrinia.app.main.quotes.WRSettingActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class IndexMoreAdapter extends RecyclerView.Adapter<IndexMoreAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list;
    /**
     * Selected names. setKey replaces this with the caller's list, so later taps add to and remove
     * from that same object, and show and hidden receive it too rather than a copy.
     */
    private List<String> key = new ArrayList<>();
    private onItemClick onItemClick;


    public onItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(IndexMoreAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public IndexMoreAdapter(Context context, List<String> list) {
        mContext = context;


        // Kept as passed, not copied, and may be null; getItemCount treats null as empty.
        this.list = list;

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout parameters on the row layout's root are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.indexpopuwindow_more_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both listeners read this tag to find the name.
        holder.item.setTag(position);
        holder.item.setText(list.get(position));
        // The check is set in both branches because a recycled row may still show the previous
        // row's state.
        if (key.contains(list.get(position))) {
            holder.item.setChecked(true);
        } else {
            holder.item.setChecked(false);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox item;

        ViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // Example: names [MA, BOLL], selected [MA]; tapping row 0 finds MA selected,
                    // so with a listener set it is removed and hidden gets []; tapping row 1 then
                    // adds BOLL and show gets [BOLL].
                    int p = (Integer) v.getTag();
                    String str = list.get(p);
                    // When a listener is set, an already selected name is removed before hidden is
                    // called.
                    if (key.contains(str)) {
                        if (onItemClick != null) {
                            key.remove(str);
                            onItemClick.hidden(key);
                        }
                        // Redraws the checks; the return keeps the add branch below from adding
                        // the name back.
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }


                    key.add(str);
                    notifyDataSetChanged();

                    if (onItemClick != null) {
                        onItemClick.show(key);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Each known name opens its own settings screen; MA, EMA and VOL share
            // MASettingActivity and are told apart by the mode 0, 1 or 2 and the title string
            // passed with it.
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = (Integer) v.getTag();
                    String str = list.get(p);
                    if (str.equals("MA")) {
                        MASettingActivity.startActivity(mContext, 0,mContext.getResources().getString(R.string.market_kline_MA));
                    } else if (str.equals("EMA")) {
                        MASettingActivity.startActivity(mContext, 1,mContext.getResources().getString(R.string.market_kline_EMA));
                    } else if (str.equals("BOLL")) {
                        mContext.startActivity(new Intent(mContext, BollSettingActivity.class));
                    } else if (str.equals("ENE")) {
                        mContext.startActivity(new Intent(mContext, ENESettingActivity.class));
                    } else if (str.equals("DC")) {
                        mContext.startActivity(new Intent(mContext, DCSettingActivity.class));
                    } else if (str.equals("Alligator")) {
                        mContext.startActivity(new Intent(mContext, AlligatorSettingActivity.class));
                    } else if (str.equals("VOL")) {
                        MASettingActivity.startActivity(mContext, 2, mContext.getResources().getString(R.string.MAVOL));
                    } else if (str.equals("MACD")) {
                        mContext.startActivity(new Intent(mContext, MACDSettingActivity.class));
                    } else if (str.equals("KDJ")) {
                        mContext.startActivity(new Intent(mContext, KDJSettingActivity.class));
                    } else if (str.equals("SKDJ")) {
                        mContext.startActivity(new Intent(mContext, SKDJSettingActivity.class));
                    } else if (str.equals("Stoch RSI")) {
                        mContext.startActivity(new Intent(mContext, StochRSISettingActivity.class));
                    } else if (str.equals("OBV")) {
                        mContext.startActivity(new Intent(mContext, OBVSettingActivity.class));
                    } else if (str.equals("RSI")) {
                        mContext.startActivity(new Intent(mContext, RSISettingActivity.class));
                    } else if (str.equals("TRIX")) {
                        mContext.startActivity(new Intent(mContext, TRIXSettingActivity.class));
                    } else if (str.equals("WR")) {
                        mContext.startActivity(new Intent(mContext, WRSettingActivity.class));
                    } else if (str.equals("CCI")) {
                        mContext.startActivity(new Intent(mContext, CCISettingActivity.class));
                    } else if (str.equals("ROC")) {
                        mContext.startActivity(new Intent(mContext, ROCSettingActivity.class));
                    } else if (str.equals("ATR")) {
                        mContext.startActivity(new Intent(mContext, ATRSettingActivity.class));
                    } else if (str.equals("DMI")) {
                        mContext.startActivity(new Intent(mContext, DMISettingActivity.class));
                    } else if (str.equals("PSY")) {
                        mContext.startActivity(new Intent(mContext, PSYSettingActivity.class));
                    } else if (str.equals("SMI")) {
                        mContext.startActivity(new Intent(mContext, SMISettingActivity.class));
                    } else if (str.equals("BIAS")) {
                        mContext.startActivity(new Intent(mContext, BIASSettingActivity.class));
                    }else if(str.equals("VR")){
                        mContext.startActivity(new Intent(mContext,VRSettingActivity.class));
                    } else if(str.equals("MFI")){
                        mContext.startActivity(new Intent(mContext,MFISettingActivity.class));
                    } else if(str.equals("SAR")){
                        mContext.startActivity(new Intent(mContext,SARSettingActivity.class));
                    }
                    // Runs for every long press, including names with no settings screen.
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    // Returning true consumes the long press, so the click listener, and with it
                    // the toggle, does not fire after it.
                    return true;
                }
            });
        }


    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Null is ignored, and unlike refreshData this does not redraw, so the new names appear only
     * after the next notify.
     */
    public void setList(List<String> list) {
        if (list != null) {
            this.list = list;
        }

    }


    /**
     * Takes the caller's list object as the selection and redraws the checks.
     */
    public void setKey(List<String> list) {
        this.key = list;
        notifyDataSetChanged();
    }

    /**
     * Accepts null, which leaves the adapter empty because getItemCount treats it as zero rows.
     */
    public void refreshData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }




    /**
     * show follows an addition and hidden a removal; both receive the full selected list.
     */
    public interface onItemClick {
        void show(List<String> list);

        void hidden(List<String> list);
    }


}
