/*
 * Outgoing packet that builds its header from the body length and serializes it big-endian: 4-byte
 * length, 1-byte version, 2-byte seq, 2-byte op, then the body. For seq 7, op 3, version 5 and a
 * 2-byte body, the output is 11 bytes, beginning 00 00 00 0B 05 00 07 00 03.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;

public class RequestPacket {

    static final Logger logger = org.slf4j.LoggerFactory.getLogger(RequestPacket.class);

    public PacketHeader header;
    public byte[] body;

    public RequestPacket(int seq, int op, byte[] data, boolean needResponse) {
        // data must be non-null, because its length sets header.length.
        this.header = new PacketHeader(seq, data.length, op);
        this.body = data;
        this.header.notRespond = needResponse;
    }

    /**
     * 打包请求命令
     *
     * @return 打包完成的字节数组
     * @throws OutOfMemoryError
     */
    public byte[] serialize() throws OutOfMemoryError {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            writeInt(baos, this.header.length);
            baos.write(this.header.version);
            writeShort(baos, this.header.seq);
            writeShort(baos, this.header.op);
            baos.write(this.body);
        } catch (Exception e) {
            logger.warn("Request.serialize() failed", e);
        }
        // If a write throws, the exception is logged and the bytes written so far are returned.
        return baos.toByteArray();
    }

    private void writeInt(OutputStream out, int value) throws IOException {
        out.write(value >> 24 & 0xFF);
        out.write(value >> 16 & 0xFF);
        out.write(value >> 8 & 0xFF);
        out.write(value & 0xFF);
    }

    /**
     * Only the low 16 bits are written, so a value above 65535 wraps; for example, 65536 is
     * written as 00 00.
     */
    private void writeShort(OutputStream out, int value) throws IOException {
        out.write(value >> 8 & 0xFF);
        out.write(value & 0xFF);
    }
}
