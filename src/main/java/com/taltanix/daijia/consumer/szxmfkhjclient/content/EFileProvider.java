/*
 * Subclasses FileProvider unchanged, adding no behavior of its own.
 */
package com.taltanix.daijia.consumer.szxmfkhjclient.content;

import android.support.v4.content.FileProvider;

public class EFileProvider extends FileProvider {
}
