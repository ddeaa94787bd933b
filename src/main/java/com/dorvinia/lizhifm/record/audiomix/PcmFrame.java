package com.dorvinia.lizhifm.record.audiomix;

/** One block of PCM taken from a DataBuffer; samples is null when none was ready. */
public class PcmFrame {
    public short[] samples;
    public int length;
}
