package com.garvoza.client.base.event;

/**
 * Posted when a prepay result comes back, so the booking screen reloads what depends on it.
 */
public class CheckLoadingEvent {
}
