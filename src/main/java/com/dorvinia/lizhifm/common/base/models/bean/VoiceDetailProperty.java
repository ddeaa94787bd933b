/*
 * Holds a voice's share url, text, note url and Label copied from the protocol message. Each
 * absent field stays null, and the Label is wrapped only when present.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class VoiceDetailProperty {
    public String shareUrl;
    public String text;
    public String noteUrl;
    public Label label;

    public VoiceDetailProperty() {
    }

    public VoiceDetailProperty(LZModelsPtlbuf.voiceDetailProperty src) {
        VoiceDetailProperty dst = this;
        if (src.hasShareUrl()) dst.shareUrl = src.getShareUrl();
        if (src.hasText()) dst.text = src.getText();
        if (src.hasNoteUrl()) dst.noteUrl = src.getNoteUrl();
        if (src.hasLabel()) dst.label = new Label(src.getLabel());
    }
}
