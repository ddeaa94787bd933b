/*
 * Gathers static network helpers: a clock reading anchored to elapsed realtime, RxJava-based
 * one-shot and repeating tasks on a Looper or the computation pool, AES/ECB with PKCS5 padding,
 * and MD5 hashing. The scheduling methods join this package's small Function and Predicate
 * adapters into one chain. In that chain a task's Boolean result decides whether it repeats, and
 * errors are logged instead of thrown. The crypto helpers return an empty array instead of
 * throwing when the algorithm lookup or a cipher step fails.
 */
package com.dorvinia.lizhifm.itnet2.utils;

import android.os.Looper;
import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

    /**
     * Captured once at class load as wall time minus elapsed realtime. It is public and mutable,
     * so other code can reassign it.
     */
    public static long wallClockOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static long getSyncedTimeMillis() {
        // Elapsed realtime keeps counting through deep sleep and ignores later system clock
        // changes. For example, an offset of 999,600 plus an elapsed 1,400 gives 1,001,000.
        return wallClockOffset + SystemClock.elapsedRealtime();
    }

    public static Disposable scheduleOnLooper(Looper looper, Runnable runnable) {
        // Emits one item, moves it to the looper's thread with observeOn and runs the runnable
        // there. An exception becomes -1, so subscribe(), which has no error callback, never
        // receives it. Disposing the result before the looper handles the item skips the run.
        return Observable.just(Integer.valueOf(1)).observeOn(AndroidSchedulers.from(looper)).map(RunnableFunction.create(runnable)).onErrorReturnItem(Integer.valueOf(-1)).subscribe();
    }

    public static Disposable scheduleInterval(long initialDelay, long periodInMs, Looper looper,
                                              Callable<?> taskCallable) {
        final Scheduler scheduler;
        // A null looper falls back to the shared computation scheduler.
        if (looper != null) {
            scheduler = AndroidSchedulers.from(looper);
        } else {
            scheduler = Schedulers.computation();
        }
        // Each tick runs the callable on the chosen scheduler, and a true result keeps ticking. A
        // false result ends the sequence. So does a non-Boolean result, a null result (RxJava's
        // map rejects null) or a thrown exception, and each of these is first logged by
        // TimerErrorFunction. Disposing the returned Disposable stops it from outside.
        return Observable.interval(initialDelay, periodInMs, TimeUnit.MILLISECONDS)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map(CallableFunction.create(taskCallable))
                .onErrorReturn(TimerErrorFunction.getInstance())
                .takeUntil(InvertPredicate.getInstance())
                .subscribe();
    }

    public static Disposable scheduleInterval(long periodInMs, Looper looper,
                                              Callable<?> taskCallable) {
        // Uses the period as the first delay too, so the first run comes one full period after
        // subscription.
        return scheduleInterval(periodInMs, periodInMs, looper, taskCallable);
    }

    public static byte[] aesEcbCrypt(int cryptMode, byte[] key, byte[] data) {
        // Processes the whole array. Data must not be null here, because its length is read before
        // the full overload's null check.
        return aesEcbCrypt(cryptMode, key, data, 0, data.length);
    }

    public static byte[] aesEcbCrypt(int cryptMode, byte[] key, byte[] data, int start, int len) {
        // Null or empty input returns the shared empty array at once, without creating a cipher.
        if (data == null || data.length == 0) {
            data = EMPTY_BYTES;
        } else {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
                cipher.init(cryptMode, new SecretKeySpec(key, "AES"));
                // With PKCS5 padding, encrypting 20 bytes yields 32, and encrypting 16 bytes also
                // yields 32, while decrypting strips the padding again. A key that is not 16, 24
                // or 32 bytes long, a bad range or bad padding throws and is caught below.
                data = cipher.doFinal(data, start, len);
            } catch (Exception ex) {
                LOGGER.error("aesEcbCrypt failed", ex);
                // A failure and an empty input both return EMPTY_BYTES, so callers cannot tell
                // them apart.
                data = EMPTY_BYTES;
            }
        }
        return data;
    }

    public static byte[] md5(byte[] data) {
        byte[] hash;
        try {
            MessageDigest complete = MessageDigest.getInstance("MD5");
            // An MD5 digest is always 16 bytes.
            hash = complete.digest(data);
        } catch (NoSuchAlgorithmException e) {
            hash = EMPTY_BYTES;
        }
        return hash;
    }
}
