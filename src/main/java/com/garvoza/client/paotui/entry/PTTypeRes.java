/*
 * Pairs the insured-value statement text with the list of errand types.
 */
package com.garvoza.client.paotui.entry;

import java.util.List;

public class PTTypeRes {

    public String  protectContent;      //保价声明
    public List<PTType> errandType;
}
