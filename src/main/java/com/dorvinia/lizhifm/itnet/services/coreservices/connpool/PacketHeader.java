/*
 * Mutable header for one packet of the framed TCP protocol: total length, version, sequence
 * number, op code, and a no-response flag. The constructor adds the 9 header bytes (4 length, 1
 * version, 2 seq, 2 op) to the body length, so a 100-byte body gives length 109.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

public class PacketHeader {

    public static byte PROTOCOL_VERSION = 5;

    /**
     * 数据包总长度:len————包头长度+包体长度 求和
     */
    public int length;

    /**
     * 协议:版本号,Byte默认为5
     */
    public int version;

    /**
     * 数据包序列号
     */
    public int seq;

    /**
     * 操作码
     */
    public int op;

    /**
     * 是否不需要回包
     */
    public boolean notRespond;

    public PacketHeader(int seq, int length, int op) {
        this.length = 9 + length;
        this.version = PROTOCOL_VERSION;
        this.seq = seq;
        this.op = op;
    }

    @Override
    public String toString() {
        return "PacketHeader{" +
                "mLen=" + length +
                ", mVer=" + version +
                ", mSeq=" + seq +
                ", mOp=" + op +
                ", mIsNotRespond=" + notRespond +
                '}';
    }

    public static int instanceCount = 0;
}
