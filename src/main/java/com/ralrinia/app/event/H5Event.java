/*
 * Event pairing a type string with a data string, both stored as given.
 */
package com.ralrinia.app.event;

public class H5Event {
    public String type;
    public String data;

    public H5Event(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
