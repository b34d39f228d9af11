/*
 * Holds a trading selector result: category and tag lists, contract symbol items, a risk setting,
 * and string markers for update time, completeness and latest. It extends ResultDao. Its two
 * nested beans give each category or tag an id plus English and Chinese names, and each name falls
 * back to a shared name when empty. The fields are plain storage; the only derived values are
 * those name fallbacks and the combined tag name.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class TradingSelectorDao extends ResultDao {

    private List<CategoriesBean> categories;
    private List<TagsBean> tags;
    private List<ContractSymbolDao> items;
    /**
     * Snake-case field reached through camel-case getRiskSetting and setRiskSetting, so its
     * accessor names differ from the field name, unlike the other fields.
     */
    private RiskSettingDao risk_setting;
    private String last_update_time;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves.
     */
    private String is_all;
    private String latest;

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public List<ContractSymbolDao> getItems() {
        return items;
    }

    public void setItems(List<ContractSymbolDao> items) {
        this.items = items;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getIs_all() {
        return is_all;
    }

    public void setIs_all(String is_all) {
        this.is_all = is_all;
    }

    public RiskSettingDao getRiskSetting() {
        return risk_setting;
    }

    public void setRiskSetting(RiskSettingDao risk_setting) {
        this.risk_setting = risk_setting;
    }

    /**
     * Tag entry whose language names have getters but no setters here; setName sets the fallback
     * used when they are empty.
     */
    public static class TagsBean {
        private String id;
        private String name_en;
        private String name_zh;
        private String name;
        /**
         * Returns name_en, or the plain name when Misc.isEmptyOrNull reports name_en as null or
         * empty.
         */
        public String getName_en() {
            if(Misc.isEmptyOrNull(name_en)){
                return name;
            }
            return name_en;
        }
        public String getName_zh() {
            if(Misc.isEmptyOrNull(name_zh)){
                return name;
            }
            return name_zh;
        }
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Does not return the name field: it joins the two fallback-resolved names with a slash.
         * For example, name_en "Spot", an empty name_zh and name "Market" give "Spot/Market"; with
         * both language names empty, name appears twice.
         */
        public String getName() {
            return this.getName_en() + "/" + this.getName_zh();
        }

        /**
         * Sets the fallback read by both language getters, not the value getName returns.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Category entry; unlike TagsBean, its getName returns the raw name field, while getName_en
     * and getName_zh use the same empty-to-name fallback.
     */
    public static class CategoriesBean {
        private String id;
        private String name;
        private String name_en;
        private String name_zh;
        private boolean hidden_tag;
        public String getName_en() {
            if(Misc.isEmptyOrNull(name_en)){
                return name;
            }
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getName_zh() {
            if(Misc.isEmptyOrNull(name_zh)){
                return name;
            }
            return name_zh;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        /**
         * Tag strings for this category, exposed by a getter only.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * hidden_tag reads false when it was never set.
         */
        public boolean isHiddenTag() {
            return hidden_tag;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
