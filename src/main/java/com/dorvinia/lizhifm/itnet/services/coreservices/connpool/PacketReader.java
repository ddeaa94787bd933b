/*
 * Reads one framed packet from a blocking SocketChannel into header and body, reusing the same
 * header object across calls. It reads the 9-byte header first, then loops reading the body until
 * the body is full or the stream ends. Returns true when a header within range and the full body
 * both arrived.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.slf4j.Logger;

public class PacketReader {
    static final Logger logger = org.slf4j.LoggerFactory.getLogger(PacketReader.class);

    public PacketHeader header = new PacketHeader(0, 0, 0);
    public byte[] body = new byte[0];

    public boolean readPacket(SocketChannel socket) throws Exception {
        boolean result = true;
        boolean readResult = false;
        byte[] hdrBytes = new byte[9];
        ByteBuffer headerBuffer = ByteBuffer.wrap(hdrBytes);
        ((Buffer) headerBuffer).clear();
        // One read only: fewer than 9 bytes, including -1 at end of stream, makes the method
        // return false.
        int count = socket.read(headerBuffer);
        if (count >= 9) {
            ((Buffer) headerBuffer).rewind();
            header.length = headerBuffer.getInt();
            header.version = headerBuffer.get();
            // Accepted lengths run from 9 to 4,194,303, since 1024 << 12 = 4,194,304. A length of
            // 9 means an empty body.
            if ((header.length >= (1024 << 12)) || (header.length < 9)) {
                logger.info("ReceivablePacket error! len = {}, ver = {}", header.length, header.version);
                result = false;
            } else {
                header.seq = headerBuffer.getShort();
                header.op = headerBuffer.getShort();
                logger.info("ReceivablePacket read seq = {}, op = {}, len = {}", header.seq, header.op, header.length);
                body = new byte[header.length - 9];
                ByteBuffer bodyBuffer = ByteBuffer.wrap(body);
                ((Buffer) bodyBuffer).clear();
                while (bodyBuffer.hasRemaining()) {
                    // A negative read means end of stream before the body was complete, so the
                    // packet is reported as failed.
                    if (socket.read(bodyBuffer) < 0) {
                        result = false;
                        break;
                    }
                }
            }
            readResult = result;
        }
        return readResult;
    }
}
