/*
 * Builds one DNS query, sends it by UDP to the given server, waits up to timeout ms for a single
 * datagram and returns the A records in it as dotted text. Each call opens its own socket and
 * closes it. A timeout comes out of receive as an IOException. A random 16-bit id links the reply
 * to the query; a reply with another id, or a nonzero response code, gives an empty array rather
 * than an exception.
 */
package com.dorvinia.lizhifm.itnet.resolve.dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Asks one DNS server, over UDP port 53, for the A records of a host.
 */
public class ServerDnsResolver implements IResolver {
    private static final Random ids = new Random();
    private final InetAddress server;
    private final int timeout;

    public ServerDnsResolver(InetAddress server, int timeout) {
        this.server = server;
        this.timeout = timeout;
    }

    @Override
    public String[] resolve(String host) throws IOException {
        // 0 to 65535, the range of the 16-bit ID field.
        int id = ids.nextInt(0x10000);
        byte[] query = buildQuery(id, host);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            socket.send(new DatagramPacket(query, query.length, server, 53));
            // A reply longer than 1500 bytes is cut to fit the buffer.
            byte[] buf = new byte[1500];
            DatagramPacket answer = new DatagramPacket(buf, buf.length);
            socket.receive(answer);
            return parseAnswer(id, ByteBuffer.wrap(buf, 0, answer.getLength()));
        }
    }

    /**
     * Header with recursion desired and one question: host, type A, class IN.
     */
    static byte[] buildQuery(int id, String host) {
        // 12 header bytes, plus the name (length + 2 bytes), plus 4 for type and class. For
        // example, "a.bc" (length 4) is encoded as 1 'a' 2 'b' 'c' 0, which is 6 bytes, so the
        // total is 12 + 6 + 4 = 22 = 18 + 4.
        ByteBuffer bb = ByteBuffer.allocate(18 + host.length());
        // 0x0100 sets only the recursion-desired bit. The counts are: 1 question, 0 answers, 0
        // authority records, 0 additional records.
        bb.putShort((short) id).putShort((short) 0x0100).putShort((short) 1)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (String label : host.split("\\.")) {
            bb.put((byte) label.length()).put(label.getBytes());
        }
        bb.put((byte) 0).putShort((short) 1).putShort((short) 1);
        // Returns only the bytes actually written.
        return java.util.Arrays.copyOf(bb.array(), bb.position());
    }

    /**
     * The A records of an answer to query id; none when the id or the response code differs.
     */
    static String[] parseAnswer(int id, ByteBuffer bb) {
        List<String> ips = new ArrayList<>();
        // The low 4 bits of the flags word are the response code; 0 means no error.
        if ((bb.getShort() & 0xffff) != id || (bb.getShort() & 0x000f) != 0) {
            return new String[0];
        }
        int questions = bb.getShort() & 0xffff;
        int answers = bb.getShort() & 0xffff;
        // The authority and additional counts are skipped; those sections are never read.
        bb.getShort();
        bb.getShort();
        for (int i = 0; i < questions; i++) {
            skipName(bb);
            // Skips the 2-byte type and 2-byte class of each question.
            bb.getInt();
        }
        for (int i = 0; i < answers; i++) {
            skipName(bb);
            int type = bb.getShort() & 0xffff;
            // Skips the class and the 4-byte TTL.
            bb.getShort();
            bb.getInt();
            int length = bb.getShort() & 0xffff;
            if (type == 1 && length == 4) {
                ips.add((bb.get() & 0xff) + "." + (bb.get() & 0xff) + "." + (bb.get() & 0xff) + "." + (bb.get() & 0xff));
            } else {
                bb.position(bb.position() + length);
            }
        }
        return ips.toArray(new String[0]);
    }

    private static void skipName(ByteBuffer bb) {
        while (true) {
            int len = bb.get() & 0xff;
            if (len == 0) {
                return;
            }
            // The top bits 11 mark a 2-byte compression pointer. It ends the name, so only its
            // second byte is consumed.
            if ((len & 0xc0) == 0xc0) {
                bb.get();
                return;
            }
            bb.position(bb.position() + len);
        }
    }
}
