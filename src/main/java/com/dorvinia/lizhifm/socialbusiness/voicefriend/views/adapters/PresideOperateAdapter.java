/*
 * Builds and draws the list of host operation entries for a voice room panel, each entry being an
 * icon-font glyph and a title read from two parallel string-array resources at the same index.
 * updatePresideItems stores the panel type and the chat room buttons, then calls refreshItems.
 * refreshItems rebuilds the entry list from the operateDisabled and showExtra flags, the
 * VoiceFriendRoomState singleton and VoiceRoomPrefs, then notifies the list. getView reads
 * operateDisabled and host mode again to pick text colors. It also swaps the glyph for a loaded
 * image on entries whose title matches a chat room button name.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomButton;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

import java.util.ArrayList;
import java.util.List;

public class PresideOperateAdapter extends BaseAdapter {
    /**
     * Cleared and refilled on each refreshItems; getCount, getItemAt and getView all index into it
     * by position.
     */
    private List<OperateItem> items = new ArrayList<>();
    private Context context;
    /**
     * Parallel to iconFonts: index n of each array describes the same entry, and refreshItems
     * reads both at fixed indices, so both resources must hold entries at every index it uses and
     * keep the same order.
     */
    private String[] titles;
    private String[] iconFonts;
    /**
     * When true, refreshItems picks the pair at index 7 for the first entry and getView dims that
     * entry; only the colors follow a change before the next refreshItems.
     */
    private boolean operateDisabled;
    private boolean showExtra;
    /**
     * Picks the entry set in refreshItems: 0 gives the largest set, a positive value a shorter
     * set, and a negative value only the index 4 entry; each set is followed by the chat room
     * buttons.
     */
    private int presideType;
    /**
     * The adapter's own copy, filled by updatePresideItems; button names become extra entry titles
     * and their icon URLs are loaded in getView.
     */
    private List<ChatRoomButton> chatRoomButtons = new ArrayList<>();
    /**
     * Built once; the error and fallback images both point at the same default drawable.
     */
    private final ImageLoaderOptions imageOptions;

    public PresideOperateAdapter(Context context) {
        super();
        this.context = context;
        this.iconFonts = context.getResources().getStringArray(R.array.preside_operate_iconfont_items);
        this.titles = context.getResources().getStringArray(R.array.preside_operate_title_items);
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().centerCrop().setErrorResId
                (R.drawable.live_sub_type_default_icon).setFallbackResId(R.drawable.live_sub_type_default_icon).build();

    }

    /**
     * Reads room state and preferences at call time, so the entries show state only as of the last
     * call; it ends with notifyDataSetChanged so the list redraws.
     */
    public void refreshItems() {
        items.clear();
        // Host mode selects the index 7 pair for the first entry just as operateDisabled does.
        boolean isRoomHost = VoiceFriendRoomState.getInstance().isHostMode();
        if (presideType == 0) {
            // Each index adds at most one entry, so a skipped conditional entry leaves no gap and
            // later positions shift; identify an entry by its title, not its position.
            for (int i = 0; i < 9; i++) {
                OperateItem item = new OperateItem();
                if (i == 0) { // 话题设置
                    if (operateDisabled || isRoomHost) { // 如果当前是主播连麦，灰色
                        item.iconFont = iconFonts[7];
                        item.title = titles[7];
                    } else {
                        item.iconFont = iconFonts[0];
                        item.title = titles[0];
                    }
                    items.add(item);
                } else if (i == 1) { // 标签设置
                    // Added only when the room level is exactly 3 and showExtra is set; otherwise
                    // this index adds nothing.
                    if (VoiceFriendRoomState.getInstance().getRoomLevel() == 3 && showExtra) {
                        item.iconFont = iconFonts[1];
                        item.title = titles[1];
                        items.add(item);
                    }
                } else if (i == 2) { // 房间管理
                    item.iconFont = iconFonts[2];
                    item.title = titles[2];
                    items.add(item);
                } else if (i == 3) { // 听筒
                    // Picks pair 10 or pair 9 from the stored preference, so the entry reflects
                    // the current setting.
                    if (VoiceRoomPrefs.isEarMonitor()) {
                        item.iconFont = iconFonts[10];
                        item.title = titles[10];
                    } else {
                        item.iconFont = iconFonts[9];
                        item.title = titles[9];
                    }
                    items.add(item);
                } else if (i == 4) { // 屏蔽名单
                    item.iconFont = iconFonts[3];
                    item.title = titles[3];
                    items.add(item);
                } else if (i == 5) { // 举报
                    item.iconFont = iconFonts[4];
                    item.title = titles[4];
                    items.add(item);
                } else if (i == 6) { // 退出房间
                    item.iconFont = iconFonts[5];
                    item.title = titles[5];
                    items.add(item);
                } else if (i == 7) { // 锁麦/toast锁麦不可用
                    // A userLimit of 0 or 3 picks pair 6, and any other value picks pair 8. The
                    // entry is added only when connected and userLimit is not 2. For example,
                    // userLimit 3 while connected adds pair 6, userLimit 1 adds pair 8, and
                    // userLimit 2 adds nothing.
                    int userLimit = VoiceFriendRoomState.getInstance().getUserLimit();
                    if (userLimit != 0 && userLimit != 3) {
                        item.iconFont = iconFonts[8];
                        item.title = titles[8];
                    } else {
                        item.iconFont = iconFonts[6];
                        item.title = titles[6];
                    }
                    if (VoiceFriendRoomState.getInstance().isConnected() && userLimit != 2) { // 没连接房间不显示锁麦
                        items.add(item);
                    }
                } else if (i == 8) { // 房间更多设置
                    // Loaded state picks pair 12, otherwise pair 11.
                    if (VoiceFriendRoomState.getInstance().isLoaded()) {
                        item.iconFont = iconFonts[12];
                        item.title = titles[12];
                    } else {
                        item.iconFont = iconFonts[11];
                        item.title = titles[11];
                    }
                    items.add(item);
                } else if (i == 9) { // 耳返
                    if (VoiceRoomPrefs.isRecordSong()) {
                        item.iconFont = iconFonts[14];
                        item.title = titles[14];
                    } else {
                        item.iconFont = iconFonts[13];
                        item.title = titles[13];
                    }
                    items.add(item);

                }

            }
            // Button entries get an empty glyph and the button name as title; getView finds them
            // by that name and shows the button image in place of the glyph.
            if (chatRoomButtons != null) {
                for (ChatRoomButton b : chatRoomButtons) {
                    OperateItem item = new OperateItem();
                    item.iconFont = "";
                    item.title = b.name;
                    items.add(item);
                }
            }

        } else if (presideType > 0) {
            // Uses the same rules as the type 0 branch for indices 0 to 5, without the later
            // entries.
            for (int i = 0; i < 6; i++) {
                OperateItem item = new OperateItem();
                if (i == 0) { // 话题设置
                    if (operateDisabled || isRoomHost) { // 如果当前是主播连麦，灰色
                        item.iconFont = iconFonts[7];
                        item.title = titles[7];
                    } else {
                        item.iconFont = iconFonts[0];
                        item.title = titles[0];
                    }
                    items.add(item);

                } else if (i == 1) { // 标签设置
                    if (VoiceFriendRoomState.getInstance().getRoomLevel() == 3 && showExtra) {
                        item.iconFont = iconFonts[1];
                        item.title = titles[1];
                        items.add(item);
                    }

                } else if (i == 2) { // 房间管理
                    item.iconFont = iconFonts[2];
                    item.title = titles[2];
                    items.add(item);
                } else if (i == 3) { // 听筒
                    if (VoiceRoomPrefs.isEarMonitor()) {
                        item.iconFont = iconFonts[10];
                        item.title = titles[10];
                    } else {
                        item.iconFont = iconFonts[9];
                        item.title = titles[9];
                    }
                    items.add(item);
                } else if (i == 4) { // 屏蔽名单
                    item.iconFont = iconFonts[3];
                    item.title = titles[3];
                    items.add(item);
                } else if (i == 5) { // 举报
                    item.iconFont = iconFonts[4];
                    item.title = titles[4];
                    items.add(item);
                } else if (i == 6) { // 耳返
                    if (VoiceRoomPrefs.isRecordSong()) {
                        item.iconFont = iconFonts[14];
                        item.title = titles[14];
                    } else {
                        item.iconFont = iconFonts[13];
                        item.title = titles[13];
                    }
                    items.add(item);
                }
            }
            if (chatRoomButtons != null) {
                for (ChatRoomButton b : chatRoomButtons) {
                    OperateItem item = new OperateItem();
                    item.iconFont = "";
                    item.title = b.name;
                    items.add(item);
                }
            }

        } else if (presideType < 0) {
            // Only the index 4 entry, followed by the buttons.
            for (int i = 0; i < 1; i++) {
                if (i == 0) { // 举报
                    OperateItem item = new OperateItem();
                    item.iconFont = iconFonts[4];
                    item.title = titles[4];
                    items.add(item);
                }
            }
            if (chatRoomButtons != null) {
                for (ChatRoomButton b : chatRoomButtons) {
                    OperateItem item = new OperateItem();
                    item.iconFont = "";
                    item.title = b.name;
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public OperateItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an entry across refreshItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpandViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout params from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_expand_item, null);
            viewHolder = new ExpandViewHolder();
            viewHolder.iconView = (IconFontTextView) convertView.findViewById(R.id.expand_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.expand_title);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.expand_icon_img);
            // Stores the holder in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpandViewHolder) convertView.getTag();
        }
        OperateItem item = getItemAt(position);

        viewHolder.iconView.setText(item.iconFont);
        viewHolder.titleView.setText(item.title);
        // Visibility is reset on every bind because a recycled row may last have shown a button
        // image.
        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setVisibility(View.GONE);
        // 设置按钮颜色
        if (item.title.equals(titles[7]) || item.title.equals(titles[0])) {
            // Entries titled 0 or 7 are dimmed only by operateDisabled; host mode picks title 7 in
            // refreshItems but does not dim it here.
            if (operateDisabled) {
                viewHolder.iconView.setTextColor(convertView.getResources().getColor(R.color.color_ffffff_30));
                viewHolder.titleView.setTextColor(convertView.getResources().getColor(R.color.color_ffffff_30));
            } else {
                viewHolder.iconView.setTextColor(convertView.getResources().getColor(R.color.white));
                viewHolder.titleView.setTextColor(convertView.getResources().getColor(R.color.white));
            }
        } else if (item.title.equals(titles[9])) {
            // The title 9 entry is dimmed when operateDisabled is set or host mode is active,
            // reading the room state live at bind time.
            if (operateDisabled || VoiceFriendRoomState.getInstance().isHostMode()) {
                viewHolder.iconView.setTextColor(convertView.getResources().getColor(R.color.color_ffffff_30));
                viewHolder.titleView.setTextColor(convertView.getResources().getColor(R.color.color_ffffff_30));
            } else {
                viewHolder.iconView.setTextColor(convertView.getResources().getColor(R.color.white));
                viewHolder.titleView.setTextColor(convertView.getResources().getColor(R.color.white));
            }
        } else {
            // All other entries are set back to white, since a recycled row may carry a dimmed
            // color.
            viewHolder.iconView.setTextColor(convertView.getResources().getColor(R.color.white));
            viewHolder.titleView.setTextColor(convertView.getResources().getColor(R.color.white));
        }
        // Matching is by title text: the first button whose name equals the entry title replaces
        // the glyph with its loaded image, and the loop stops there.
        if (chatRoomButtons != null) {
            for (ChatRoomButton b : chatRoomButtons) {
                if (item.title.equals(b.name)) {
                    viewHolder.iconView.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(b.iconUrl, viewHolder.imageView, imageOptions);
                    break;

                }
            }
        }
        return convertView;
    }

    public void setOperateDisabled(boolean operateDisabled) {
        // Only stored; the choice of first entry changes at the next refreshItems and the colors
        // at the next getView.
        this.operateDisabled = operateDisabled;
    }

    public void setShowExtra(boolean showExtra) {
        // Only stored; it takes effect at the next refreshItems.
        this.showExtra = showExtra;
    }

    public void updatePresideItems(int presideType, List<ChatRoomButton> chatRoomButtons) {
        // Replaces the earlier buttons with a copy of the given list, then rebuilds the entries at
        // once.
        this.presideType = presideType;
        this.chatRoomButtons.clear();
        this.chatRoomButtons.addAll(chatRoomButtons);
        refreshItems();
    }

    private class ExpandViewHolder {
        IconFontTextView iconView;
        TextView titleView;
        ImageView imageView;

    }

    /**
     * Holds one row's glyph text and title; the title is also the key getView uses for coloring
     * and for matching buttons.
     */
    public class OperateItem {
        public String iconFont;
        public String title;
    }
}
