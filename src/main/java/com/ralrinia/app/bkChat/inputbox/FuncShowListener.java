/*
 * Holds a list of FuncShowInterface callbacks, created empty with the object; adding allows
 * duplicates, removing drops the first equal entry, and the getter hands back the live list.
 */
package com.ralrinia.app.bkChat.inputbox;

import java.util.ArrayList;
import java.util.List;

public class FuncShowListener {

    private List<FuncShowInterface> sFuncShowInterfaces = new ArrayList<>();

    public FuncShowListener() {
    }

    public List<FuncShowInterface> getsFuncShowInterfaces() {
        return sFuncShowInterfaces;
    }
    public void addFuncShowInterface(FuncShowInterface fsi){
        sFuncShowInterfaces.add(fsi);
    }
    public void removeFuncShowInterface(FuncShowInterface fsi){
        sFuncShowInterfaces.remove(fsi);
    }
}
