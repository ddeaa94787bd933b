package com.dorvinia.lizhifm.network.scene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A long-link server on this machine for the tests: it is the TCP router (its address list names
 * itself), passes the noop validation, and answers each task packet with the body set for its
 * command id, then pushes the packet set for after an answer. Frames are the app's: int length,
 * byte version, short task id, short command id, body.
 */
final class LoopbackPeer implements Runnable {
    final ServerSocket server;
    final Map<Integer, byte[]> answers = new ConcurrentHashMap<>();
    final Map<Integer, byte[]> requests = new ConcurrentHashMap<>();
    volatile int pushCmdId = -1;
    volatile byte[] pushBody;

    LoopbackPeer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "loopback-peer");
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                final Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "loopback-conn");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // server closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int length = in.readInt();
                int version = in.readByte();
                int seq = in.readShort() & 0xffff;
                int op = in.readShort() & 0xffff;
                byte[] body = new byte[length - 9];
                in.readFully(body);
                if (op == 32513) {
                    // router: one hc address, this peer, with proxy type 3 (noop validation)
                    ByteBuffer list = ByteBuffer.allocate(12);
                    list.putShort((short) 1).put(new byte[]{127, 0, 0, 1}).putShort((short) port())
                            .putShort((short) 0).putShort((short) 3);
                    write(out, version, seq, op, list.array());
                } else if (op == 32512) {
                    write(out, version, seq, op, new byte[0]);
                } else {
                    requests.put(op, body);
                    byte[] answer = answers.get(op);
                    if (answer != null) {
                        write(out, version, seq, op, answer);
                        if (pushBody != null) {
                            write(out, version, 0, pushCmdId, pushBody);
                        }
                    }
                }
            }
        } catch (IOException closed) {
            // client went away
        }
    }

    /**
     * One frame in one write, as the client reads a header in one read.
     */
    private static synchronized void write(DataOutputStream out, int version, int seq, int op, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(9 + body.length);
        frame.putInt(9 + body.length).put((byte) version).putShort((short) seq).putShort((short) op).put(body);
        out.write(frame.array());
        out.flush();
    }
}
