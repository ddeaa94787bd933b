// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
// An animation file as loaded: its bytes and where it came from. The vector frames inside are not drawn.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;
    private final String cacheKey;

    public SVGAVideoEntity(byte[] data, String cacheKey) {
        this.data = data;
        this.cacheKey = cacheKey;
    }

    public byte[] getData() {
        return data;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
