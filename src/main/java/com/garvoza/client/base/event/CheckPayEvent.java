package com.garvoza.client.base.event;

/**
 * A PayCheckEvent under the name the zhuanche and zhuanxian pay screens subscribe to.
 */
public class CheckPayEvent extends PayCheckEvent {
}
