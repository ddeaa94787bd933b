/*
 * Shows a trend card whose body is one FrameLayout holding a separate child view per content kind:
 * image and text, programme, playlist, forward and voice gift. createContentView makes the empty
 * frame. Each bindContent picks a child from the bound trend's type, creating and adding it the
 * first time that kind is needed, fills it from the card's position, trend, style and cobubTab,
 * and then hides every other child. A card reused for trends of different types therefore keeps
 * every kind it has built, with one of them visible.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardForwardView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardImageAndTextView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardPlaylistView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardProgramView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardVoiceGiftView;

/**
 * Trend card for any trend type (TrendCardProvider's rows): its content is the view of the bound
 * trend's type, chosen as TrendListAdapter chooses its card classes.
 */
public class TrendCardItem extends BaseTrendCardItem {

    /**
     * Parent of every content child; it is only assigned in createContentView, so bindContent must
     * not run before it.
     */
    private FrameLayout content;
    private TrendCardImageAndTextView imageAndTextView;
    private TrendCardProgramView programView;
    private TrendCardPlaylistView playlistView;
    private TrendCardForwardView forwardView;
    private TrendCardVoiceGiftView voiceGiftView;

    public TrendCardItem(Context context) {
        this(context, null);
    }

    public TrendCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        content = new FrameLayout(getContext());
        return content;
    }

    @Override
    protected void bindContent() {
        View shown;
        switch (trend.type) {
            case 1:
            case 2:
            case 5:
                shown = bindProgram();
                break;
            case 3:
                // The forward and image-and-text children get their listeners once, when they are
                // built; the playlist and programme children get the card's listener again on
                // every bind.
                if (forwardView == null) {
                    forwardView = new TrendCardForwardView(getContext());
                    forwardView.setTrendCardForwardViewListener(forwardViewListener);
                    content.addView(forwardView);
                }
                forwardView.setCobubTab(cobubTab);
                forwardView.setData(position, trend);
                shown = forwardView;
                break;
            case 6:
                if (playlistView == null) {
                    playlistView = new TrendCardPlaylistView(getContext());
                    content.addView(playlistView);
                }
                playlistView.setTrendCardItemListener(listener);
                playlistView.setCobubTab(cobubTab);
                playlistView.setData(position, trend, style);
                shown = playlistView;
                break;
            case 8:
                if (voiceGiftView == null) {
                    voiceGiftView = new TrendCardVoiceGiftView(getContext());
                    content.addView(voiceGiftView);
                }
                voiceGiftView.setData(trend, 4);
                shown = voiceGiftView;
                break;
            default:
                // Any other type goes here. A non-zero type that carries a voice is shown as a
                // programme; type 0, or a type without a voice, is shown as image and text. For
                // example, type 4 with a voice goes to bindProgram, while type 4 without one, and
                // type 0 even with a voice, go to image and text.
                if (trend.type != 0 && trend.voice != null) {
                    shown = bindProgram();
                } else {
                    if (imageAndTextView == null) {
                        imageAndTextView = new TrendCardImageAndTextView(getContext(), null);
                        imageAndTextView.setOnClickListener(itemClickListener);
                        imageAndTextView.setOnImageItemClickListener(pictureClickListener);
                        content.addView(imageAndTextView);
                    }
                    imageAndTextView.setCobubTab(cobubTab);
                    imageAndTextView.setData(trend, style);
                    shown = imageAndTextView;
                }
        }
        // Hides every child except the one just bound, so a card that last showed a programme does
        // not keep it visible beneath the new content.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    /**
     * Builds the programme child on first use and then rebinds it; types 1, 2 and 5 and the voice
     * case of the default branch all share this one programme view.
     */
    private View bindProgram() {
        if (programView == null) {
            programView = new TrendCardProgramView(getContext(), null);
            content.addView(programView);
        }
        programView.setTrendCardItemListener(listener);
        programView.setCobubTab(cobubTab);
        programView.setData(position, trend, style);
        return programView;
    }
}
