/*
 * Holds the PK config and an enabled flag for the PK feature. setPkConfig ignores null but still
 * posts a PkConfigEvent with the current config. resetPkConfig restores DEFAULT without posting an
 * event.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk;

import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.PkConfig;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkConfigEvent;

import org.greenrobot.eventbus.EventBus;

public class PkConfigHolder {

    private PkConfig pkConfig = PkConfig.DEFAULT;
    private boolean pkEnabled = false;

    public void setPkConfig(PkConfig config) {
        if (config != null) {
            pkConfig = config;
        }
        EventBus.getDefault().post(new PkConfigEvent().setValue(pkConfig));
    }

    public PkConfig getPkConfig() {
       return pkConfig ;
    }


    public void setPkEnabled(boolean pkEnabled) {
        this.pkEnabled = pkEnabled;
    }

    public boolean isPkEnabled() {
        return pkEnabled;
    }

    public boolean isRankVisible() {
        // True when the config is null or hideRank is false.
        return getPkConfig() == null || !getPkConfig().hideRank;
    }

    public void resetPkConfig() {
        pkConfig = PkConfig.DEFAULT;
    }

    /**
     * A flag is shown unless hideFlagList contains it; a null list shows every flag.
     */
    public boolean isFlagShown(int flag) {
        PkConfig pkConfig = this.pkConfig;
        return pkConfig.hideFlagList == null || !pkConfig.hideFlagList.contains(flag);
    }
}
