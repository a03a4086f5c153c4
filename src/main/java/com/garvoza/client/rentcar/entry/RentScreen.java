/*
 * Checkable option with an id, content name, pid and checked flag.
 */
package com.garvoza.client.rentcar.entry;

public class RentScreen {

    public long id;
    public String contentName;//属性名
    public long pid;
    public boolean isChecked;
}
