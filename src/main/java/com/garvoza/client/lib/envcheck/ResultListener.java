/*
 * Callback that receives one pipe-joined string of raw emulator-check values.
 */
package com.garvoza.client.lib.envcheck;

public interface ResultListener {
  void onResult(String result);
}
