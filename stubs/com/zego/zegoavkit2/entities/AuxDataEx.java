// Stand-in for the ZEGO live-audio SDK (com.zego), which no registry serves; no audio is captured or sent.
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class AuxDataEx {
    public ByteBuffer auxDataBuf;
    public int auxDataBufLen;
    public int channelCount;
    public int sampleRate;
    public ByteBuffer mediaSideInfoBuf;
    public int mediaSideInfoBufLen;
    public boolean packet;
}
