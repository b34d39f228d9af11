/*
 * Asks the server for wordbook updates by posting the local per-category versions, then turns the
 * reply into a Wordbook. execute reads the current Wordbook from Config, serialises its
 * category-version map to a JSON string, wraps that string in PostEntity as ver and enqueues the
 * call through BtckanClient. The converter then rebuilds a Wordbook from the reply's wordbook and
 * globalVer fields before the listener receives the dao.
 */
package com.ralrinia.app.protocol.wordbook;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WordbookUpdateTask {

    /**
     * |httpMethod: post
     * |参数：本地各分类的版本号，以json放在ver内
     */
    public static void execute(OnTaskFinishedListener<WordbookResultDao> listener,
                               Context context) {
        Wordbook wb = Config.getInstance().getWordbook();
        String jsonMap = "";
        // Without a Wordbook in Config an empty ver string is sent.
        if (wb == null) {
            jsonMap = "";
        } else {
            Map<String, String> mapData = wb.getCategoryVersionList();
            // ver carries JSON text inside JSON: a map such as tx to 3 becomes the string
            // {"tx":"3"}, which Gson escapes again when serialising PostEntity.
            jsonMap = new Gson().toJson(mapData);
        }
        PostEntity postEntity = new PostEntity(jsonMap);
        String json = new Gson().toJson(postEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateWordBookVersion(body), listener, context, new DaoConverter<WordbookResultDao, WordbookResultDao>() {
            @Override
            public WordbookResultDao convert(WordbookResultDao dao) throws Exception {
                // The wrapper rebuilds the shape the Wordbook constructor reads, so the reply goes
                // through that same parsing path.
                JSONObject wrapper = new JSONObject();
                wrapper.put("wordbook", dao.getWordbookJsonStr());
                wrapper.put("globalVer", dao.getGlobalVer());
                dao.initWordbook(wrapper);
                return dao;
            }
        });
    }

    /**
     * Reply body whose wordbook field is mapped to wordbookJsonStr; wb stays null until
     * initWordbook runs inside the converter above.
     */
    public static class WordbookResultDao extends ResultDao {
        private String globalVer;
        @SerializedName("wordbook")
        private JSONObject wordbookJsonStr;
        private Wordbook wb = null;

        public String getGlobalVer() {
            return globalVer;
        }

        public void setGlobalVer(String globalVer) {
            this.globalVer = globalVer;
        }

        public JSONObject getWordbookJsonStr() {
            return wordbookJsonStr;
        }

        public void setWordbookJsonStr(JSONObject wordbookJsonStr) {
            this.wordbookJsonStr = wordbookJsonStr;
        }

        public Wordbook getWordbook() {
            return wb;
        }

        public void initWordbook(JSONObject wordbook) throws JSONException {
            wb = new Wordbook(wordbook);
        }
    }

    public static class PostEntity {
        private String ver;

        public PostEntity(String jsonMap) {
            ver = jsonMap;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }
    }
}
