/*
 * Checks that a PBRxTask whose onSubscribe ends the task at once still emits its response to the
 * subscriber. This covers an answer that arrives before subscription setup has finished.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import static org.junit.Assert.assertEquals;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PBRxTaskTest {

    @Test
    public void anAnswerThatEndsTheTaskWhileItIsBeingSubscribedStillReachesTheSubscriber() {
        // The second builder, with uid 77, is the item the task is expected to emit.
        PBRxTask<LZModelsPtlbuf.head.Builder, LZModelsPtlbuf.head.Builder> task =
                new PBRxTask<LZModelsPtlbuf.head.Builder, LZModelsPtlbuf.head.Builder>(
                        LZModelsPtlbuf.head.newBuilder(), LZModelsPtlbuf.head.newBuilder().setUid(77L)) {
                    @Override
                    protected void onSubscribe(Disposable disposable) throws Exception {
                        // A server on this machine answers before the subscription is complete.
                        onTaskEnd(1, 0, 0);
                    }
                };

        // blockingFirst waits for the first emission; the test fails if the early end lost the
        // response.
        assertEquals(77L, task.execute().blockingFirst().getUid());
    }
}
