/*
 * All emotions sit in one flat list, and the pager shows it in slices of getEmotionPageCount, each
 * page a GridView built on demand; the dot row is rebuilt on every page change. A subclass must
 * call loadGameEmotions to fill the view. That method shows what the store already has, registers
 * this view with the net core and sends a list scene. end matches only that scene, unregisters the
 * view and shows the store's list again. Clicks on a cell go to the listener, if one is set.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.GameEmotionStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.GameEmotionListScene;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of game emotions, a grid per page, with a row of page indicators below. The emotions of
 * a type are shown from GameEmotionStore at once and again after GameEmotionListScene has brought
 * the server's list into the store. Subclasses give the layout (holding R.id.emotions_pager and
 * R.id.emotions_indicator), the grid's shape and spacing and the indicator drawables.
 */
public abstract class BaseGameEmotionsView extends FrameLayout implements ITNetSceneEnd {

    public interface OnGameEmotionClickListener {
        void onGameEmotionClick(GameEmotion emotion);
    }

    private ViewPager pager;
    private LinearLayout indicatorLayout;
    /**
     * Backing list for every page. showEmotions refills it in place, and each page's grid reads
     * its own slice of it.
     */
    private final List<GameEmotion> emotions = new ArrayList<>();
    private OnGameEmotionClickListener onGameEmotionClickListener;
    /**
     * The scene in flight, or null once it has ended. end uses it to ignore other scenes with the
     * same command id.
     */
    private GameEmotionListScene emotionListScene;
    private long gameRoomId;
    private int emotionType;

    public BaseGameEmotionsView(Context context) {
        this(context, null);
    }

    public BaseGameEmotionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGameEmotionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflate must come first, because the pager and indicator lookups below search the
        // subclass's layout; without those ids they stay null and the listener call fails.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        setBackgroundResource(getGameEmotionBgRes());
        pager = findViewById(R.id.emotions_pager);
        indicatorLayout = findViewById(R.id.emotions_indicator);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderIndicators(position);
            }
        });
    }

    protected abstract int getGameEmotionBgRes();

    protected abstract int getLayoutRes();

    /**
     * Emotions per page. It must be positive, since it divides the page count and, divided by the
     * row count, gives the grid's columns.
     */
    protected abstract int getEmotionPageCount();

    protected abstract int getEmotionRowCount();

    protected abstract android.graphics.drawable.Drawable getSelectedIndicatorDrawable();

    protected abstract android.graphics.drawable.Drawable getUnselectedIndicatorDrawable();

    protected abstract int getIndicatorSide();

    protected abstract int getIndicatorMargin();

    protected abstract int getEmotionVerticalSpacing();

    protected abstract int getEmotionHorizontalSpacing();

    protected abstract int getEmotionsGridPaddingLeft();

    protected abstract int getEmotionsGridPaddingRight();

    public void setOnGameEmotionClickListener(OnGameEmotionClickListener listener) {
        this.onGameEmotionClickListener = listener;
    }

    public long getGameRoomId() {
        return gameRoomId;
    }

    /**
     * Shows the stored emotions of the type, then asks the server for its list of that type.
     */
    protected void loadGameEmotions(long gameRoomId, int type) {
        this.gameRoomId = gameRoomId;
        this.emotionType = type;
        // The stored list shows at once, so the user sees cached emotions before the server
        // answers.
        showEmotions(GameEmotionStore.getInstance().getEmotionsByType(type));
        emotionListScene = new GameEmotionListScene(type);
        // The listener is registered per command id, so end also receives other scenes of this
        // command and has to filter them.
        NetworkState.getNetCore().addNetSceneEndListener(emotionListScene.getCmdId(), this);
        NetworkState.getNetCore().send(emotionListScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A scene replaced by a later loadGameEmotions call, or any other scene of this command,
        // is ignored here.
        if (scene != emotionListScene) {
            return;
        }
        NetworkState.getNetCore().removeNetSceneEndListener(scene.getCmdId(), this);
        emotionListScene = null;
        // The store is read again whatever errType and errCode say, so a failed request simply
        // shows the cached list again.
        showEmotions(GameEmotionStore.getInstance().getEmotionsByType(emotionType));
    }

    private void showEmotions(List<GameEmotion> list) {
        emotions.clear();
        if (list != null) {
            emotions.addAll(list);
        }
        // A new adapter is set rather than notifying the old one, so every page is rebuilt. The
        // dots are then drawn with the first page selected.
        pager.setAdapter(new EmotionPagerAdapter());
        renderIndicators(0);
    }

    private int getPageNum() {
        int perPage = getEmotionPageCount();
        // Rounds up: 17 emotions at 8 per page give (17 + 7) / 8 = 3 pages, the last holding one.
        // An empty list gives 0.
        return (emotions.size() + perPage - 1) / perPage;
    }

    private void renderIndicators(int selected) {
        indicatorLayout.removeAllViews();
        int pages = getPageNum();
        // One page or none shows no dots at all; the row was already emptied above.
        if (pages <= 1) {
            return;
        }
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(i == selected ? getSelectedIndicatorDrawable() : getUnselectedIndicatorDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getIndicatorSide(), getIndicatorSide());
            // Only the gaps between dots get a margin, so three pages lay out as dot, margin, dot,
            // margin, dot.
            if (i > 0) {
                lp.leftMargin = getIndicatorMargin();
            }
            indicatorLayout.addView(dot, lp);
        }
    }

    private class EmotionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageNum();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int perPage = getEmotionPageCount();
            // With 8 per page and 17 emotions, position 2 covers indices 16 up to 17, which is one
            // emotion. The slice is a view of emotions, not a copy.
            final List<GameEmotion> page = emotions.subList(position * perPage, Math.min(emotions.size(), (position + 1) * perPage));
            GridView grid = new GridView(getContext());
            // Integer division: 8 per page in 2 rows gives 4 columns, while 9 per page in 2 rows
            // also gives 4, and the ninth cell starts a third row.
            grid.setNumColumns(perPage / getEmotionRowCount());
            grid.setVerticalSpacing(getEmotionVerticalSpacing());
            grid.setHorizontalSpacing(getEmotionHorizontalSpacing());
            grid.setPadding(getEmotionsGridPaddingLeft(), 0, getEmotionsGridPaddingRight(), 0);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return page.get(i).id;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    // A recycled ImageView is reused, or else a new one is made, and the loader
                    // fills it from the thumbnail URL.
                    ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    LZImageLoader.getInstance().displayImage(page.get(i).thumbUrl, image);
                    return image;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    if (onGameEmotionClickListener != null) {
                        onGameEmotionClickListener.onGameEmotionClick(page.get(i));
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
