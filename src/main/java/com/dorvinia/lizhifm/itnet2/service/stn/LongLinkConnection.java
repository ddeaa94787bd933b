/*
 * Keeps one TCP long link alive: connect() claims the idle state and runs runLoop on a
 * single-thread executor, which blocks for a pooled connection from a connect engine and then
 * drives a non-blocking selector loop until disconnect() sets a non-zero reason. Callers queue
 * framed, optionally encrypted packets through sendPacket, and the select thread drains that
 * shared queue with gathering writes. Incoming bytes build up in one receive buffer and are cut
 * into packets by the StnCallback; full responses are decrypted and emitted on responseObservable
 * from the callback executor. State changes go out on stateObservable, and a 180-second timer
 * queues noop heartbeats while connected.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.ConnectEngine;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.NoopValidator;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PooledConnection;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.TcpRouterQuery;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.net.ProtocolException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LongLink
 * 通过TcpRouterQuery或ConnectEngine建立一条TCP长连
 */
public class LongLinkConnection implements Callable {
    static final Logger LOG = LoggerFactory.getLogger(LongLinkConnection.class);
    /**
     * Shared by caller threads and the select thread; an entry leaves the queue only once its
     * buffer is fully written, through cancelPending, or when connect() clears the queue.
     */
    protected Queue<Pair<StnTask, ByteBuffer>> pendingWrites = new ConcurrentLinkedQueue<>();
    protected ThreadPoolExecutor socketExecutor;
    protected ThreadPoolExecutor callbackExecutor;

    /**
     * Progress hooks called from the select thread.
     */
    public interface FlowListener {
        /**
         * Receives the bytes buffered so far and the total length the unpacker reported for an
         * incomplete packet.
         */
        int onProgress(int taskID, int size, int total);

        /**
         * Fires once a task's whole framed buffer has been written to the socket.
         */
        void onSent(int taskID);
    }

    /**
     * One event for responseSubject; type 0 is emitted for a received response and type 4 when no
     * connection could be selected.
     */
    static class Packet {
        int taskId;
        int type;
        int cmdId;
        int resultCode;
        byte[] body;

        public Packet(int type, int taskId, int cmdId, int resultCode, byte[] body) {
            this.taskId = taskId;
            this.type = type;
            this.cmdId = cmdId;
            this.resultCode = resultCode;
            this.body = body;
        }
    }

    /**
     * Set to 1 by connect, 2 once a valid connection is selected, 3 after its loop ends, 4 when no
     * connection was found, and back to 0 when the run finishes; only the 0 to 1 step is guarded
     * by compare-and-set.
     */
    protected AtomicInteger state = new AtomicInteger(0);
    /**
     * A 4 MiB receive buffer kept across reads, so the bytes of an incomplete packet stay until
     * the rest arrives.
     */
    protected ByteBuffer recvBuffer = ByteBuffer.allocate(4194304);
    protected Selector selector;
    protected StnCallback callback;
    protected FlowListener flowListener;
    /**
     * Zero while the link should stay up; any other value, set by disconnect, ends runSelectLoop
     * after its current pass.
     */
    protected volatile int disconnectReason;
    protected ConnectProfile taskInfo = new ConnectProfile();
    protected PublishSubject<Integer> stateSubject = PublishSubject.create();
    protected PublishSubject<Packet> responseSubject = PublishSubject.create();
    protected Disposable disposable = DisposableHelper.DISPOSED;
    /**
     * Taken from the selected connection's address for the life of one loop; while non-null,
     * outgoing bodies and dispatched responses go through aesEcbCrypt.
     */
    protected byte[] sessionKey = null;

    protected NetConfigManager netConfigManager;

    protected Executor connectExecutor;

    /**
     * Regenerated for each connect attempt and passed to the engine in its report data.
     */
    protected volatile long transactionId;

    @Override
    public Object call() throws Exception {
        return runLoop();
    }

    public LongLinkConnection(Looper looper, NetConfigManager conf, StnCallback callback, FlowListener flowListener) {
        this.netConfigManager = conf;
        this.callback = callback;
        this.flowListener = flowListener;
        // periodic noop heartbeat
        this.disposable = NetUtils.scheduleInterval(180 * 1000, looper, () -> {
            sendNoop();
            return true;
        });
        try {
            selector = Selector.open();
        } catch (IOException e) {
            LOG.error("Fatal error, can't create selector!", e);
        }
        // Single worker with a one-slot queue and DiscardOldestPolicy, so while one loop runs only
        // the newest waiting submission is kept.
        connectExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MINUTES, new ArrayBlockingQueue(1),
                new RxThreadFactory("itnet-rw"), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Must run before connect(), which refuses while callbackExecutor is null; both pools are
     * handed to each connect engine.
     */
    void initExecutors() {
        int poolSize = netConfigManager.getIOThreadCount();
        // Two core threads up to the configured count, with a two-slot queue; when both are full,
        // CallerRunsPolicy runs the task on the submitting thread, which for callbackExecutor is
        // the select thread itself.
        socketExecutor = new ThreadPoolExecutor(2, poolSize, 5L, TimeUnit.MINUTES,
                new ArrayBlockingQueue(2), new RxThreadFactory("itnet"), new ThreadPoolExecutor.CallerRunsPolicy());
        callbackExecutor = new ThreadPoolExecutor(2, poolSize, 5L, TimeUnit.MINUTES,
                new ArrayBlockingQueue(2), new RxThreadFactory("itnet-"), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * Accepts only in state 2 and otherwise returns false without queuing. The body is encrypted
     * when a session key exists, framed by longlink_pack with the task's cmdId and taskId, queued,
     * and the selector is woken so its next pass adds OP_WRITE.
     */
    public boolean sendPacket(ByteBuffer packet, StnTask task) {
        boolean succ = false;
        if (2 == state.get()) {
            byte[] body = null != sessionKey ?
                    NetUtils.aesEcbCrypt(1, sessionKey, packet.array(), 0, packet.remaining()) : packet.array();
            ByteBuffer buffer = callback.longlink_pack(task.cmdId, task.taskId, ByteBuffer.wrap(body));
            ((Buffer) buffer).flip();
            pendingWrites.add( Pair.create(task, buffer));
            if (null != selector) {
                selector.wakeup();
            }
            succ = true;
        }
        return succ;
    }

    /**
     * Sends an internal request only when nothing else is queued; the task is marked
     * short-link-only, so doWrite does not keep it in taskBuffer waiting for a response.
     */
    boolean sendRequest(ByteBuffer request, int cmdid) {
        boolean succ = false;
        if (2 == state.get() && pendingWrites.isEmpty()) {
            StnTask task = new StnTask(2, cmdid, "", null);
            task.isShortLinkOnly = true;
            task.cmdId = cmdid;
            succ = sendPacket(request, task);
        }
        return succ;
    }

    /**
     * Removes the first queued entry for taskID whose buffer position is still 0; a partly written
     * buffer stays, because dropping it would leave a truncated frame on the wire.
     */
    public synchronized boolean cancelPending(long taskID) {
        Iterator<Pair<StnTask, ByteBuffer>> iter = pendingWrites.iterator();
        while (iter.hasNext()) {
            Pair<StnTask, ByteBuffer> t = iter.next();
            if (taskID == t.first.taskId && t.second.position() == 0) {
                iter.remove();
                return true;
            }
        }
        return false;
    }

    public Observable<Integer> stateObservable() {
        return stateSubject;
    }

    public Observable<Packet> responseObservable() {
        return responseSubject;
    }

    ConnectProfile getTaskInfo() {
        return taskInfo;
    }

    int getState() {
        return state.get();
    }

    /**
     * Notifying is optional; connect's doFinally resets to 0 silently, so observers see 3 or 4 as
     * the last state of a run.
     */
    void setState(int state, boolean notify) {
        this.state.set(state);
        if (notify) {
            stateSubject.onNext(state);
        }
    }

    /**
     * Returns true only when the executors exist and the state moves from 0 to 1. The queue is
     * cleared so writes from an earlier link are not sent, runLoop is scheduled on
     * connectExecutor, and the state returns to 0 when it ends, normally or with an error.
     */
    boolean connect() {
        boolean ret = false;
        if (null != callbackExecutor &&
                state.compareAndSet(0, 1)) {
            pendingWrites.clear();
            stateSubject.onNext(1);

            Observable.just(1)
                    .subscribeOn(Schedulers.from(connectExecutor)).map(integer -> runLoop())
                    .doFinally(() -> setState(0, false))
                    .subscribe(LongLinkConnection::onEnd, LongLinkConnection::onError);

            ret = true;
        }
        return ret;
    }

    static void onEnd(Integer stateRes) throws Exception {
        LOG.info("End OK!");
    }

    static void onError(Throwable e) throws Exception {
        LOG.info("End error!", e);
    }

    /**
     * Holds a 40 s wake lock while blocking on connection selection, then shortens it to 1 s.
     * Returns -1 when no connection was found. Otherwise it runs the select loop, and even after
     * an exception from the loop it clears the session key, publishes state 3, cancels the key,
     * closes the engine with whether the loop ended normally, closes the channel and returns 0.
     */
    public Integer runLoop() throws Exception {
        ConnectProfile taskInfo = this.taskInfo;
        taskInfo.startTime = NetUtils.getSyncedTimeMillis();
        taskInfo.startNetInfo = this.taskInfo.netInfo;
        taskInfo.threadId = Thread.currentThread().getId();

        int result = -1;
        boolean ok = false;

        callback.wakeLock(40 * 1000);
        Pair<PooledConnection, ConnectEngine> conn = selectConnection(taskInfo);
        callback.wakeLock(1000);

        if (null == conn) {
            taskInfo.endTime = NetUtils.getSyncedTimeMillis();
        } else {
            // init comm params
            PooledConnection selectedConn = conn.first;
            sessionKey = selectedConn.getAddress().rawAddress;
            SocketChannel channel = selectedConn.getSocket();
            disconnectReason = 0;
            SelectionKey key = null;

            // run loop
            try {
                // Non-blocking mode is required before register; interest ops start empty and
                // runSelectLoop sets them on each pass.
                channel.configureBlocking(false);
                key = channel.register(selector, 0);
                runSelectLoop(key);
                ok = true;
            } catch (Exception e) {
                LOG.warn("LongLink closed", e);
            }

            // end and handle error
            selectedConn.getAddress().rawAddress = null;
            sessionKey = null;

            taskInfo.endTime = NetUtils.getSyncedTimeMillis();
            setState(3, true);

            if (null != key) {
                key.cancel();
            }
            conn.second.close(ok);
            channel.close();

            result = 0;
        }

        return result;
    }

    /**
     * 通过MultiSocketEngine、SocketEngine同步获取连接
     * @param taskInfo info
     * @return 连接及其engine，无有效连接时为null
     */
    @Nullable
    private Pair<PooledConnection, ConnectEngine> selectConnection(ConnectProfile taskInfo) {
        // Blocks on the engine's first emission, falling back to NO_CONNECTION. An invalid result
        // publishes state 4 and emits a type 4 failure packet; a valid one records the peer host
        // and port and publishes state 2, which is what lets sendPacket accept data.
        taskInfo.connectStartTime = NetUtils.getSyncedTimeMillis();
        ConnectEngine picker = createSocketEngine();
        PooledConnection selectedConn = picker.start().blockingFirst(ConnectEngine.NO_CONNECTION);
        Pair<PooledConnection, ConnectEngine> ret = null;

        if (!selectedConn.isValid()) {
            setState(4, true);
            responseSubject.onNext(new Packet(4, -10087, 0, -16, null));
        } else {
            taskInfo.ip = selectedConn.getAddress().getInetAddress().getHostAddress();
            taskInfo.port = selectedConn.getAddress().getPort();
            setState(2, true);
            ret = Pair.create(selectedConn, picker);
        }

        return ret;
    }

    /**
     * Each pass asks for read interest, and for write interest only while the queue is non-empty,
     * since a connected socket is nearly always writable and would wake select with nothing to do.
     * select waits up to 3 minutes, or less when sendPacket or disconnect calls wakeup. After a
     * read of 0 or less cancels the key, the next interestOps call throws CancelledKeyException,
     * which ends the loop through runLoop's catch.
     */
    protected void runSelectLoop(SelectionKey key) throws IOException {
        // Written tasks waiting for a response, keyed by taskId; it is local, so it is discarded
        // when the loop ends.
        Map<Integer, StnTask> taskBuffer = new HashMap<>();
        ((Buffer) recvBuffer).clear();

        do {
            int op = SelectionKey.OP_READ;
            if (!pendingWrites.isEmpty()) {
                op |= SelectionKey.OP_WRITE;
            }
            key.interestOps(op);
            selector.select(3 * 60 * 1000);

            Set<SelectionKey> keys = selector.selectedKeys();
            for (SelectionKey key1: keys) {
                if (key1.isValid()) {
                    SocketChannel channel1 = (SocketChannel) key1.channel();
                    if (key1.isReadable() && 0 >= doRead(channel1, taskBuffer)) {
                        key1.cancel();
                    }
                    if (key1.isWritable()) {
                        doWrite(pendingWrites, channel1, taskBuffer);
                    }
                } else {
                    key1.cancel();
                    LOG.warn("socket closed");
                    // break leaves only the key iteration, not the outer loop.
                    break;
                }
            }
            // Selected keys must be cleared by hand or they are reported again after the next
            // select.
            keys.clear();
        } while (0 == disconnectReason);

        key.channel().close();
        LOG.info("active closed");
    }

    /**
     * Each attempt resets NoopValidator's flag and draws a new transaction id before building the
     * report data; serial mode uses ConnectEngine, otherwise TcpRouterQuery, and both share this
     * object's two pools.
     */
    private ConnectEngine createSocketEngine() {
        LOG.debug("createSocketEngine isConnSerial = {} poolSize ={}",
                netConfigManager.isConnSerial(), netConfigManager.getIOThreadCount());
        NoopValidator.setValidated(false);
        updateTransactionId();

        ConnectEngine engine;
        if (netConfigManager.isConnSerial()) {
            engine = new ConnectEngine(netConfigManager, buildTransactionReportData(), socketExecutor, callbackExecutor);
            LOG.debug("SocketEngine start");
        } else {
            engine = new TcpRouterQuery(netConfigManager, buildTransactionReportData(), socketExecutor, callbackExecutor);
            LOG.debug("MultiSocketEngine start");
        }

        return engine;
    }

    /**
     * Gathers the queued buffers into one array, sized from a snapshot so entries added meanwhile
     * wait for the next pass, and writes them in a single gathering call that may stop part-way. A
     * second pass removes each fully drained entry, reports it through onSent and keeps tasks that
     * are not short-link-only in taskBuffer; a partly written buffer keeps its position and is
     * resumed next time. The return value is always 0.
     */
    private int doWrite(Queue<Pair<StnTask, ByteBuffer>> pendingWrites, SocketChannel channel,
                        Map<Integer, StnTask> taskBuffer) throws IOException {
        ByteBuffer[] buffers = new ByteBuffer[pendingWrites.size()];
        Iterator<Pair<StnTask, ByteBuffer>> iter = pendingWrites.iterator();
        int idx = 0;
        while (idx < buffers.length && iter.hasNext()) {
            buffers[idx++] = iter.next().second;
        }

        long done = channel.write(buffers);
        LOG.debug("LongLink.doWrite send data={}", done);

        iter = pendingWrites.iterator();
        while (iter.hasNext()) {
            Pair<StnTask, ByteBuffer> pair = iter.next();
            ByteBuffer buffer = pair.second;
            StnTask task = pair.first;

            if (!buffer.hasRemaining()) {
                flowListener.onSent(task.taskId);
                iter.remove();
                if (!task.isShortLinkOnly) {
                    // buffer TCP task
                    taskBuffer.put(task.taskId, task);
                }
            }
        }
        return 0;
    }

    /**
     * Appends to recvBuffer, then cuts packets from its start: status -1 closes the channel and
     * throws ProtocolException, -2 rewinds to the packet start and stops, 1 reports through
     * onRecv, and any other status dispatches non-noop packets on callbackExecutor and removes the
     * task from taskBuffer. Returns the read count, so 0 or -1 makes runSelectLoop cancel the key.
     */
    private int doRead(SocketChannel channel, Map<Integer, StnTask> taskBuffer) throws IOException {
        int n = channel.read(recvBuffer);
        LOG.debug("LongLink.doRead: read data={}", n);
        if (n > 0) {
            ((Buffer) recvBuffer).flip();
            while (recvBuffer.hasRemaining()) {
                ((Buffer) recvBuffer).mark();
                StnCallback.UnpackResult unpackResult = callback.longlink_unpack(recvBuffer);

                if (-1 == unpackResult.status) {
                    // decode failed
                    LOG.info("LongLink.doRead: decode failed, mRecvCache={}, totalLen={}",
                            recvBuffer, unpackResult.length);
                    channel.close();
                    throw new ProtocolException();
                } else if (-2 == unpackResult.status) {
                    // incomplete packet, wait for more data
                    ((Buffer) recvBuffer).reset();

                    int needReadSize = unpackResult.length;
                    flowListener.onProgress(unpackResult.taskId, recvBuffer.remaining(), needReadSize);
                    break;
                } else if (1 == unpackResult.status) {
                    callback.onRecv(unpackResult.taskId, 0 , 0);
                } else {
                    LOG.info("LongLink.doRead: decode ok, taskId={}, cmdId={}, len={}",
                            unpackResult.taskId, unpackResult.cmdId, unpackResult.length);
                    if (unpackResult.cmdId != callback.longlink_noop_cmdid()) {
                        callbackExecutor.execute(DispatchRunnable.create(this, unpackResult));
                        taskBuffer.remove(unpackResult.taskId);
                    }
                }
            }

            // Leftover bytes are kept for the next read. Example: 100 bytes read, a 60-byte packet
            // decoded and the next one incomplete, so reset leaves position 60; compact then moves
            // the 40 bytes to the front and sets position 40. If nothing was consumed, position is
            // 0, so position goes to the old limit and limit to capacity to keep appending. With
            // nothing left over, the buffer is cleared.
            if (recvBuffer.hasRemaining()) {
                LOG.info("LongLink.doRead: remain data, mRecvCache={}, cache it!", recvBuffer);
                if (recvBuffer.position() > 0) {
                    recvBuffer.compact();
                } else {
                    ((Buffer) recvBuffer).position(recvBuffer.limit());
                    ((Buffer) recvBuffer).limit(recvBuffer.capacity());
                }
            } else {
                ((Buffer) recvBuffer).clear();
            }
        }
        return n;
    }

    /**
     * Runs on callbackExecutor; it decrypts with whatever session key is set at that moment and
     * emits a type 0 packet carrying cmdId.
     */
    static void dispatchResult(LongLinkConnection connection, StnCallback.UnpackResult unpackResult) {
        byte[] body = null != connection.sessionKey ?
                NetUtils.aesEcbCrypt(2, connection.sessionKey, unpackResult.body) : unpackResult.body;
        connection.responseSubject.onNext(new Packet(0, 0, unpackResult.cmdId, unpackResult.taskId, body));
    }

    /**
     * Only sets the reason and wakes select; the loop exits after finishing its current pass, and
     * the channel is closed after that.
     */
    public void disconnect(int reason) {
        LOG.info("disconnect, reason={}", reason);
        this.disconnectReason = reason;
        selector.wakeup();
    }

    /**
     * Returns false when the link is not connected or writes are pending, which skips that
     * heartbeat.
     */
    boolean sendNoop() {
        return sendRequest(this.callback.longlink_noop_req_body(), callback.longlink_noop_cmdid());
    }

    protected synchronized void updateTransactionId() {
        transactionId = UniqueIdGenerator.nextId();
    }

    /**
     * Synchronized with updateTransactionId so the report carries the id set for this attempt; a
     * JSON failure is logged and the object is returned without it.
     */
    protected synchronized JSONObject buildTransactionReportData() {
        JSONObject data = new JSONObject();
        try {
            data.put("transactionId", transactionId);
        } catch (Exception e) {
            LOG.warn("buildTransactionReportData", e);
        }
        return data;
    }
}
