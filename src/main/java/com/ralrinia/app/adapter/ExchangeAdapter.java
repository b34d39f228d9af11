/*
 * Lists exchanges ranked by trading volume in a ListView, one row per volume entry showing its
 * rank, name, logo and formatted volume. getView reuses rows through a ViewHolder kept in the view
 * tag. It looks up each site's logo URL and title in the market-config database and converts the
 * volume to CNY when that is the preferred currency. updata swaps in a new list and triggers a
 * redraw.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetExchangeTask;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {

    private Activity mContext;
    private List<GetExchangeTask.Exchange.ExchangeVolumesBean> mData;

    /**
     * Placeholder shown while a logo loads. The constructor picks it once from the theme: the
     * light placeholder for the dark theme, the dark placeholder otherwise.
     */
    private int drawId = R.drawable.exchange_placeholder_light;

    public ExchangeAdapter(List<GetExchangeTask.Exchange.ExchangeVolumesBean> volumesBeanList, Activity context) {
        mData = volumesBeanList;
        mContext = context;

        AppTheme appTheme = Config.getInstance().getThemePreference();
        if (appTheme == AppTheme.DARK) {
            drawId = R.drawable.exchange_placeholder_light;
        } else {
            drawId = R.drawable.exchange_placeholder_dark;
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply the layout parameters
            // of the row's XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exchange_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetExchangeTask.Exchange.ExchangeVolumesBean bean = mData.get(position);
        // The rank shown is 1-based, so position 0 displays "1".
        holder.position.setText((position + 1) + "");
        AppTheme appTheme = Config.getInstance().getThemePreference();
        String colu;
        // The logo column follows the theme, reading logo for the light theme and black_logo for
        // any other.
        if (appTheme == AppTheme.LIGHT) {
            colu = "logo";
        } else {
            colu = "black_logo";
        }
        String imgUrl = BKMarketConfigDBManager.getInstance().getSiteParamBySiteKey(bean.getSite(), colu);
        // The site's display title is used only when a logo URL exists and the context can still
        // host a Glide load. Otherwise the raw site key is shown and no logo is loaded.
        if (!Misc.isEmptyOrNull(imgUrl)) {
            if (Misc.isValidContextForGlide(mContext)) {
                SiteDao siteDao = BKMarketConfigDBManager.getInstance().getSite(bean.getSite());
                holder.site.setText(siteDao.getTitle());

                Glide.with(mContext).load(imgUrl).placeholder(drawId).into(holder.logo);
            }else{
                holder.site.setText(bean.getSite());
            }
        } else {
            holder.site.setText(bean.getSite());
        }
        // In CNY mode the volume is multiplied by the site-specific rate from RateUtil before
        // formatting; any other currency shows the raw volume.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            holder.number.setText(FormatUtils.formatVolume(bean.getVolume() * RateUtil.getRate_CNY_MarketKey(bean.getSite())));
        } else {
            holder.number.setText(FormatUtils.formatVolume(bean.getVolume()));
        }
        return convertView;
    }

    public void updata(List<GetExchangeTask.Exchange.ExchangeVolumesBean> volumesBeanList) {
        mData = volumesBeanList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView logo;
        TextView position;
        TextView site;
        TextView number;

        ViewHolder(View view) {
            position = (TextView) view.findViewById(R.id.position);
            site = (TextView) view.findViewById(R.id.site);
            number = (TextView) view.findViewById(R.id.number);
            logo = (ImageView) view.findViewById(R.id.logo);


        }
    }

}
