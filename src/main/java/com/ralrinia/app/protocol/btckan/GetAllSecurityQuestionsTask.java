/*
 * Fetches the full list of security questions and turns the server's signed payload into Question
 * model objects. execute builds the Retrofit call and passes it to BtckanClient.enqueue with the
 * caller's listener, a null Context and the shared QUESTIONS_CONVERTER. The converter's output
 * type matches the listener's type, so whatever the converter returns is what the listener is
 * typed to receive.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.Question;
import com.ralrinia.app.protocol.btckan.common.model.Questions;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetAllSecurityQuestionsTask {


    public static void execute(OnTaskFinishedListener<Questions> finishedListener) {
        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().getAllSecurityQuestions();
        BtckanClient.enqueue(call, finishedListener, null, QUESTIONS_CONVERTER);

    }


    public static class QuestionsDao {
        public List<QuestionDao> questions;

        public long tonce;

        public static class QuestionDao {
            public String id;
            public String desc;

        }
    }

    /**
     * Public, static and not final, so other code can swap this converter. It checks the server
     * signature first and then parses signedData as JSON into QuestionsDao.
     */
    public static DaoConverter<SignedDataDao, Questions> QUESTIONS_CONVERTER = new DaoConverter<SignedDataDao, Questions>() {
        @Override
        public Questions convert(SignedDataDao src) throws Exception {
            // If the signature check throws, convert stops here and signedData is never parsed.
            SecurityUtils.checkServerSign(src);

            QuestionsDao questionsDao = new Gson().fromJson(src.signedData, QuestionsDao.class);
            List<com.ralrinia.app.protocol.btckan.common.model.Question> list = new ArrayList<>();
            // Builds one Question per entry, in server order, copying only id and desc. tonce is
            // parsed but not carried into the result. An empty questions list gives an empty
            // Questions.
            for (QuestionsDao.QuestionDao dao : questionsDao.questions) {
                com.ralrinia.app.protocol.btckan.common.model.Question question = new com.ralrinia.app.protocol.btckan.common.model.Question(dao.id, dao.desc);
                list.add(question);
            }
            return new Questions(list);
        }
    };

}
