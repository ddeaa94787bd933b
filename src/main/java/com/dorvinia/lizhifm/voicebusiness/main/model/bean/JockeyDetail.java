/*
 * Flattens a protobuf jockey into display fields: intro, label names, user name, user id, portrait
 * URL, and the icon of the first identity in the user's detail property. A null jockey leaves
 * everything unset, including labelNames; otherwise labelNames is always a list, possibly empty.
 * The getters return the stored values as they are.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class JockeyDetail {
    String name;
    String icon;
    String intro;
    List<String> labelNames;
    String portraitUrl;
    long userId;

    public JockeyDetail(LZModelsPtlbuf.jockey jockey) {
        if (jockey != null) {
            intro = jockey.getIntro();
            List<LZModelsPtlbuf.jockeyTag> labels = jockey.getJockyLabelsList();
            // Label names are collected in message order, e.g. tags named A and B give [A, B].
            labelNames = new ArrayList<>();
            if (labels != null && !labels.isEmpty()) {
                for (int i = 0; i < labels.size(); i++) {
                    labelNames.add(labels.get(i).getName());
                }
            }
            LZModelsPtlbuf.userPlus userPlus = jockey.getUser();

            if (userPlus != null) {
                if (userPlus.getUser() != null) {
                    name = jockey.getUser().getUser().getName();
                    userId = userPlus.getUser().getUserId();
                    // portraitUrl is reset to empty before the portrait lookup, so a user without
                    // a portrait yields an empty string and not null.
                    portraitUrl = "";
                    if (userPlus.getUser().getPortrait() != null) {
                        // Takes the file of the portrait's original image via Photo, turning a
                        // null into an empty string.
                        portraitUrl = StringUtils2.emptyIfNull(new Photo(userPlus.getUser().getPortrait()).original.file);
                    }
                }
                // Only the first identity counts: its icon becomes icon, and with no identities
                // icon stays null.
                if (null != userPlus.getDetailProperty() && null != userPlus.getDetailProperty().getIdentitiesList()
                        && !userPlus.getDetailProperty().getIdentitiesList().isEmpty()
                        && null != userPlus.getDetailProperty().getIdentitiesList().get(0)) {
                    LZModelsPtlbuf.userIdentity identification = userPlus.getDetailProperty().getIdentitiesList().get(0);
                    icon = identification.getIcon();
                }
            }
        }
    }

    public String getName2() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getLabels() {
        return labelNames;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getIcon2() {
        return icon;
    }

    public long getUserId2() {
        return userId;
    }
}
