/*
 * Stand-in for the Getui push SDK's pass-through ("transmit") message: the payload the app's
 * server sent, as bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
