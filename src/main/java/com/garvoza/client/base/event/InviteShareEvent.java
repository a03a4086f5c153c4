package com.garvoza.client.base.event;

/**
 * Posted by the WeChat share callback: ShareEvent subscribers receive it.
 */
public class InviteShareEvent extends ShareEvent {
}
