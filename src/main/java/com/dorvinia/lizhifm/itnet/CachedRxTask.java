/*
 * Adds a response cache to a protobuf request task. A cache key is built once from the command id
 * and either the caller's params or the request bytes. A stored response found under that key is
 * parsed and published, and each successful network reply is saved under the same key.
 * resultSubject2 tells subscribers whether the latest result came from the cache (true) or the
 * network (false). initCache must run before any task builds its key, because cacheMgr is static
 * and shared by all tasks.
 */
package com.dorvinia.lizhifm.itnet;

import android.content.Context;
import android.os.RemoteException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;
import com.dorvinia.lizhifm.itnet.cache.CacheMmkvMgr;
import com.dorvinia.lizhifm.itnet.cache.ICacheMgr;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * PB消息缓存处理
 */
public class CachedRxTask<T extends MessageLite.Builder, R extends MessageLite.Builder> extends PBRxTask<T, R> {
    protected static ICacheMgr cacheMgr; /* 数据缓存管理器 */

    protected String cacheKey = null; /* 使用缓存时的CacheKey */
    protected Object[] params; /* 对象参数 */

    // 发布结果是否来自缓存
    protected io.reactivex.subjects.BehaviorSubject<Boolean> resultSubject2 = io.reactivex.subjects.BehaviorSubject.create();

    public CachedRxTask(T reqB, R respB) {
        super(reqB, respB);
    }

    /**
     * 构建缓存Key
     */
    private String buildCacheKey(int cmdId, Object[] params, byte[] buffer) throws IOException, NoSuchAlgorithmException {
        // Offset into the hashed buffer. It stays 0 when params are given, since the whole joined
        // string is hashed.
        int i = 0;
        if (params != null) {
            StringBuffer sb = new StringBuffer("k");
            for (Object p : params) {
                sb.append('&').append(p == null ? "null" : p.toString());
            }
            // The request bytes are replaced by the joined params, so params (7, null) become
            // "k&7&null" and the key no longer depends on the request's head.
            buffer = sb.toString().getBytes();
        } else {
            // Without params, the first field of the request (its head, which changes on every
            // request) is skipped and the rest of the buffer is hashed.
            CodedInputStream cis = CodedInputStream.newInstance(buffer);
            int len = cis.readTag();
            cis.skipField(len);
            // i becomes the byte count of the first field's tag plus its body, so hashing starts
            // right after it.
            i = cis.getTotalBytesRead();
        }
        return md5Key(cmdId, buffer, i);
    }

    /**
     * Hashes the hex form of cmdId followed by buff from offset to its end; cmdId 255, for
     * example, contributes "ff".
     */
    static String md5Key(int cmdId, byte[] buff, int offset) throws NoSuchAlgorithmException {
        MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        md5.update(Integer.toHexString(cmdId).getBytes());
        md5.update(buff, offset, buff.length - offset);
        return DigestUtils.toHex(md5.digest());

    }

    /**
     * 初始化CacheMgr，需要Context参数
     */
    public static boolean initCache(Context ctx) {
        cacheMgr = new CacheMmkvMgr();
        return cacheMgr.init(ctx, 7l);
    }

    public CachedRxTask<T, R> setParams(Object... params) {
        this.params = params;
        return this;
    }

    void handleCachedData(int cmdId, byte[] data, int offset, int length) throws RemoteException {
        int taskID = getProperties().getInt("taskId");
        int err = super.buf2Resp(taskID, data, offset, length);
        // A negative result from parsing means the cached bytes could not be used, and nothing is
        // published.
        if (err >= 0) {
            logger.debug("taskId={}, cmdId={}, params={}, use data from cache!", taskID, cmdId, params);
            resultSubject2.onNext(true);
            ((io.reactivex.subjects.ReplaySubject) resultSubject).onNext(responseBuilder.clone()); /* 执行结果既是cache中的值 */
            // Clearing after cloning keeps the published object intact while leaving the builder
            // empty for the next parse.
            responseBuilder.clear();
        }
    }

    @Override
    protected void onSubscribe(Disposable d) throws Exception {
        // With params the key does not need the request bytes, so the cache lookup runs here,
        // before the superclass's subscribe logic.
        if (params != null) onRequestBuffer(null);
        super.onSubscribe(d);
    }

    @Override
    protected void onRequestBuffer(byte[] buffer) {
        // cacheKey is assigned before load. A failed load therefore still leaves the key in place,
        // so later replies are saved and the lookup is not retried.
        if (cacheKey == null) /* 确定只构建一次 */
            try {
                int cmdId = getProperties().getInt("cmdId");
                cacheKey = buildCacheKey(cmdId, params, buffer);
                ByteBuffer byteBuffer = cacheMgr.load(cacheKey);
                if (byteBuffer != null) {
                    handleCachedData(cmdId, byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining());
                }
            } catch (Exception e2) {
                logger.error("Error!", e2);
            }
    }

    @Override
    public int buf2Resp(int taskID, byte[] buffer, int offset, int error) throws RemoteException {
        // Marks the result as network-sourced before parsing.
        resultSubject2.onNext(false);
        error = super.buf2Resp(taskID, buffer, offset, error);
        // Only error 0 is cached, and the raw buffer is saved so handleCachedData can parse it
        // later as a response.
        if (error == 0 && cacheKey != null) {
            cacheMgr.save(cacheKey, buffer);
            logger.debug("taskId={}, params={}, save data to cache!", taskID, params);
        }
        return error;
    }

}
