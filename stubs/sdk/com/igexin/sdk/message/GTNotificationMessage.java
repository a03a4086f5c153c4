/*
 * Stand-in for the Getui push SDK's notification message. The stand-in hands in none.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
