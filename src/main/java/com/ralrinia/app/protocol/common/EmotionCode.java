/*
 * Turns emoji codes from the text that BKJsonUtils.getJson returns for emoji.json into emoji
 * strings and back, one category at a time. getInstance lazily creates the singleton and, whenever
 * the weakly held EmojiCategoryDao was never loaded or has been collected, parses that text again
 * with Gson. The instance methods read the static weak reference directly, so getInstance must run
 * before them. The history category is served from BKEmojjDBManager instead of the JSON.
 */
package com.ralrinia.app.protocol.common;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.db.BKEmojjDBManager;
import com.ralrinia.app.util.BKJsonUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmotionCode {

    private static EmotionCode mInstance;

    public static final String EmotionSmileysAndPeople = "Smileys-And-People";
    public static final String EmotionAnimalsAndNature = "Animals-And-Nature";
    public static final String EmotionFoodAndDrink = "Food-And-Drink";
    public static final String EmotionActivity = "Activity";
    public static final String EmotionTravelAndPlaces = "Travel-And-Places";
    public static final String EmotionObjects = "Objects";
    public static final String EmotionSymbols = "Symbols";
    public static final String EmotionFlags = "Flags";
    public static final String EmotionHistory = "Emotion-History";
    /**
     * Weak so the parsed table can be garbage collected; only getInstance refills it, and while it
     * is cleared the instance methods return an empty list or an empty string.
     */
    public static WeakReference<EmojiCategoryDao> emojiCategoryDaoWeakReference;

    /**
     * Synchronized so concurrent first calls create one instance and parse the JSON once.
     */
    public static synchronized EmotionCode getInstance() {
        if (mInstance == null) {
            mInstance = new EmotionCode();
        }
        if (emojiCategoryDaoWeakReference == null ||  emojiCategoryDaoWeakReference.get() == null){
            String result = BKJsonUtils.getJson(BtckanApplication.getAppContext(),"emoji.json");
            Gson gson = new Gson();
            EmojiCategoryDao emojiCategoryDao =gson.fromJson(result,EmojiCategoryDao.class);
            // If parsing yields null, the reference stays empty and the next getInstance call
            // parses again.
            emojiCategoryDaoWeakReference = new WeakReference<EmojiCategoryDao>(emojiCategoryDao);
        }
        return mInstance;
    }


    /**
     * Each comma-separated part is trimmed, loses its first two characters and is parsed as hex
     * into a code point; for example U+1F600 becomes 0x1F600 and then a two-char surrogate pair. A
     * part shorter than two characters, with non-hex text, or outside the code point range throws.
     */
    public static String covertToEmotion(String code){

        StringBuilder builder = new StringBuilder();
        if (code.contains(",")){
            String[] codeCovers = code.split(",");
            for (String codeCover:codeCovers){
                builder.append(String.valueOf(Character.toChars(Integer.parseInt(codeCover.trim().substring(2), 16))));
            }
        }else {
            builder.append(String.valueOf(Character.toChars(Integer.parseInt(code.trim().substring(2), 16))));
        }
        return builder.toString();
    }

    /**
     * Returns the emojis of a category, or the recently used ones for {@link #EmotionHistory}.
     */
    public List<String> getEmotionsList(String categoryType){
        // History entries are returned as the database gives them, without covertToEmotion, while
        // category entries are converted one by one.
        if (EmotionHistory.equals(categoryType)){
            return BKEmojjDBManager.getInstance().getEmojjHistory();
        }
        List<String> stringList = new ArrayList<>();
        // An unknown category or an empty group yields an empty list, never null.
        if (emojiCategoryDaoWeakReference.get() != null){
            EmojiDaoes emojiDaoes = emojiCategoryDaoWeakReference.get().getCategoryEmoji(categoryType);
            if (emojiDaoes != null){
                if (emojiDaoes.getList() != null && !emojiDaoes.getList().isEmpty()){
                    for (EmojiDao emojiDao:emojiDaoes.getList()){
                        stringList.add(covertToEmotion(emojiDao.code));
                    }
                }
            }
        }
        return stringList;
    }
    /**
     * Reverse lookup: converts each code in the category and returns the first raw code whose
     * emoji text equals the argument, else an empty string; every candidate is converted again on
     * each call.
     */
    public String getEmojiUnicode(String categoryType,String emoji){
        if (emojiCategoryDaoWeakReference.get() == null){
            return "";
        }
        String code = "";
        EmojiDaoes emojiDaoes = emojiCategoryDaoWeakReference.get().getCategoryEmoji(categoryType);
        if (emojiDaoes != null){
            if (emojiDaoes.getList() != null && !emojiDaoes.getList().isEmpty()){
                for (EmojiDao emojiDao:emojiDaoes.getList()){
                    if (emoji.equals(covertToEmotion(emojiDao.code))){
                        code = emojiDao.code;
                        break;
                    }

                }
            }
        }
        return code;
    }
}
