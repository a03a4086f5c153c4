package com.garvoza.client.base.event;

/**
 * Posted when a pay result comes back, so the pay screen checks whether the order is paid.
 */
public class PayCheckEvent {
}
