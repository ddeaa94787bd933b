/*
 * Converts a protobuf broadcastComment into a plain bean of text, action, background, type, SVGA
 * animation and return-button countdown fields. fromProto copies each field only when the message
 * has it, so absent strings stay null and absent numbers stay 0. toString lists every field for
 * logging.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class BroadcastComment {

    public String content;
    public String action;
    public String backgroundUrl;
    public int type;
    public String svgaUrl;          // 按钮上的动画svga url
    public String svgaDecoration;   // 按钮上的装饰
    public int returnBtnDuration;   // 返回按钮倒计时

    /**
     * Left empty so fromProto can fill only the fields that are present.
     */
    public BroadcastComment() {
    }

    /**
     * Needs a non-null proto, since it calls hasContent on it straight away; each has-check keeps
     * absent fields at their Java defaults.
     */
    public static BroadcastComment fromProto(LZModelsPtlbuf.broadcastComment proto) {
        BroadcastComment bean = new BroadcastComment();
        if (proto.hasContent()) {
            bean.content = proto.getContent();
        }
        if (proto.hasAction()) {
            bean.action = proto.getAction();
        }
        if (proto.hasBackgroundImageUrl()) {
            bean.backgroundUrl = proto.getBackgroundImageUrl();
        }
        if (proto.hasType()) {
            bean.type = proto.getType();
        }
        if (proto.hasSvgaUrl()) {
            bean.svgaUrl = proto.getSvgaUrl();
        }
        if (proto.hasSvgaDecoration()) {
            bean.svgaDecoration = proto.getSvgaDecoration();
        }
        if (proto.hasReturnBtnDuration()) {
            bean.returnBtnDuration = proto.getReturnBtnDuration();
        }
        return bean;
    }

    @Override
    public String toString() {
        return "BroadcastComment{" +
                "content='" + content + '\'' +
                ", action='" + action + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", type=" + type +
                ", svgaUrl='" + svgaUrl + '\'' +
                ", svgaDecoration='" + svgaDecoration + '\'' +
                ", returnBtnDuration=" + returnBtnDuration +
                '}';
    }
}
