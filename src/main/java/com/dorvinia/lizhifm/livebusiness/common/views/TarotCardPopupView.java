/*
 * Shows a pop-up of tarot cards in a view pager, with a title, a detail text and a continue button
 * below. setData builds one page per card, chooses the starting title and detail, and after layout
 * jumps to the target card. In lottery mode, the card whose cardId matches the manager's selected
 * tarot shows the fixed card's image with its order labels hidden. That card also uses the lottery
 * title format and glows in a loop when its page is selected. Dragging fades the title out and
 * settling fades it back; the continue button stops the glow and calls the listener given at
 * construction.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.livebusiness.common.views.viewpagergallery.TarotPagerAdapter;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LizhiTarotViewPager;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class TarotCardPopupView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private TextView titleText;
    private TextView detailText;

    /**
     * May be null, in which case onClick does nothing, not even stopping the glow.
     */
    private onGoOnClickListener goOnListener;
    private LizhiTarotViewPager viewPager;
    private Context context;

    /**
     * lottery and currentCard are set in setData before the pages are built, because
     * createPageView reads both.
     */
    private boolean lottery;
    private LiveTarotCard currentCard;
    private List<LiveTarotCard> cards = new LinkedList<>();
    /**
     * One page per card in the same order as cards, so a pager position indexes both lists.
     */
    private List<View> pageViews;

    /**
     * The running glow, or null; startGlow cancels any earlier one, so only one is held at a time.
     */
    private AnimatorSet glowAnimSet;

    /**
     * Only binds views and stores the listener; the pager shows nothing until setData is called.
     */
    public TarotCardPopupView(@NonNull Context context, onGoOnClickListener listener) {
        super(context);
        bindViews(context);
        goOnListener = listener;
    }

    private void bindViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tarot_popup_view, this);
        viewPager = findViewById(R.id.tarot_view_pager);
        titleText = findViewById(R.id.tarot_text_title);
        detailText = findViewById(R.id.tarot_text_detail);

        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.tarot_text_goon).setOnClickListener(this);
    }

    /**
     * Stores the given list itself. The list must not be empty, because the title and detail code
     * below reads cards.get(0).
     */
    public void setData(boolean lottery, List<LiveTarotCard> cards, LiveTarotCard targetCard) {
        this.cards = cards;
        this.lottery = lottery;

        pageViews = new LinkedList<>();

        if (this.lottery) {
            // Read before the page loop so createPageView can compare each card with the selected
            // one.
            currentCard = TarotManager.getInstance().getSelectedTarot();
        }

        for (LiveTarotCard card : this.cards) {
            View view = createPageView(card);
            pageViews.add(view);
        }

        TarotPagerAdapter adapter = new TarotPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the card count keeps every page attached, so the views in
        // pageViews stay the ones on screen.
        viewPager.setOffscreenPageLimit(cards.size());
        if (lottery) {
            // In lottery mode the lottery title is used only when the target has the same cardId
            // as the first card. Every other case goes to setBottomTitleView, which does nothing
            // for a null target.
            if (targetCard != null && targetCard.cardId == this.cards.get(0).cardId) {
                setBottomLotteryTitleView(this.cards.get(0));
            } else {
                setBottomTitleView(targetCard);
            }
        } else {
            setBottomTitleView(targetCard);
        }

        //抽奖时优先显示固定卡牌的内容，其他情况都显示默认顺序第一个卡牌
        if (lottery) {
            LiveTarotCard fixedCard = TarotManager.getInstance().getFixedTarotByType();
            if (fixedCard != null) {
                setBottomDetailShowText(fixedCard);
            } else {
                setBottomDetailShowText(this.cards.get(0));
            }
        } else {
            setBottomDetailShowText(this.cards.get(0));
        }

        // Finds the target's position by cardId, falling back to 0 when none matches. With cardIds
        // 7, 3, 9 and target 3, position is 1.
        if (targetCard != null) {
            int index = 0;
            for (int i = 0; i < cards.size(); i++) {
                if (targetCard.cardId == cards.get(i).cardId) {
                    index = i;
                    break;
                }
            }

            final int position = index;
            // Posted so the jump runs after the pager is laid out, and it jumps without animation.
            // When the position is not 0, page 0 is passed through transformPage with 1.0. With a
            // null target, no jump is made and the pager stays on page 0.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position, false);
                    if (position != 0) {
                        View view = pageViews.get(0);
                        if (view != null) {
                            viewPager.transformPage(view, 1.0f);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    private View createPageView(LiveTarotCard card) {
        View view = LayoutInflater.from(context).inflate(R.layout.tarot_image_item, null);
        ImageView imageView = view.findViewById(R.id.tarot_item_image);

        //如果是抽奖卡牌，显示设置的物品
        boolean isViewLottery = false;
        LiveTarotCard tarotCard = card;

        // Only in lottery mode, and only for the page matching the selected tarot, is the fixed
        // card's image used. isViewLottery records this so both order labels are hidden.
        if (lottery
                && currentCard != null
                && card.cardId == currentCard.cardId) {
            LiveTarotCard liveTarotCard = TarotManager.getInstance().getFixedTarotByType();
            if (liveTarotCard != null) {
                tarotCard = liveTarotCard;
                isViewLottery = true;
            }
        }

        //没有设置抽奖物品时，默认还是显示原卡牌
        if (tarotCard == null) {
            tarotCard = card;
        }

        if (tarotCard != null) {
            LZImageLoader.getInstance().displayImageWithoutChangeUrl(tarotCard.cardImage, imageView);
        }

        TextView topTitle = view.findViewById(R.id.text_top_title);
        TextView bottomTitle = view.findViewById(R.id.text_bottom_title);

        if (isViewLottery) {
            topTitle.setVisibility(GONE);
            bottomTitle.setVisibility(GONE);
        } else {
            // cardUpend 0 puts the order number on top and 1 puts it at the bottom; any other
            // value leaves both labels as inflated.
            if (card.cardUpend == 0) {
                topTitle.setVisibility(VISIBLE);
                topTitle.setText(String.valueOf(card.sortOrder));
                bottomTitle.setVisibility(GONE);
            } else if (card.cardUpend == 1) {
                topTitle.setVisibility(GONE);
                bottomTitle.setVisibility(VISIBLE);
                bottomTitle.setText(String.valueOf(card.sortOrder));
            }
        }
        return view;
    }

    private void setBottomTitleView(LiveTarotCard card) {
        if (card != null) {
            // The format receives the order number, the name and the upend text in that order.
            String title = String.format(getResources().getString(R.string.lottery_text_title_string_format)
                    , String.valueOf(card.sortOrder), card.cardName, card.getUpendText(getContext()));
            titleText.setText(title);
        }
    }

    private void setBottomLotteryTitleView(LiveTarotCard card) {
        if (card != null) {
            String title = String.format(getResources()
                    .getString(R.string.lottery_text_title_string_format_lottery), String.valueOf(card.sortOrder));
            titleText.setText(title);
        }
    }

    /**
     * Prefixes the card content with a fixed lead text and colours it from index 0 through the
     * first character of the tag string.
     */
    private void setBottomDetailShowText(LiveTarotCard card) {
        if (card != null) {
            String detailContent = card.cardContent;

            String preShow = getResources().getString(R.string.tarot_text_pre);
            String preColorString = getResources().getString(R.string.tarot_text_pre_tag);
            int preColor = getResources().getColor(R.color.color_fecb2f);
            ForegroundColorSpan preForegroundcolorSpan = new ForegroundColorSpan(preColor);

            String detailShow = preShow + detailContent;
            SpannableStringBuilder builder = new SpannableStringBuilder(detailShow);
            // Span end is exclusive, so end+1 includes the tag's first character: with the tag at
            // index 4, characters 0 to 4 are coloured.
            int end = detailShow.indexOf(preColorString);
            builder.setSpan(preForegroundcolorSpan, 0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailText.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (goOnListener != null) {
            stopGlow();
            goOnListener.onGoOn();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Lets outside code stop the glow without a tap on the continue button.
     */
    public void cancelGlow() {
        stopGlow();
    }

    public interface onGoOnClickListener {
        /**
         * 点击继续按钮回调
         */
        void onGoOn();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // i indexes both cards and pageViews. The glow starts only in lottery mode on the selected
        // tarot's page; every other page only changes the title.
        if (null != cards && cards.size() > 0) {
            LiveTarotCard card = cards.get(i);
            if (card != null) {
                if (lottery) {
                    if (currentCard != null && card.cardId == currentCard.cardId) {
                        if (pageViews != null && i >= 0 && i < pageViews.size()) {
                            View cardView = pageViews.get(i);
                            if (cardView != null) {
                                View glowView = cardView.findViewById(R.id.view_top_cover_layer_inside);
                                startGlow(glowView);
                            }
                        }
                        setBottomLotteryTitleView(card);
                    } else {
                        setBottomTitleView(card);
                    }
                } else {
                    setBottomTitleView(card);
                }
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    private void startGlow(View view) {
        // Cancels any current glow first, so only one animator set is kept.
        stopGlow();
        if (view != null) {
            // Alpha rises from 0.3 to 0.8 and back over the set's 1000 ms and repeats without end,
            // since -1 is the infinite repeat count.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 0.6f, 0.8f, 0.6f, 0.3f);
            animator.setRepeatCount(-1);

            glowAnimSet = new AnimatorSet();
            glowAnimSet.setDuration(1000);
            glowAnimSet.play(animator);
            // The glow layer is made visible and given its drawable only when the animation
            // actually starts.
            glowAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setVisibility(VISIBLE);
                    view.setBackground(getContext().getResources().getDrawable(R.drawable.low_light_win));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            glowAnimSet.start();
        }
    }

    private void stopGlow() {
        if (glowAnimSet != null) {
            // Listeners are removed before cancel, so the cancelled set triggers no listener
            // callbacks; the layer keeps its last alpha and visibility.
            glowAnimSet.removeAllListeners();
            glowAnimSet.cancel();
            glowAnimSet = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (detailText != null) {
            // Any state other than dragging, such as settling or idle, fades the title back to
            // full opacity.
            if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                fadeTitle(titleText, 0f);
            } else {
                fadeTitle(titleText, 1f);
            }
        }
    }

    /**
     * With a single target value, the animation starts from the view's current alpha, so a fade
     * stopped midway resumes from there. Each call starts a new 100 ms set without cancelling
     * earlier ones.
     */
    private void fadeTitle(TextView textView, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView, "alpha", values);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
    }
}
