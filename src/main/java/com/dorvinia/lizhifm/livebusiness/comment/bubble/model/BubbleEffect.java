/*
 * Value holder for one comment bubble effect: its id, its text colour as a long and its background
 * image string, all set by the constructor.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.model;

/**
 * 评论气泡特效：id、文字颜色与气泡背景图
 */
public class BubbleEffect {
    public long effectId;
    public long textColor;
    public String backgroundImage;

    public BubbleEffect(long effectId, long textColor, String backgroundImage) {
        this.effectId = effectId;
        this.textColor = textColor;
        this.backgroundImage = backgroundImage;
    }
}
