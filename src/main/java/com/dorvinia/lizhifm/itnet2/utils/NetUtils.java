package com.dorvinia.lizhifm.itnet2.utils;

import android.os.Looper;
import android.os.SystemClock;

import io.reactivex.b_2;
import io.reactivex.disposables.Disposable;
import io.reactivex.f;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetUtils {
    public static final Logger LOGGER = LoggerFactory.getLogger(NetUtils.class);
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);

    public static long wallClockOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static long getSyncedTimeMillis() {
        return wallClockOffset + SystemClock.elapsedRealtime();
    }

    public static Disposable scheduleOnLooper(Looper looper, Runnable runnable) {
        return b_2.a(Integer.valueOf(1)).a(io.reactivex.a.b.a.a(looper)).e(RunnableFunction.create(runnable)).c(Integer.valueOf(-1)).f();
    }

    public static Disposable scheduleInterval(long initialDelay, long periodInMs, Looper looper,
                                              Callable<Boolean> taskCallable) {
        final f scheduler;
        if (looper != null) {
            scheduler = io.reactivex.a.b.a.a(looper);
        } else {
            scheduler = io.reactivex.schedulers.a.a();
        }
        return b_2.a(initialDelay, periodInMs, TimeUnit.MILLISECONDS)
                .b(scheduler)
                .a(scheduler)
                .e(CallableFunction.create(taskCallable))
                .f(TimerErrorFunction.getInstance())
                .b(InvertPredicate.getInstance())
                .f();
    }

    public static Disposable scheduleInterval(long periodInMs, Looper looper,
                                              Callable<Boolean> taskCallable) {
        return scheduleInterval(periodInMs, periodInMs, looper, taskCallable);
    }

    public static byte[] aesEcbCrypt(int cryptMode, byte[] key, byte[] data) {
        return aesEcbCrypt(cryptMode, key, data, 0, data.length);
    }

    public static byte[] aesEcbCrypt(int cryptMode, byte[] key, byte[] data, int start, int len) {
        if (data == null || data.length == 0) {
            data = EMPTY_BYTES;
        } else {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
                cipher.init(cryptMode, new SecretKeySpec(key, "AES"));
                data = cipher.doFinal(data, start, len);
            } catch (Exception ex) {
            }
        }
        return data;
    }

    public static byte[] md5(byte[] data) {
        byte[] hash;
        try {
            MessageDigest complete = MessageDigest.getInstance("MD5");
            hash = complete.digest(data);
        } catch (NoSuchAlgorithmException e) {
            hash = EMPTY_BYTES;
        }
        return hash;
    }
}
