/*
 * Requests the home project list for a URL through BtckanClient.enqueue, with a converter that
 * saves the entity as JSON in BKTribeCacheDBManager and returns it unchanged. The cache key joins
 * the URL with the configured language in Accept-Language form, so one URL cached under two
 * languages gives two separate entries. HomeProject holds a list of Project entries. Each entry
 * carries light and dark icon strings, a title and tips, a sign badge with its two colors, a
 * force-login flag and an ActionBean. The JSON written by Gson uses the snake_case field names
 * exactly as declared here.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Language;
import com.google.gson.Gson;

import java.util.List;

public class GetHomeProject {
    /**
     * No Context is passed (null), unlike the tasks in this package that take one from the caller.
     */
    public static void execute(String url, OnTaskFinishedListener<HomeProject> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeProject(url), listener, null, new DaoConverter<HomeProject, HomeProject>() {
            @Override
            public HomeProject convert(HomeProject entity) throws Exception {
                // The URL and language string are joined with no separator. Example: url "a/home"
                // and a language string "en" give the key "a/homeen". Pairs whose concatenations
                // match therefore share one key.
                String key = url + Language.toHttpAcceptLanguage(Config.getInstance().getLanguage());
                // A fresh Gson serialises the entity, so the cached JSON uses the declared field
                // names such as icon_light and force_login.
                BKTribeCacheDBManager.getInstance().insertData(key, new Gson().toJson(entity));
                // The entity goes on unchanged; the cache write is this converter's only side
                // effect.
                return entity;
            }
        });
    }

    /**
     * Response body that adds the list of project entries to what ResultDao holds.
     */
    public static class HomeProject extends ResultDao{
        private List<Project> list;

        public List<Project> getList() {
            return list;
        }

        public void setList(List<Project> list) {
            this.list = list;
        }

        /**
         * One entry of the list. The three sign fields go together: the sign text plus its content
         * and background color strings.
         */
        public static class Project {
            private String icon_light;
            private String icon_dark;
            private String title;
            private String tips;
            private String event_key;
            private ActionBean action;
            private String sign;
            private String sign_content_color;
            private String sign_background_color;
            /**
             * Kept as the raw int from the payload rather than a boolean.
             */
            private int force_login;

            public String getTitle() {
                return title;
            }

            public String getEventKey() {
                return event_key;
            }

            public String getTips() {
                return tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon_light() {
                return icon_light;
            }

            public void setIcon_light(String icon_light) {
                this.icon_light = icon_light;
            }

            public String getIcon_dark() {
                return icon_dark;
            }

            public void setIcon_dark(String icon_dark) {
                this.icon_dark = icon_dark;
            }

            public ActionBean getAction() {
                return action;
            }

            public void setAction(ActionBean action) {
                this.action = action;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getSign_content_color() {
                return sign_content_color;
            }

            public void setSign_content_color(String sign_content_color) {
                this.sign_content_color = sign_content_color;
            }

            public String getSign_background_color() {
                return sign_background_color;
            }

            public void setSign_background_color(String sign_background_color) {
                this.sign_background_color = sign_background_color;
            }

            /**
             * Only the value 1 counts as true, so 0, 2 or -1 all read as false.
             */
            public boolean isForceLogin() {
                return force_login == 1;
            }

            public void setForceLogin(int force_login) {
                this.force_login = force_login;
            }

            /**
             * Action attached to an entry. key, type, param_id and h5_url are plain strings with
             * no checks or parsing here.
             */
            public static class ActionBean {
                private String key;
                private String type;
                private String param_id;
                private String h5_url;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getParam_id() {
                    return param_id;
                }

                public void setParam_id(String param_id) {
                    this.param_id = param_id;
                }

                public String getH5_url() {
                    return h5_url;
                }

                public void setH5_url(String h5_url) {
                    this.h5_url = h5_url;
                }
            }
        }
    }
}
