/*
 * Wraps a list of Event objects in the single field content.
 */
package com.garvoza.client.base.entry;

import java.util.List;

public class EventRes {

    public List<Event> content;
}
