/*
 * Walks the byte array once with a single cursor. Each key is a varint whose low three bits are
 * the wire type and whose remaining bits are the field number, and each value is read by the
 * reader for that type. Every read goes through take, whose IllegalArgumentException parse turns
 * into null. An empty body gives a RunInfo with all defaults.
 */
package com.garvoza.client.base.mpush;

import java.nio.charset.StandardCharsets;

/**
 * Reads a RunInfo from the protobuf wire format (see RunInfoProto for its fields). Fields of other
 * numbers are skipped; a body that is cut short or has a wire type protobuf does not use gives
 * null.
 */
public final class RunInfoParser {

    private final byte[] body;
    /**
     * The index of the next unread byte; only take moves it.
     */
    private int pos;

    private RunInfoParser(byte[] body) {
        this.body = body;
    }

    public static RunInfoProto.RunInfo parse(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            // Each call gets a fresh parser, since the cursor lives in the instance.
            return new RunInfoParser(body).readRunInfo();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private RunInfoProto.RunInfo readRunInfo() {
        RunInfoProto.RunInfo info = new RunInfoProto.RunInfo();
        while (pos < body.length) {
            long key = readVarint();
            int field = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            // The case labels rebuild the key from field and wire type, so a field is read only in
            // its declared type; the same number with another wire type goes to skip. Example: key
            // 0x11 is field 2, wire type 1, so lat reads 8 bytes.
            switch (field << 3 | wireType) {
                case 1 << 3: info.driverId = readVarint(); break;
                case 2 << 3 | 1: info.lat = readDouble(); break;
                case 3 << 3 | 1: info.lng = readDouble(); break;
                case 4 << 3 | 1: info.mileage = readDouble(); break;
                case 5 << 3: info.orderId = readVarint(); break;
                case 6 << 3 | 2: info.orderType = new String(readBytes(), StandardCharsets.UTF_8); break;
                // The cast keeps the low 32 bits, so a negative int32 sent as a ten-byte varint
                // comes back as the same number.
                case 7 << 3: info.runTime = (int) readVarint(); break;
                case 8 << 3: info.waitTime = (int) readVarint(); break;
                case 9 << 3 | 1: info.totalAmount = readDouble(); break;
                case 10 << 3: info.orderStatus = (int) readVarint(); break;
                default: skip(wireType); break;
            }
        }
        return info;
    }

    private void skip(int wireType) {
        switch (wireType) {
            case 0: readVarint(); break;
            case 1: take(8); break;
            case 2: readBytes(); break;
            case 5: take(4); break;
            // Wire types 3, 4, 6 and 7 are rejected, which makes parse return null.
            default: throw new IllegalArgumentException("wire type " + wireType);
        }
    }

    private long readVarint() {
        long value = 0;
        // Seven bits per byte, lowest first, up to ten bytes. Example: 0x96 0x01 gives 0x16 + (1
        // << 7) = 150.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = body[take(1)];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("varint too long");
    }

    private double readDouble() {
        int start = take(8);
        long bits = 0;
        // Little-endian: the loop starts at the last byte, so that byte ends up most significant.
        for (int i = 7; i >= 0; i--) {
            bits = bits << 8 | (body[start + i] & 0xff);
        }
        return Double.longBitsToDouble(bits);
    }

    private byte[] readBytes() {
        long length = readVarint();
        // Checked before the int cast: a length with its top bit set reads as negative, and one
        // beyond the remaining bytes cannot be read.
        if (length < 0 || length > body.length - pos) {
            throw new IllegalArgumentException("length " + length);
        }
        int start = take((int) length);
        byte[] bytes = new byte[(int) length];
        System.arraycopy(body, start, bytes, 0, bytes.length);
        return bytes;
    }

    /** Moves past n bytes and returns where they start. */
    private int take(int n) {
        // Comparing n with the bytes left, rather than testing pos + n, cannot overflow for large
        // n.
        if (n > body.length - pos) {
            throw new IllegalArgumentException("body cut short");
        }
        int start = pos;
        pos += n;
        return start;
    }
}
