/*
 * Event carrying one text string, stored as given.
 */
package com.ralrinia.app.event;

public class TextChangeEvent {
    //发动文本变化事件

    public TextChangeEvent(String text){
        this.text = text;
    }

    public String text;
}
