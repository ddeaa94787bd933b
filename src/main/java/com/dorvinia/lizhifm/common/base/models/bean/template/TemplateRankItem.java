package com.dorvinia.lizhifm.common.base.models.bean.template;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

public class TemplateRankItem {
    public SimpleUser user;
    public String description;
    public long voiceId;

    public TemplateRankItem() {
    }

    public TemplateRankItem(LZModelsPtlbuf.templateRankItem src) {
        TemplateRankItem dst = this;
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        if (src.hasVoiceId()) dst.voiceId = src.getVoiceId();
    }
}
