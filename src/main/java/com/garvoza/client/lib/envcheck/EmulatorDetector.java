/*
 * Estimates whether the app runs on an emulator by scoring four system properties and the output
 * of reading /proc/self/cgroup through SystemShell. Each missing or suspicious value adds one
 * point, and a score above two counts as an emulator. An optional listener gets the raw values
 * joined into one pipe-separated string.
 */
package com.garvoza.client.lib.envcheck;

import android.text.TextUtils;

public class EmulatorDetector {
  /**
   * Created on the first getInstance call, and class initialization yields a single instance.
   */
  private static class EmulatorDetectorHolder {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();
  }

  public static final EmulatorDetector getInstance() {
    return EmulatorDetectorHolder.INSTANCE;
  }

  private ResultListener listener;

  private EmulatorDetector() {
  }

  /**
   * 检测入口
   *
   * @return 检测结果
   */
  public boolean isEmulator() {
    return detect(null);
  }

  /**
   * Example: an empty baseband, a flavor containing sdk_gphone, and board goldfish with platform
   * ranchu score 1+1+1+0+1 = 4 before cgroup, so the result is true.
   */
  public boolean detect(ResultListener listener) {
    int emulatorRisk = 0;
    this.listener = listener;
    String baseband = SystemShell.getInstance().getSystemProperty("gsm.version.baseband");
    if (TextUtils.isEmpty(baseband) | (baseband != null && baseband.contains("1.0.0.0"))) {
      emulatorRisk++;
    }
    String flavor = SystemShell.getInstance().getSystemProperty("ro.build.flavor");
    if (TextUtils.isEmpty(flavor)) {
      emulatorRisk++;
    } else if (flavor.contains("vbox") | flavor.contains("sdk_gphone")) {
      emulatorRisk++;
    }
    String board = SystemShell.getInstance().getSystemProperty("ro.product.board");
    if (TextUtils.isEmpty(board)) {
      emulatorRisk++;
    } else if (board.contains("android") | board.contains("goldfish")) {
      emulatorRisk++;
    }
    String platform = SystemShell.getInstance().getSystemProperty("ro.board.platform");
    if (TextUtils.isEmpty(platform)) {
      emulatorRisk++;
    } else if (platform.contains("android")) {
      emulatorRisk++;
    }
    // Counted only when both values are present, so a missing value is not scored twice.
    if (!TextUtils.isEmpty(board) && !TextUtils.isEmpty(platform) && !board.equals(platform)) {
      emulatorRisk++;
    }
    String cgroup = SystemShell.getInstance().runShellCommand("cat /proc/self/cgroup");
    if (TextUtils.isEmpty(cgroup)) {
      emulatorRisk++;
    }

    if (this.listener != null) {
      StringBuffer sb = new StringBuffer("ceshi start|");
      sb.append(baseband).append("|")
        .append(flavor).append("|").append(board).append("|").append(platform)
        .append("|").append(cgroup).append("|end");
      this.listener.onResult(sb.toString());
      this.listener = null;
    }

    return emulatorRisk > 2;
  }

}
