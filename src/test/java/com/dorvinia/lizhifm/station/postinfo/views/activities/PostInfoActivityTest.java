/*
 * Drives the post detail screen under Robolectric and checks what its views show. Each test routes
 * to the screen, reads back the Intent that the route started, builds the activity from that
 * Intent, and then calls the screen's show methods with the data its presenter would pass. The
 * first test checks that the comment list sits above a shorter, visible editor and lays out the
 * post and its comments. The second checks that the "more" sheet for someone else's post offers
 * report only.
 */
package com.dorvinia.lizhifm.station.postinfo.views.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers fix a 411dp by 1200dp screen, so the height comparison and the child count below
 * do not depend on Robolectric's default device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h1200dp")
public class PostInfoActivityTest {

    /**
     * A JUnit rule, so ScreenTestSetup's setup and teardown wrap each test in this class.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPostListsItsCommentsAboveTheCommentEditor() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started activities instead of running them, so the next line takes
        // the Intent back; building from it keeps whatever extras the route sets for post 901.
        RouteLauncher.openPostInfo(app, 901L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume; visible() attaches the window, which isShown()
        // and real view heights need.
        PostInfoActivity screen = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().visible().get();

        // the post (op 5680) and its comments (op 5683), as the presenter hands them on
        screen.showPostInfo(new TextPostItem(new Post(LZModelsPtlbuf.post.newBuilder().setPostId(901).setStationId(701).setType(1)
                .setIntro("post body").setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9))).build()), null));
        // Two comments, ids 61 and 62, whose authors get user ids 4061 and 4062 from the helper
        // below.
        screen.showCommentList(null, Arrays.asList(comment(61, "first comment"), comment(62, "second comment")));
        // Lets 100 ms of posted main-looper work run, such as list updates and layout, before any
        // view is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RefreshLoadRecyclerLayout list = screen.findViewById(R.id.post_info_refresh_recycler_layout);
        View editor = screen.findViewById(R.id.post_info_emoji_editor);
        // The editor must be visible and shorter than the list it sits under.
        assertTrue(editor.isShown() && editor.getHeight() < list.getHeight());
        // Reads the editor field directly; its inner EditText must be visible too, not just the
        // container.
        assertTrue(screen.mPostEmojiMsgEditor.getEditText().isShown());
        // the post and both comments are laid out in the list
        assertTrue(list.getSwipeRecyclerView().getChildCount() >= 3);
    }

    @Test
    public void aVisitorsMoreSheetOffersNeitherPinNorDelete() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openPostInfo(app, 901L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PostInfoActivity screen = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().visible().get();
        // someone else's post (op 5680) in a station the user has not joined
        screen.showPostInfo(new TextPostItem(new Post(LZModelsPtlbuf.post.newBuilder().setPostId(901).setStationId(701).setType(1).setRole(0)
                .setIntro("post body").setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9))).build()), null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScreenTestSetup.layOut(screen);

        // Tapping the header's right button opens the sheet that the next line fetches.
        ScreenTestSetup.tap(screen.findViewById(R.id.header_right_button));

        // getLatestDialog returns the dialog shown most recently, which here is the sheet opened
        // by the tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Role 0 is set on the post above; with it, the report row must show while the pin and
        // delete rows stay hidden.
        assertTrue(sheet.findViewById(R.id.ll_report_post).isShown());
        assertFalse(sheet.findViewById(R.id.ll_set_top_post).isShown());
        assertFalse(sheet.findViewById(R.id.ll_delete_post).isShown());
    }

    /**
     * Wraps a protobuf stationComment in a PostComment; the author id is 4000 plus the comment id,
     * so comment 62 gets user 4062, and every author is named "Reader".
     */
    private static PostComment comment(long id, String text) {
        return new PostComment(LZModelsPtlbuf.stationComment.newBuilder().setId(id).setCommentContent(text)
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(4000 + id).setName("Reader")).build());
    }
}
