/*
 * Single callback that receives an int score value through finish.
 */
package com.ralrinia.app.util;

public interface ICommentFinishable {
    public void finish(int scores);
}
