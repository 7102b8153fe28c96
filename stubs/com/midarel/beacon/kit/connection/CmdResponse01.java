// Stand-in for the Midarel beacon kit: base of a parsed command response; not the real library.
package com.midarel.beacon.kit.connection;

import java.util.Arrays;

/**
 * A response is one command-type byte followed by the command's data. Subclasses parse
 * responseData, the bytes after the type; it is empty when the response has no data (or is null).
 */
public class CmdResponse01 {

    /** The first byte, 0 to 255; -1 when the response is empty. */
    protected final int cmdType;
    protected final byte[] responseData;

    public CmdResponse01(byte[] data) {
        cmdType = data != null && data.length > 0 ? data[0] & 0xFF : -1;
        responseData = data != null && data.length > 1 ? Arrays.copyOfRange(data, 1, data.length) : new byte[0];
    }
}
