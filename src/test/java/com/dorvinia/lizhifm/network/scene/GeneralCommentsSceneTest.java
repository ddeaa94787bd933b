package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A programme's comments as the comments page asks for them (op 148, type 1) through the long link
 * to the peer: the answer's comments reach the shared comment cache that the page lists from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralCommentsSceneTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Before
    public void startNetwork() throws Exception {
        new ITNetLoopbackTest().startNetwork();
    }

    @Test
    public void answeredCommentsReachTheCommentCache() throws Exception {
        ITNetLoopbackTest.peer.answers.put(148, LZSocialSendMsgPtlbuf.ResponseGeneralComments.newBuilder().setRcode(0).setTotalCount(2)
                .setIsLastPage(1).setPerformanceId("c1")
                .addComments(comment(8801L, "Lovely narration"))
                .addComments(comment(8802L, "Please do part two")).build().toByteArray());

        NetworkState.getNetCore().send(new GeneralCommentsScene(7701L, "", 1, 0));
        long deadline = System.currentTimeMillis() + 30000;
        while (ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8801L));
        assertEquals("Please do part two", ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L).content);
    }

    private static LZModelsPtlbuf.generalComment comment(long id, String text) {
        return LZModelsPtlbuf.generalComment.newBuilder().setId(id).setContent(text).setCreateTime(1000)
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(5801L).setName("Fan")).build();
    }
}
