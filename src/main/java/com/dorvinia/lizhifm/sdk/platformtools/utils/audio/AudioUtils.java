package com.dorvinia.lizhifm.sdk.platformtools.utils.audio;

/**
 * Tells whether bytes start an audio stream that players read.
 */
public class AudioUtils {

    /**
     * Whether the first length bytes begin with an MPEG audio frame (sync bits, a valid layer, bit rate and
     * sample rate) or an AAC ADTS header.
     */
    public static boolean isValidHeader(byte[] buffer, int length) {
        if (buffer == null || length < 4 || buffer.length < 4) {
            return false;
        }
        int b0 = buffer[0] & 0xff;
        int b1 = buffer[1] & 0xff;
        int b2 = buffer[2] & 0xff;
        if (b0 != 0xff || (b1 & 0xe0) != 0xe0) {
            return false;
        }
        if ((b1 & 0x06) == 0) {
            // layer 0: an AAC ADTS header when the version bits say so
            return (b1 & 0xf6) == 0xf0;
        }
        int bitrate = (b2 >> 4) & 0x0f;
        int sampleRate = (b2 >> 2) & 0x03;
        return (b1 & 0x18) != 0x08 && bitrate != 0x0f && bitrate != 0 && sampleRate != 0x03;
    }
}
