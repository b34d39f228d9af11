/*
 * Plain holder pairing a text value with an int color; the two-argument constructor sets both,
 * while the empty one leaves the text null and the color 0.
 */
package com.ralrinia.app.Kchart.bean;

public class TableItem {

    private int color;
    private String conten;

    public TableItem(String content,int color){
        this.color=color;
        this.conten =content;
    }

    public TableItem(){

    }

    public String getConten() {
         return conten;
     }

    public void setConten(String conten) {
         this.conten = conten;
     }

    public int getColor() {
         return color;
     }

    public void setColor(int color) {
         this.color = color;
     }
}
