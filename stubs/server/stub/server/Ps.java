/*
 * Server side of the "ps" stand-in encoding (stubs/ps/ps.c): Base64 of the UTF-8 text.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Ps {
    private Ps() {
    }

    public static String en(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    public static String dec(String encoded) {
        return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
