/*
 * Loads emoji data through the EmojiLoader singleton during startup, logging any exception instead
 * of letting it leave run.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiLoader;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Emoji表情加载
 */
public class EmojiTask extends Task {

    public EmojiTask() {
        super("EmojiTask");
    }

    @Override
    public void run() {
        try {
            EmojiLoader.getInstance().load();
        } catch (Exception e) {
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error(e);
        }
    }

}
