/*
 * Groups a template id, its program comments and a user voice as one multitype list item, built
 * directly or from a protobuf message.
 */
package com.dorvinia.lizhifm.template.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class VoiceCommentIntro implements Item{


    private long templateId;
    private List<GeneralComment> programComments;
    private UserVoice userVoice;

    public VoiceCommentIntro() {
    }

    /**
     * The given list is stored by reference, so later changes to it show through
     * getProgramComments.
     */
    public VoiceCommentIntro(long templateId, List<GeneralComment> programComments, UserVoice userVoice) {
        this.templateId = templateId;
        this.programComments = programComments;
        this.userVoice = userVoice;
    }

    public VoiceCommentIntro(LZModelsPtlbuf.voiceCommentIntro protoVoiceCommentIntro) {


        // With a null message every field keeps its default: id 0, and a null list and voice.
        if(protoVoiceCommentIntro!=null){
            this.templateId = protoVoiceCommentIntro.getTemplateId();

            // Otherwise the list is always created, and stays empty when the message has no
            // comments, so it is non-null here. Each comment is converted in message order.
            this.programComments = new ArrayList<>();
            for(LZModelsPtlbuf.generalComment protoGeneralComment:protoVoiceCommentIntro.getProgramCommentsList()){
                GeneralComment generalComment = new GeneralComment();
                generalComment.fillDataFromPotobuf(protoGeneralComment, false);
                this.programComments.add(generalComment);
            }


            // A null user voice from the message leaves userVoice null.
            LZModelsPtlbuf.userVoice protoUserVoice = protoVoiceCommentIntro.getUserVoice();
            if(protoUserVoice!=null){
                this.userVoice = new UserVoice(protoUserVoice);
            }
        }
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public List<GeneralComment> getProgramComments() {
        return programComments;
    }

    public void setProgramComments(List<GeneralComment> programComments) {
        this.programComments = programComments;
    }

    public UserVoice getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(UserVoice userVoice) {
        this.userVoice = userVoice;
    }
}
