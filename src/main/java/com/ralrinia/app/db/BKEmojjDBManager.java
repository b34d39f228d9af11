/*
 * Keeps a per-user history of recently used emoji in emojj_tb. insertEmojjHistory stores each
 * entry with a timestamp after emojiConvertUTF8 has wrapped characters outside the Basic
 * Multilingual Plane as URL-encoded UTF-8 between "[[" and "]]"; getEmojjHistory reads the newest
 * rows back, undoes that with emojiRecovery and maps each through EmotionCode. Each method opens
 * the shared TribeDBHelper database and closes it in finally.
 */
package com.ralrinia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.common.EmotionCode;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BKEmojjDBManager {
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase database;
    private TribeDBHelper DBHelper = TribeDBHelper.getInstance(BtckanApplication.getAppContext());
    private static BKEmojjDBManager mInstance;

    /**
     * Lazy singleton; the check inside the class lock keeps racing threads from creating two
     * instances.
     */
    public static BKEmojjDBManager getInstance(){
        if(mInstance == null){
            synchronized(BKEmojjDBManager.class){
                if(mInstance == null){
                    mInstance = new BKEmojjDBManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase(){
        database = DBHelper.openDb();
        return database;
    }

    public synchronized void closeDatabase(){
        DBHelper.closeDb();
    }

    /**
     * Removes every history row of the current user; errors are ignored.
     */
    public void clearData(){
        SQLiteDatabase database = openDatabase();

        try{
            database.execSQL("DELETE FROM emojj_tb WHERE emojj_user_id = ?",
                    new Object[]{Config.getInstance().getUserId()});
        }catch(Exception e){

        }finally{
            closeDatabase();
        }
    }

    /**
     * Returns at most 32 entries, newest first by emojj_time; if a read fails, the entries
     * gathered so far are returned.
     */
    public List<String> getEmojjHistory(){
        SQLiteDatabase database = openDatabase();
        String sql = "SELECT * FROM emojj_tb WHERE emojj_user_id = ?"
                + " ORDER BY emojj_time DESC LIMIT 32";

        Cursor cursor = null;
        List<String> result = new ArrayList<String>();

        try{
            cursor = database.rawQuery(sql, new String[]{Config.getInstance().getUserId()});

            while(cursor.moveToNext()){
                String emojjCode = cursor.getString(cursor.getColumnIndex("emojj_txt"));
                emojjCode = emojiRecovery(emojjCode);
                result.add(EmotionCode.covertToEmotion(emojjCode));
            }
        }catch(Exception e){

        }finally{
            if(cursor != null){
                cursor.close();
            }
            closeDatabase();
        }

        return result;
    }

    /**
     * Null or empty input returns before the database is opened. All rows go in one transaction:
     * if any replace throws, setTransactionSuccessful is skipped and endTransaction rolls every
     * row back.
     */
    public void insertEmojjHistory(List<String> emojjs){
        if(emojjs == null || emojjs.size() == 0){
            return;
        }

        SQLiteDatabase database = openDatabase();

        database.beginTransaction();

        try{
            for(String emojj: emojjs){
                ContentValues cv = new ContentValues();
                cv.put("emojj_user_id", Config.getInstance().getUserId());
                emojj = emojiConvertUTF8(emojj);
                cv.put("emojj_txt", emojj);
                // Each row gets the time of its own loop pass, and this value alone orders the
                // history.
                cv.put("emojj_time", System.currentTimeMillis());
                database.replace("emojj_tb", null,
                        cv);
            }

            database.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            database.endTransaction();

            closeDatabase();
        }
    }

    //Unicode表情转UTF-8字符
    private String emojiConvertUTF8(String target) {
        //编译表情
        String regular = "([\\x{10000}-\\x{10ffff}\ud800-\udfff])";
        // The class matches each code point above U+FFFF and any lone surrogate. Example: U+1F600
        // is the UTF-8 bytes F0 9F 98 80 and is stored as "[[%F0%9F%98%80]]", which is plain
        // ASCII.
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(target);
        StringBuffer buffer = new StringBuffer();
        //转换表情
        while (matcher.find()) {
            try {
                matcher.appendReplacement(buffer, "[[" + URLEncoder.encode(matcher.group(1), "UTF-8") + "]]");
            } catch (Exception e) {
                // If encoding or replacement throws, the append position has not moved, so the
                // match keeps its original text when the next append copies it.
                continue;
            }
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
    //UTF-8表情转Unicode字符
    private String emojiRecovery(String target) {
        //表情转换
        String regular = "\\[\\[(.*?)\\]\\]";
        // Non-greedy, so markers sitting side by side decode one by one.
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(target);
        StringBuffer buffer = new StringBuffer();
        //还原表情
        while (matcher.find()) {
            try {
                matcher.appendReplacement(buffer, URLDecoder.decode(matcher.group(1), "UTF-8"));
            } catch (Exception e) {
                // Same fallback: a marker that fails to decode stays in the output as written.
                continue;
            }
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
