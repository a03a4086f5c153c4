/*
 * Reads Android system properties through reflection on the hidden SystemProperties class, and
 * runs a single command in a child sh process, returning its output as text. Both methods return
 * null when a step fails, so callers must handle null.
 */
package com.garvoza.client.lib.envcheck;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemShell {
  public static final SystemShell getInstance() {
    return SystemShellHolder.INSTANCE;
  }

  private SystemShell() {
  }

  public String getSystemProperty(String key) {
    String value = null;
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class);
      value = (String) (get.invoke(null, key));
    } catch (Throwable e) {
      // property not readable: report it as missing
      value = null;
    }
    return value;
  }

  /**
   * Writes the command and a newline to the shell's stdin, waits for the process to exit, then
   * reads its stdout. On success or failure, finally closes the streams and destroys the process.
   */
  public String runShellCommand(String command) {
    BufferedOutputStream out = null;
    BufferedInputStream in = null;
    Process process = null;
    try {
      process = Runtime.getRuntime().exec("sh");

      out = new BufferedOutputStream(process.getOutputStream());
      in = new BufferedInputStream(process.getInputStream());
      out.write(command.getBytes());
      out.write('\n');

      out.flush();
      // Closing stdin ends the shell's input, so it exits after the command and waitFor can
      // return.
      out.close();
      process.waitFor();
      return readStream(in);
    } catch (Exception e) {
      return null;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (process != null) {
        process.destroy();
      }

    }
  }


  /**
   * Keeps reading only while a read fills the whole 512-byte buffer. For example, 700 bytes
   * arriving as 512 and then 188 end after the second read.
   */
  private static String readStream(BufferedInputStream in) {
    if (null == in) {
      return "";
    }
    byte[] buf = new byte[512];
    StringBuilder builder = new StringBuilder();
    try {
      int read;
      do {
        read = in.read(buf);
        if (read > 0) {
          builder.append(new String(buf, 0, read));
        }
      } while (read >= 512);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return builder.toString();
  }

  private static class SystemShellHolder {
    private static final SystemShell INSTANCE = new SystemShell();
  }

}
