package com.sap.mapping.lib.execution.implementation.function.builtin;

import java.util.Base64;
import java.util.HexFormat;

/**
 * Turns binary values into their xs:base64Binary or xs:hexBinary text and back. Hex is written
 * in upper case and read in either case; white space around or (for base64) inside the text is
 * ignored, and a malformed text gives an IllegalArgumentException.
 */
public final class BinaryCoder {

    /**
     * Single instance for use by Java functions.
     */
    public static final BinaryCoder INSTANCE = new BinaryCoder();

    private static final HexFormat FORMAT_HEX = HexFormat.of().withUpperCase();

    private BinaryCoder() {
    }

    public final byte[] decodeBase64(String text) {
        return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }

    public final byte[] decodeHex(String text) {
        return FORMAT_HEX.parseHex(text.trim());
    }

    public final String encodeBase64(byte[] binary) {
        return Base64.getEncoder().encodeToString(binary);
    }

    public final String encodeHex(byte[] binary) {
        return FORMAT_HEX.formatHex(binary);
    }
}
