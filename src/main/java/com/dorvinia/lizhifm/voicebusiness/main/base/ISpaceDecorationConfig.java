/*
 * Lets a list item decide whether it wants spacing and write that spacing into a Rect for its
 * position. It uses a SpaceParams object that carries an enable flag, a position and the list's
 * items.
 */
package com.dorvinia.lizhifm.voicebusiness.main.base;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * <item/> ViewHolder 项需要 设置Space 的配置项。
 */
public interface ISpaceDecorationConfig {

    /**
     * 是否要添加Space
     * @return flag true: 需要添加
     */
    boolean needAddSpace();

    /**
     * 配置space的宽以及高度
     * @param context          context
     * @param currentPosition  当前位置
     * @param spaceParams      当前Space的一些参数，用来辅助配置space
     * @param outSpace         space
     */
    void configSpace(Context context, int currentPosition, SpaceParams spaceParams, Rect outSpace);

    /**
     * Mutable holder passed to configSpace; its three values are set separately and are not
     * checked.
     */
    class SpaceParams {
        private boolean   spaceEnabled;
        /**
         * Starts at -1 until setPosition is called.
         */
        private int       position = -1;
        private List<Item> items;

        public boolean getSpaceEnabled() {
            return spaceEnabled;
        }

        public void setSpaceEnabled(boolean spaceEnabled) {
            this.spaceEnabled = spaceEnabled;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            // Keeps the list reference it is given, not a copy, so later changes to that list show
            // through getItems.
            this.items = items;
        }
    }
}
