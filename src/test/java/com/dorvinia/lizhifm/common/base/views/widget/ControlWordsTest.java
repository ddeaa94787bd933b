/*
 * Checks that every listed control in every listed layout shows something, whether non-blank text,
 * a hint, a drawable, or a child that shows one of these. Each row of CONTROLS pairs
 * space-separated layout names with space-separated ids, and every id is checked in every layout
 * of its row. Names are resolved to resource ids at run time, each layout is inflated into its own
 * FrameLayout, and shows() judges the view that was found. Failures are gathered into one string,
 * so a single run reports every blank control instead of stopping at the first.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each control that the code gives a tap, and each field it reads, shows a word, a glyph, an image or a hint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlWordsTest {

    /**
     * Used as the layout half of a row, so each layout named here must hold both load-fail ids and
     * each one must show something.
     */
    private static final String WEB_PAGES = "activity_webview activity_audio_download_h5 activity_live_red_packet_webview "
            + "activity_new_register_service_agreement activity_open_live_protocol activity_register_service_agreement "
            + "activity_social_web_content view_punch_clock_succ";

    /** layout(s): ids. */
    private static final String[][] CONTROLS = {
            {WEB_PAGES, "load_fail_img load_fail_tv"},
            {"activity_auth_result", "auth_finish auth_manpower"},
            {"activity_base_choice_tag", "btn_add edit_input"},
            {"activity_lzpai_home_page", "btn_back"},
            {"activity_myrank", "tv_my_rank_join"},
            {"activity_playlist_details_info", "btn_close"},
            {"activity_read_or_write_live_info", "tv_auth_category"},
            {"activity_update_program", "update_program_delete_btn"},
            {"chat_room_gift_pop_view", "chat_room_gift_pop_arrows"},
            {"container_live_fun_seat", "fun_seat_top_right_icon"},
            {"dialog_identity_tip", "know"},
            {"dialog_room_voice_control", "music_pitch_down_txt music_pitch_up_txt dialog_close"},
            {"fragment_auth_id_info", "edit_next_edit_next edit_next_step2 edit_next_step"},
            {"fragment_channelnotive popup_live_announced", "live_popup_report_icofont"},
            {"fragment_station_instruction", "station_intruction_agreement_agree_bt station_instruction_agreement_image"},
            {"layout_song_download_view", "chat_room_song_retry_ic"},
            {"live_view_chat_item_image", "chat_image_deleted_icon"},
            {"live_view_pk_panel_control", "once_more_btn"},
            {"player_item_voice_comment voice_play_empty_comment_layout", "tv_write_comment"},
            {"popu_comment_notification_reply_view", "jump_to_text_tv jump_to_tv"},
            {"record_template_comment_detail_head_view", "opus_play_tv"},
            {"room_sound_effect_view", "iftv_close"},
            {"station_sort_order_popup", "tv_sort_by_heat tv_sort_by_time"},
            {"station_theme_detail_post_list_header", "theme_detail_header_left_title"},
            {"trend_card_item_header trend_card_item_share_header", "trend_card_item_header_delete"},
            {"view_accept_new_friend_list_item", "accept_new_friends_list_item_accept_btn"},
            {"view_add_sina_friends_dialog", "add_sina_friend_dialog_close user_profile_detail_add_friend"},
            {"view_channelliveheader", "channel_live_head_subscribe"},
            {"view_draft_confir_dialog", "draft_confir_dialog_cancel subscribe_dialog_confir draft_confir_dialog_comment"},
            {"view_empty_group_layout", "tv_net_diagnose"},
            {"view_lbs_container", "txt_update_time"},
            {"view_list_footer_loading", "list_footer_hint_normal"},
            {"view_live_lizhi_rank", "live_fans_arrow_tv"},
            {"view_main_card_station_item", "tv_more_station"},
            {"view_material_list_item", "material_publish material_record"},
            {"view_message_list_item view_werewolf_message_list_item", "out_send_state_tv"},
            {"view_nav_header", "header_no_user"},
            {"view_password_valide_enter_room", "v_closs et_password_input"},
            {"view_program_lizhi_ranked view_program_lizhi_ranked_not_ranked", "lizhi_error_view"},
            {"view_program_playlist_recommend", "txv_more_icon"},
            {"view_record_bgmusic_console", "addMusicViewId"},
            {"view_record_template_rank_item_header", "iftx_rank_rule"},
            {"view_room_queen_layout", "room_queen_close room_go_pick_song"},
            {"view_social_room_user_info", "tab_invite tab_leave_mic user_info_card_more_option btn_follow tab_into_mic ic_close_btn tab_send_gift"},
            {"view_transparent_head", "header_custom_btn header_share"},
            {"view_user_voice_list_small_text_button view_user_voice_list_small_text_button_1", "btn_download btn_search btn_sort"},
            {"view_voice_room_head", "btn_right_button"},
            {"voice_main_card_title voice_main_jockey_voice_item", "icon_feed_back"},
            {"voice_main_playlist_style_3_item", "ic_feedback"},
            {"voice_main_recent_update_list_item", "icon_play"},
            {"activity_create_playlist", "edit_content"},
    };

    /**
     * Builds one activity and reuses it as the inflation context for every layout.
     */
    @Test
    public void eachControlShowsAWordOrHint() {
        // Runs before the activity is built and before any layout is inflated.
        AppContext.init(RuntimeEnvironment.getApplication());
        // setup() takes the FragmentActivity through create, start and resume, so its themed
        // context can inflate app layouts.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // getIdentifier turns the table's plain names into ids and returns 0 for a name it does
        // not know.
        Resources res = activity.getResources();
        StringBuilder blank = new StringBuilder();
        for (String[] row : CONTROLS) {
            // The names are split on single spaces, so two spaces in a row give an empty name. Its
            // id is then 0 and inflate throws, which fails the test at once instead of adding to
            // the blank list.
            for (String layout : row[0].split(" ")) {
                // A fresh parent for each layout means findViewById searches only this layout's
                // views. Attaching to the parent keeps the root's layout params.
                FrameLayout parent = new FrameLayout(activity);
                LayoutInflater.from(activity).inflate(res.getIdentifier(layout, "layout", activity.getPackageName()), parent, true);
                for (String id : row[1].split(" ")) {
                    View view = parent.findViewById(res.getIdentifier(id, "id", activity.getPackageName()));
                    // An id that is not in this layout leaves view null. It is reported the same
                    // way as a control that shows nothing.
                    if (view == null || !shows(view)) {
                        // Each failure adds " layout/id", for example "
                        // view_nav_header/header_no_user", to the assert message.
                        blank.append(' ').append(layout).append('/').append(id);
                    }
                }
            }
        }
        assertTrue("blank:" + blank, blank.length() == 0);
    }

    /**
     * Checks TextView first, which also covers EditText and Button because they extend it. Then it
     * checks ImageView, then searches groups depth-first. Visibility is not considered, and any
     * other kind of view returns false.
     */
    private static boolean shows(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is trimmed, so text made only of spaces does not count. A hint counts whenever
            // it has any characters, so text " " with hint "Search" gives true.
            return text.getText().toString().trim().length() > 0 || (text.getHint() != null && text.getHint().length() > 0);
        }
        if (view instanceof ImageView) {
            // An ImageView counts only when a drawable is set; a background alone does not count.
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Returns at the first child that shows something, so one labelled child is enough
                // for a whole group.
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // A plain View, or a group with no child that shows anything, ends here.
        return false;
    }
}
