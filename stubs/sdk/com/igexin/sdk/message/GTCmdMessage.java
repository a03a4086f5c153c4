/*
 * Stand-in for the Getui push SDK's command result message. The stand-in hands in none.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
