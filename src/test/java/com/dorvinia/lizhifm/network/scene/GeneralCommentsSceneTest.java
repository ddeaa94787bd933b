package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A programme's comments as the comments page asks for them (op 148, type 1): the answer's comments
 * reach the shared comment cache that the page lists from.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralCommentsSceneTest {

    @Test
    public void answeredCommentsReachTheCommentCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoopbackPeer peer = new LoopbackPeer();
        ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverMainPath);
        ServerConfigStore.saveHost("127.0.0.1:" + peer.port());
        ITNetConfig.init(app);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent intent = new Intent(app, ITNetSvcNative.class);
        Service service = Robolectric.buildService(ITNetSvcNative.class, intent).get();
        service.onCreate();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ITNetSvcNative.class), service.onBind(intent));
        peer.answers.put(148, LZSocialSendMsgPtlbuf.ResponseGeneralComments.newBuilder().setRcode(0).setTotalCount(2)
                .setIsLastPage(1).setPerformanceId("c1")
                .addComments(comment(8801L, "Lovely narration"))
                .addComments(comment(8802L, "Please do part two")).build().toByteArray());

        NetworkState.getNetCore().send(new GeneralCommentsScene(7701L, "", 1, 0));
        for (int i = 0; i < 600 && ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertNotNull(ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8801L));
        assertEquals("Please do part two", ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L).content);
    }

    private static LZModelsPtlbuf.generalComment comment(long id, String text) {
        return LZModelsPtlbuf.generalComment.newBuilder().setId(id).setContent(text).setCreateTime(1000)
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(5801L).setName("Fan")).build();
    }
}
