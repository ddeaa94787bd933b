/*
 * Runs the template voice players under Robolectric against a real SQLite file that holds voice,
 * playlist and session tables, with player services put into ServiceLocator by setUp. Network
 * answers are faked: each test reads a scene the activity holds by reflection, parses a hand-built
 * protobuf response into it, and passes it to the activity's end callback with code 0. The
 * rank-list tests open on card index 1 of a two-voice list through openOnSecondCard. The detail
 * test builds its own screen from intentFor and feeds it two answers in turn: first the detail,
 * then the rank.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateDetailScene;
import com.dorvinia.lizhifm.template.scene2.RecordTemplateRankScene;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.common.service.MediaPlayerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.PlayListManagerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.common.service.PlayerStateControllerServiceImpl;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The template voice cards (here the rank list's player): the shown card's taps reach the screens
 * its listener names; its voice, not stored yet, plays once its info answer stores it; an extra rank
 * page joins the cards, and reaching its end asks the next. The
 * template's detail player's "Read this", tapped, hands the record screen the template with its
 * pack's first image as cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateBasePlayerActivityTest {

    /**
     * Runs before each test and opens the same database file name each time.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // the player's service is no part of these pages
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        HashMap<String, BuildTable> tables = new HashMap<>();
        // Each table is keyed by its own name, as openDb receives it.
        for (BuildTable table : new BuildTable[]{new VoiceDao.VoiceTable(), new PlaylistStorage.PlaylistTable()}) {
            tables.put(table.getName(), table);
        }
        tables.put(SessionDbHolder.getBuildTable().getName(), SessionDbHolder.getBuildTable());
        assertTrue(DatabaseManager.getInstance().openDb(new File(app.getCacheDir(), "template-test.db").getPath(), "main", 1, tables));
        SessionDbHolder.setAppDatabase(DatabaseManager.getInstance());
        // These are static fields, so the three service objects stay in place after the test that
        // set them.
        ServiceLocator.VoiceServices.playerStateController = new PlayerStateControllerServiceImpl();
        ServiceLocator.VoiceServices.playListManager = new PlayListManagerServiceImpl();
        ServiceLocator.VoiceServices.mediaPlayer = new MediaPlayerServiceImpl();
    }

    private static RecordVoice voice(long voiceId, long userId, String name) {
        // Every voice belongs to template 11 and has one cover image at a loopback address on port
        // 1, so no image load reaches an outside host.
        return new RecordVoice(11L, voiceId, userId, name, "", 0, Arrays.asList("http://127.0.0.1:1/a.png"));
    }

    /** The rank list's player on its second card, Bob's voice 9002. */
    private static TemplateRankListPlayerActivity openOnSecondCard(boolean isLastPage) {
        // Index 0 is Ann (voice 9001, user 501) and index 1 is Bob (voice 9002, user 502); the
        // position extra of 1 opens on Bob.
        ArrayList<RecordVoice> voices = new ArrayList<>(Arrays.asList(voice(9001, 501, "Ann"), voice(9002, 502, "Bob")));
        // The last-page flag is what the extra-page test varies: it passes false and then expects
        // a rank request to exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateRankListPlayerActivity.class)
                .putExtra("INTENT_PARAM_TEMPLATE_ID", 11L)
                .putExtra("INTENT_PARAM_CURRENT_POS", 1)
                .putExtra("INTENT_PARAM_IS_LAST_PAGE", isLastPage)
                .putParcelableArrayListExtra("INTENT_PARAM_VOICE_LIST", voices);
        TemplateRankListPlayerActivity player = Robolectric.buildActivity(TemplateRankListPlayerActivity.class, intent).setup().get();
        // Runs the work posted while the screen was created, before any test step.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void theShownCardsVoicePlaysOnceItsInfoAnswerStoresIt() throws Exception {
        TemplateRankListPlayerActivity player = openOnSecondCard(true);
        Thread.sleep(300);
        Voice stored = new Voice();
        stored.voiceId = 9002L;
        stored.jockeyId = 502L;
        stored.name = "Bob reads";
        stored.duration = 60;
        // Bob's voice is stored only after the screen has opened, so playing it has to follow the
        // info answer on the next line.
        VoiceDao.getInstance().addVoice(stored);

        player.end(0, 0, "", new VoiceInfoScene(9002L, 1L, true));
        // Polls up to 200 times at 50 ms each, about 10 seconds, and idles the main looper every
        // round so work posted back to it can run.
        for (int i = 0; i < 200 && !isPlayed(9002L); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(isPlayed(9002L));
        ScreenTestSetup.idlePlayer();
    }

    /**
     * True only when the play list has a played voice and that voice has the given id.
     */
    private static boolean isPlayed(long voiceId) {
        Voice played = PlayListManager.getPlayList().getPlayedVoice();
        return played != null && played.voiceId == voiceId;
    }

    @Test
    public void theShownCardsCommentTapOpensItsVoicesComments() {
        TemplateRankListPlayerActivity player = openOnSecondCard(true);
        ViewPager cards = player.findViewById(R.id.vpg_flip_view);
        // The pager opened on the position extra, index 1.
        assertEquals(1, cards.getCurrentItem());

        View shown = null;
        // Each card's view id equals its position, so the card with id 1 is Bob's; if none
        // matches, shown stays null and the click below throws a NullPointerException.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).getId() == 1) {
                shown = cards.getChildAt(i);
            }
        }
        shown.findViewById(R.id.comment_layout).performClick();

        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(TemplateCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen gets Bob's voice id 9002 and template id 11.
        assertEquals(9002L, next.getLongExtra("voiceId", 0));
        assertEquals(11L, next.getLongExtra("templateId", 0));
    }

    @Test
    public void theRankPlayersExtraPageJoinsTheCardsAndItsEndAsksTheNextPage() {
        TemplateRankListPlayerActivity player = openOnSecondCard(false);
        // "rankScene" holds the rank request the player sent on opening, since the last-page flag
        // is false.
        RecordTemplateRankScene first = ReflectionHelpers.getField(player, "rankScene");
        // One ranked voice, 9003 by Cat (user 503), with performance id "r2", parsed straight into
        // the scene's response.
        first.request.buildResponse().parseResponse(LZRecordBusinessPtlbuf.ResponseRecordTemplateRank.newBuilder().setRcode(0)
                .setPerformanceId("r2").addRanks(LZModelsPtlbuf.templateRankItem.newBuilder().setVoiceId(9003)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(503).setName("Cat"))).build().toByteArray());
        // Code 0 delivers the page: two cards plus one gives 3.
        player.end(0, 0, "", first);
        ViewPager cards = player.findViewById(R.id.vpg_flip_view);
        assertEquals(3, cards.getAdapter().getCount());

        // Moving to index 2, the last card, must make the player send a new rank request, which
        // replaces the "rankScene" field with another object.
        cards.setCurrentItem(2);
        RecordTemplateRankScene next = ReflectionHelpers.getField(player, "rankScene");
        assertTrue(next != null && next != first);
    }

    @Test
    public void readThisHandsTheRecordScreenTheTemplateWithItsCover() {
        TemplateDetailPlayerActivity detail = Robolectric.buildActivity(TemplateDetailPlayerActivity.class,
                TemplateDetailPlayerActivity.intentFor(RuntimeEnvironment.getApplication(), 11L)).setup().get();
        // "detailRequest" is the detail scene the screen sent on creation.
        RecordTemplateDetailScene scene = ReflectionHelpers.getField(detail, "detailRequest");
        // The pack has images a.png and then b.png, one top record by Ann (voice 9001), and one
        // rank info; the cover test below depends on this image order.
        scene.request.buildResponse().parseResponse(LZRecordBusinessPtlbuf.ResponseRecordTemplateDetail.newBuilder().setRcode(0)
                .setTemplatePack(LZModelsPtlbuf.templatePack.newBuilder().setTemplateId(11).setMusicUrl("http://127.0.0.1:1/m.mp3")
                        .addImages("http://127.0.0.1:1/a.png").addImages("http://127.0.0.1:1/b.png"))
                .addTopRecordList(LZModelsPtlbuf.templateRecord.newBuilder().setVoiceId(9001).setUser(LZModelsPtlbuf.simpleUser.newBuilder()
                        .setUserId(501).setName("Ann").setPortrait(LZModelsPtlbuf.photo.newBuilder().setThumb(LZModelsPtlbuf.photoThumb.newBuilder().setFile("t.png")))))
                .addRankInfos(LZModelsPtlbuf.templateRankInfo.newBuilder().setTitle("Week rank").setExId("ex-week"))
                .build().toByteArray());
        detail.end(0, 0, "", scene);
        // the rank's first page, empty: the page shows Ann's card
        RecordTemplateRankScene rank = ReflectionHelpers.getField(detail, "rankRequest");
        rank.request.buildResponse().parseResponse(LZRecordBusinessPtlbuf.ResponseRecordTemplateRank.newBuilder().setRcode(0)
                .setIsLastpage(true).build().toByteArray());
        // With the empty rank page marked as last, the detail answer's top record is the only
        // card.
        detail.end(0, 0, "", rank);
        shadowOf(Looper.getMainLooper()).idle();

        // a finger on the shown card's "Read this", at the page's bottom end
        ViewPager cards = detail.findViewById(R.id.vpg_flip_view);
        // The shown card is found by an id equal to the current item, and then its "Read this"
        // layout is tapped.
        ScreenTestSetup.tap(cards.findViewById(cards.getCurrentItem()).findViewById(R.id.go_use_template_ly));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TemplateRecordActivity.class.getName(), next.getComponent().getClassName());
        RecordTemplate template = next.getParcelableExtra("template");
        // The cover is the pack's first image, a.png, not b.png.
        assertEquals("http://127.0.0.1:1/a.png", template.cover);
    }
}
