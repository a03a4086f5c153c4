package com.garvoza.client.base.event;

/**
 * Posted by the WeChat pay callback for an order's pay: the pay screens (PayCheckEvent, CheckPayEvent) receive it.
 */
public class OrderPayEvent extends CheckPayEvent {
}
