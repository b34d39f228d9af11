/*
 * Keeps one lazily created Observable, built under double-checked locking on a volatile field, and
 * passes each SessionInfoDao given to postMessage to every registered observer.
 */
package com.ralrinia.app.bkChat;

import com.ralrinia.app.protocol.btckan.SessionInfoDao;

import java.util.Observable;

public class GroupPermissionObservable extends Observable {

    private volatile static GroupPermissionObservable permissionObservable;

    public static GroupPermissionObservable getInstance(){
        if(permissionObservable == null){
            synchronized (GroupPermissionObservable.class){
                if(permissionObservable == null){
                    permissionObservable = new GroupPermissionObservable();
                }
            }
        }
        return permissionObservable;
    }

    public void postMessage(SessionInfoDao info){
        // notifyObservers does nothing unless the changed flag is set, so setChanged must come
        // first.
        setChanged();
        notifyObservers(info);
    }
}
