/*
 * Drives the gift dialog for voice 8101 by handing it built protobuf gift info directly, then
 * inspects the dialog window's views. The first test measures the window 1080 pixels wide with its
 * height capped at 1920, so the nonzero heights and a measured height under 1920 show that the
 * sheet wraps its content. The second test pastes an oversized count. The third builds the share
 * editor's provider on its own and checks the text it will share.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceGiftShareProvider;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gift dialog as the pay dialog's gift entry opens it: once the gift info (op 5767) is handed
 * to it, the sheet shows the bought and gifted counts, the count field and the share row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceGiftDialogTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void giftInfoShowsTheCountsAndTheShareRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceGiftDialog dialog = new VoiceGiftDialog(activity, 8101L);
        // Every string field is set, empty where unused; bought 3 and gifted 1 are the values the
        // count line is checked against below.
        dialog.showGiftInfoView(LZModelsPtlbuf.voiceGiveInfo.newBuilder().setTitle("Give it").setToken("give-tok")
                .setShareUrl("").setGiveDetails("").setAction("")
                .setBoughtInfo(LZModelsPtlbuf.userBoughtVoiceInfo.newBuilder().setMaxgiftCount(2).setBoughtCount(3)
                        .setGiftedCount(1).setAllReceived(0).setIconUrl(""))
                .setTrendShareInfo(LZModelsPtlbuf.trendVoiceGiftInfo.newBuilder().setTitle("").setSubTitle("").setIconUrl(""))
                .build());
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getWindow().getDecorView();
        // AT_MOST lets the window measure shorter than 1920 px, and the later height check relies
        // on that.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        TextView counts = root.findViewById(R.id.tv_voice_count);
        // The count text must equal the resource format filled with bought 3, then gifted 1, in
        // that order.
        assertEquals(activity.getString(R.string.voice_player_gift_dialog_buy_count, 3, 1), counts.getText().toString());
        assertTrue(counts.getHeight() > 0);
        assertTrue(root.findViewById(R.id.edit_count).getHeight() > 0);
        assertTrue(root.findViewById(R.id.rc_share_option).getHeight() > 0);
        assertTrue(root.getMeasuredHeight() < 1920);
        // the gift's cover (an empty icon url here) shows its placeholder: the loader clears the image it had
        assertNotNull(root.findViewById(R.id.iv_cover).getBackground());
    }

    @Test
    public void aPastedCountPastTheIntRangeIsCappedAtTheMax() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceGiftDialog dialog = new VoiceGiftDialog(activity, 8101L);
        dialog.showGiftInfoView(LZModelsPtlbuf.voiceGiveInfo.newBuilder().setToken("give-tok")
                .setBoughtInfo(LZModelsPtlbuf.userBoughtVoiceInfo.newBuilder().setMaxgiftCount(2)).build());
        EditText count = dialog.getWindow().getDecorView().findViewById(R.id.edit_count);
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so a plain int parse would
        // overflow; the field must show the max gift count of 2 instead. No looper idle follows,
        // so the cap must apply during setText itself.
        count.setText("12345678901");
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void theShareEditorKeepsTheGiftsTitleAndSubtitleAsTheText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the dialog's share row builds it, then shows its edit view
        VoiceGiftShareProvider provider = new VoiceGiftShareProvider(activity, 8101L, "", "Give it", "to a friend", "");
        provider.getEditShareView();
        // The expected text is the title, one space, then the subtitle: "Give it" and "to a
        // friend" give "Give it to a friend".
        assertEquals("Give it to a friend", provider.getShareData(1).get("text"));
    }
}
