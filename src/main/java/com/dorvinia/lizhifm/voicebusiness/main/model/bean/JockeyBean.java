/*
 * Builds a jockey model from a protobuf jockey, copying intro, user, user type, labels and report
 * JSON only when the message has them, so missing data leaves null or 0.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class JockeyBean {
    public List<JockeyTag> labels;
    public String intro;
    public String reportJson;
    public UserPlus user;
    public int userType;

    public JockeyBean() {
    }

    public JockeyBean(LZModelsPtlbuf.jockey jockey) {
        if (jockey.hasIntro()) {
            this.intro = jockey.getIntro();
        }
        if (jockey.hasUser()) {
            // The user is built through UserPlus.copyFrom from the message's user.
            this.user = UserPlus.copyFrom(jockey.getUser());
        }

        if (jockey.hasUserType()) {
            this.userType = jockey.getUserType();
        }

        // Each protobuf tag becomes a JockeyTag in message order; with no tags, labels stays null
        // rather than empty.
        if (jockey.getJockyLabelsCount() > 0) {
            List<LZModelsPtlbuf.jockeyTag> jockyTagList = jockey.getJockyLabelsList();
            List<JockeyTag> tagList = new ArrayList<>();
            for (LZModelsPtlbuf.jockeyTag jockeyTag : jockyTagList) {
                tagList.add(new JockeyTag(jockeyTag));
            }
            this.labels = tagList;
        }

        if (jockey.hasReportJson()) { //主播埋点数据
            this.reportJson = jockey.getReportJson();
        }
    }
}
