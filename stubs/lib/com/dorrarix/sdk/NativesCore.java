/*
 * Stand-in for the SDK's native checksum library, whose native side is not in the tree: the
 * checksum of a URL is its CRC32 in hex.
 */
package com.dorrarix.sdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

final class NativesCore {
    static String EnString(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }
}
