package com.dorvinia.lizhifm.voicebusiness.channel.component;

import java.util.List;
import me.drakeet.multitype.Item;

/**
 * The contract between the VoiceMainChannel view and its presenter.
 */
public interface IVoiceMainChannelComponent {

    interface IView {
        void renderChannels(List<Item> tagList);

        void handleEmpty();

        void handleFail();
    }

    interface IPresenter {
        void loadTags();
    }
}
