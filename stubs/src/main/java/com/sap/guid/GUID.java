/* Stand-in for the GUID class of the modelling host's platform (see README). */
package com.sap.guid;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GUID {
    private final UUID uuid;

    /** A name-based GUID: the same text always gives the same GUID. */
    public GUID(String text) {
        this.uuid = UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The 32 hexadecimal digits, upper case. */
    public String toHexString() {
        return uuid.toString().replace("-", "").toUpperCase();
    }
}
