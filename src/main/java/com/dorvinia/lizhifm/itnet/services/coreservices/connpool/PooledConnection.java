/*
 * One pooled TCP connection to an InAddress. connect2 builds a lazy three-stage Flowable. The
 * first stage opens the blocking socket and stamps connectTime. The SSL stage stores the channel
 * on this object. The last stage runs the validator chosen from the address at construction and
 * emits the resulting state. The state starts at 3, and validateChannel sets it to 1 on success,
 * which is what isValid checks. isConnected only tests whether a socket has been stored.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.support.annotation.NonNull;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

public class PooledConnection {
    static final Logger logger = org.slf4j.LoggerFactory.getLogger(PooledConnection.class);
    protected InAddress address;
    protected int timeout;
    protected long connectTime;
    protected int state;
    protected Validator validator;

    /**
     * Assigned in setupSsl, not in createSocket. A channel that fails to connect is closed inside
     * createSocket and never stored here.
     */
    protected SocketChannel socket = null;

    public PooledConnection(InAddress address, int timeout) {
        this.state = 3;
        this.address = address;
        this.timeout = timeout;
        validator = createValidator(address);
    }

    public SocketChannel getSocket() {
        return socket;
    }

    public InAddress getAddress() {
        return address;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public boolean isConnected() {
        return socket != null;
    }

    public boolean isValid() {
        return state == 1;
    }

    public Validator getValidator() {
        return validator;
    }

    /**
     * Choice of validator: address type 2 gets a new DnsValidator. Otherwise, network 4 or higher
     * gets the shared TokenValidator default. Anything else gets the no-op instance. A null
     * address yields null.
     */
    Validator createValidator(InAddress address) {
        if (address != null) {
            int netType = address.getType();
            if (netType == 2) {
                return new DnsValidator();
            } else if (address.getNetwork() >= 4) {
                return TokenValidator.getDefault();
            }
            return NoopValidator.getInstance();
        }
        return null;
    }

    public int getState() {
        return state;
    }

    /**
     * Close failures are logged, not thrown. The field keeps its reference, so isConnected still
     * returns true after closing.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            logger.warn("close", e);
        }
    }

    /**
     * 我们将一个连接的建立过程分解为三步：
     * <ol>
     *     <li>普通 Connect: {@link ConnectTask}</li>
     *     <li>SSL 设置：{@link SslSetupFunction}</li>
     *     <li>连接验证：{@link ValidateFunction}</li>
     * </ol>
     *
     * 返回：连接状态
     */
    public Flowable<Integer> connect2() {
        // Nothing runs until subscription. An exception in any stage ends the Flowable with that
        // error and skips the later stages.
        return Flowable.fromCallable(ConnectTask.of(this))
                .map(SslSetupFunction.of(this))
                .map(ValidateFunction.of(this));
    }

    /**
     * Static bridge used by ConnectTask. connectTime is recorded before the attempt, so it is set
     * even when connecting fails.
     */
    static SocketChannel connectSocket(PooledConnection connection) throws Exception {
        connection.connectTime = NetUtils.getSyncedTimeMillis();
        return connection.createSocket(connection.address, connection.timeout);
    }

    static SocketChannel applySsl(PooledConnection connection, SocketChannel socketChannel) throws Exception {
        return connection.setupSsl(socketChannel, connection.address);
    }

    @NonNull
    private SocketChannel createSocket(InAddress addr, int actualTimeout) throws IOException {
        logger.info("createSocket   " + "start: addr={},timeout={}", addr, actualTimeout);
        SocketChannel socketChannel = SocketChannel.open();
        // Blocking mode lets Socket.connect apply the millisecond timeout, where 0 would mean
        // waiting indefinitely. On IOException the channel is closed before rethrowing.
        try {
            socketChannel.configureBlocking(true);
            addr.timeoutMillis = 1;
            socketChannel.socket().connect(new InetSocketAddress(addr.getInetAddress(), addr.getPort()), actualTimeout);
        } catch (IOException e) {
            socketChannel.close();
            throw e;
        }
        logger.info("createSocket connected addr={}", addr);
        return socketChannel;
    }

    @NonNull
    private SocketChannel setupSsl(SocketChannel socketChannel, InAddress address) throws NoSuchAlgorithmException, IOException {
        // Storing the channel here makes isConnected true and lets close reach it.
        socket = socketChannel;
        // Preferred routes fetch the default SSLContext and log its provider. The same channel is
        // returned in either case.
        if (InAddress.isPreferredRoute(address)) {
            address.timeoutMillis = 6;
            SSLContext sslContext = SSLContext.getDefault();
            logger.info("using ssl provider : {}", sslContext.getProvider().getName());
        }
        return this.socket;
    }

    @NonNull
    final Integer validateChannel(SocketChannel socketChannel, InAddress address) throws Exception {
        // On failure the state returns to 3 and the socket is closed. Either way, the state is
        // returned and becomes the value connect2 emits.
        if (validator.validate(socketChannel, address)) {
            state = 1;
        } else {
            state = 3;
            logger.warn("validate failed, close {}", address);
            close();
        }
        return state;
    }
}
