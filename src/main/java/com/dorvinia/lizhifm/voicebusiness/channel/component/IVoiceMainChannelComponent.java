/*
 * Pairs a view that renders channel items or shows empty and failure states with a presenter whose
 * loadTags fetches those items; the view also receives fragment lifecycle events.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import java.util.List;
import me.drakeet.multitype.Item;

/**
 * The contract between the VoiceMainChannel view and its presenter.
 */
public interface IVoiceMainChannelComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void renderChannels(List<Item> tagList);

        void handleEmpty();

        void handleFail();
    }

    interface IPresenter {
        void loadTags();
    }
}
