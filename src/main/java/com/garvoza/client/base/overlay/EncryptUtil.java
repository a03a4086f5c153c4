package com.garvoza.client.base.overlay;

/**
 * crypto.EncryptUtil under the name some callers import.
 */
public class EncryptUtil extends com.garvoza.client.base.overlay.crypto.EncryptUtil {
}
