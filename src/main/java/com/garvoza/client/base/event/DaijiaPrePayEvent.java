package com.garvoza.client.base.event;

/**
 * Posted by the WeChat pay callback for a daijia prepay: CheckLoadingEvent subscribers receive it.
 */
public class DaijiaPrePayEvent extends CheckLoadingEvent {
}
