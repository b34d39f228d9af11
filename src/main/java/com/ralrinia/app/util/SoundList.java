/*
 * Holds an ordered list of Sound entries and exposes it as a spinner adapter, a list of display
 * names, or a position looked up by file name. The order in which sounds are added fixes every
 * index used by the adapter and by getPosition.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SoundList {

    private List<Sound> mSoundList = new ArrayList<Sound>();

    /**
     * This is an anonymous subclass built with an instance initializer. Beep is at index 0, and
     * the system-default entry is last, at index 6.
     */
    public static SoundList createNotificationSoundList() {
        return new SoundList() {{
            add(new Sound("beep", "Beep", 0.5f));
            add(new Sound("fresh", "Fresh", 2));
            add(new Sound("piano", "Piano", 7));
            add(new Sound("sms", "SMS", 2));
            add(new Sound("sweet", "Sweet", 2));
            add(new Sound("tinkle", "Tinkle", 2));
            add(new Sound(systemFileName, systemDisplayName, systemSoundLength));
        }};
    }

    public void add(Sound sound) {
        mSoundList.add(sound);
    }

    /**
     * Items are added in list order, so adapter positions match the indexes returned by
     * getPosition.
     */
    public ArrayAdapter<Sound> createArrayAdapter(Context context, int layoutId, int dropDownLayoutId) {
        ArrayAdapter<Sound> ringtoneArrayAdapter = new ArrayAdapter<Sound>(context, layoutId);
        ringtoneArrayAdapter.setDropDownViewResource(dropDownLayoutId);
        int size = mSoundList.size();
        for (int i = 0; i < size; i++) {
            ringtoneArrayAdapter.add(mSoundList.get(i));
        }
        return ringtoneArrayAdapter;
    }

    /**
     * Returns 0 when no entry matches, including for a null name. An unknown name therefore
     * selects the first entry, which is Beep in the notification list.
     */
    public int getPosition(String fileName) {
        int size = mSoundList.size();
        for (int i = 0; i < size; i++) {
            if (mSoundList.get(i).getFileName().equals(fileName)) {
                return i;
            }
        }
        return 0;
    }

    public List<String> getSoundsNameList() {
        List<String> soundsName = new ArrayList<>();
        if (mSoundList != null && mSoundList.size() > 0) {
            for (Sound sound : mSoundList) {
                soundsName.add(sound.getDisplayName());
            }
        }
        return soundsName;
    }

    /**
     * Returns the backing list itself, so changes made through it change this SoundList.
     */
    public List<Sound> getSoundList() {
        return mSoundList;
    }

    /**
     * These three constants define the last entry of the notification list, which stands for the
     * system default sound.
     */
    public final static String systemFileName = "follow system";

    public final static String systemDisplayName = "Default";

    public final static float systemSoundLength = 2.0f;
    
}
