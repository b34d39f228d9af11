/*
 * Wraps a list of Question objects so callers can read by index or iterate it, and can swap the
 * whole list through the getter and setter.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Questions {
    private List<Question> mQuestions = new ArrayList<>();

    /**
     * The argument replaces the default empty list by reference, so later changes to the caller's
     * list show up here, and a null argument makes get and iterator throw.
     */
    public Questions(List<Question> questions){
        mQuestions = questions;
    }

    public Question get(int index) {
        return mQuestions.get(index);
    }

    public Iterator<Question> iterator() {
        return mQuestions.iterator();
    }

    /**
     * Returns the held list itself, so adding or removing through it changes this object.
     */
    public List<Question> getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(List<Question> mQuestions) {
        this.mQuestions = mQuestions;
    }
}
