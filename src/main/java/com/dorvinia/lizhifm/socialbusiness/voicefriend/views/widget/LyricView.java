/*
 * Shows lyrics as a list that highlights and scrolls along with playback. loadLyric parses a
 * stream into RichText lines held by the inner adapter. start() runs a linear ValueAnimator whose
 * value is the playback time in ms. Each update passes that time to updateLine, which enlarges the
 * current row, passes it the offset into the line, and scrolls toward it. A line matches when the
 * time minus its index is at least 0 and less than its sequenceId. The animator callbacks keep the
 * animating flag, which pause() and stop() depend on. The list ignores all touches.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.LyricLineView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.AnimatorUtil;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.LyricParser;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichTextList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext.RichText;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LyricView extends ListView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * These are the dp defaults, and XML attributes in initAttributes can override them.
     */
    private int currentTextSize = DensityUtils2.dpToPx(getContext(), 19f);
    private int otherTextSize = DensityUtils2.dpToPx(getContext(), 15f);
    private int originColor = Color.BLACK;
    private int changeColor = Color.RED;

    private ValueAnimator animator;
    private long duration;
    private long curDuration;
    /**
     * Only the animator callbacks set this flag, so it becomes true once the animation starts.
     */
    private boolean animating = false;

    private LyricAdapter adapter = new LyricAdapter();

    public LyricView(Context context) {
        super(context, null);
        initAttributes(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Lyric);
            currentTextSize = ta.getDimensionPixelSize(R.styleable.Lyric_curr_text_size, currentTextSize);
            otherTextSize = ta.getDimensionPixelSize(R.styleable.Lyric_other_text_size, otherTextSize);
            originColor = ta.getColor(R.styleable.Lyric_text_origin_color, originColor);
            changeColor = ta.getColor(R.styleable.Lyric_text_change_color, changeColor);
            // The starting time can come from XML. duration stays 0 until start() is called.
            curDuration = ta.getInt(R.styleable.Lyric_cur_duration, 0);
            ta.recycle();
        }
        // Both constructors attach the adapter here, whether or not attributes were given.
        setAdapter(adapter);
    }

    /**
     * Redraws the rows for the last stored time without restarting the animator, for example after
     * the view is shown again.
     */
    public void resume() {
        LogUtils.debug("LyricView resume mCurDuration is %d, mDuration is %d", curDuration, duration);
        adapter.updateLine(curDuration, duration);
    }

    public void start(long curDuration, long duration) {
        if (animator != null) {
            // Any running animation is cancelled first, so a rejected start() still leaves the
            // lyrics stopped.
            animator.cancel();
        }
        this.curDuration = curDuration;
        this.duration = duration;

        LogUtils.debug("LyricView, start.. count: %d, mCurDuration: %d, mDuration: %d", adapter.getCount(), this.curDuration, this.duration);

        // Playback only starts with at least one line and a start time between 0 and duration
        // inclusive.
        if (adapter.getCount() > 0 && this.curDuration >= 0 && (this.curDuration <= duration)) {
            selectCurrentLine();

            // The values are in ms and the animator length equals the time remaining, so the value
            // follows playback one to one. A start at 30000 of 180000 animates from 30000 to
            // 180000 over 150000 ms.
            animator = ValueAnimator.ofInt((int) this.curDuration, (int) this.duration).setDuration(this.duration - this.curDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
            AnimatorUtil.prepare();
            animator.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * pause() keeps curDuration so playback can resume where it stopped. stop() also resets it to
     * 0. Neither does anything unless an animation is running.
     */
    public void pause() {
        if (animating) {
            animator.cancel();
            animating = false;
        }
    }

    public void stop() {
        if (animating) {
            animator.cancel();
            animating = false;
            this.curDuration = 0;
        }
    }

    private void selectCurrentLine() {
        int curIdx = findLineIndex(curDuration, duration);
        if (curIdx >= 0 && curIdx < getCount()) {
            // setSelection jumps straight to the line with no smooth scroll. It is only called for
            // an index inside the list.
            setSelection(curIdx);
        }
    }

    public void loadLyric(InputStream is, String name) throws Exception {
        try {
            LyricParser parser = new LyricParser();

            // The view is measured before parsing, because the parser is given the view width and
            // the current-line text size.
            int wSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
            measure(wSpec, wSpec);

            RichTextList lyricFile = parser.parse(is, name, getWidth(), currentTextSize);

            adapter.setLines(lyricFile.paragraphs);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated Integer is stored as the shared playback time that updateLine and
        // findLineIndex read.
        curDuration = (int) animation.getAnimatedValue();

        LogUtils.debug("LyricView onAnimationUpdate mCurDuration is %d, mDuration is %d", curDuration, duration);

        adapter.updateLine(curDuration, duration);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animating = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch hooks means the list never gets touches, so it only
        // moves when this code scrolls it.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Scrolls so that curItem moves to the top, using the first child whose local visible rect is
     * non-empty. The distance is that child's visible height plus one row height for each row
     * between it and curItem.
     */
    private void scrollToItem(int curItem) {
        if (curItem >= 0) {
            View nextItem = null;
            int i = 0;
            Rect rect = new Rect();
            while ((nextItem = getChildAt(i)) != null) {
                boolean flag = nextItem.getLocalVisibleRect(rect);
                LogUtils.info("LyricView smoothScrollToCurItem i = %d, flag = %b", i, flag);
                if (flag) {
                    break;
                }
                i++;
            }
            if (curItem >= 0 && nextItem != null && nextItem instanceof LyricLineView) {
                LyricLineView view = (LyricLineView) nextItem;
                int relativeHeight = rect.bottom - rect.top;
                // For example, curItem 5 with i 0 and first visible position 2 gives 2 rows. With
                // a 40 px visible part and 60 px rows the distance is 160 px.
                int firstVisibleItem = curItem - (i + getFirstVisiblePosition()) - 1;
                int distance = relativeHeight + view.getHeight() * firstVisibleItem;
                LogUtils.info("LyricView smoothScrollToCurItem curItem = %d, firstVisibleItem = %d", curItem, getFirstVisiblePosition());
                // The scroll takes 10 ms per pixel, up to 1000 ms for 100 px or more.
                smoothScrollBy(distance, distance >= 100 ? 1000 : distance * 10);
            }
        }
    }

    class LyricAdapter extends BaseAdapter {
        private List<RichText> lines = new ArrayList<>();
        /**
         * -1 means no line is current, so no row is enlarged.
         */
        private int currentIndex = -1;

        @Override
        public Object getItem(int position) {
            return getLine(position);
        }

        /**
         * The lines are copied, the current line is cleared and the list jumps to the top, so
         * stale highlighting never carries over to a new lyric.
         */
        public void setLines(List<RichText> lines) {
            this.lines.clear();
            this.lines.addAll(lines);
            currentIndex = -1;
            notifyDataSetChanged();
            LyricView.this.setSelection(0);
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        public RichText getLine(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LyricLineView lineView = (LyricLineView) convertView;

            if (lineView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                lineView = (LyricLineView) inflater.inflate(R.layout.view_lyric_line, LyricView.this, false);
                // The colors are only set when a row is inflated. Reused rows keep the colors they
                // already have.
                lineView.setNormalColor(originColor);
                lineView.setChangeColor(changeColor);
            }

            int textSize = otherTextSize;

            boolean isCurrent = false;
            if (position == currentIndex) {
                textSize = currentTextSize;
                isCurrent = true;
            }

            // Rows built here get -1 as the time offset. updateLine later passes the real offset
            // to the visible current row.
            lineView.setLyricLineAndStyles(getLine(position), textSize, isCurrent, -1);
            // The position tag lets updateLine find a row with findViewWithTag without going
            // through the adapter.
            lineView.setTag(position);

            return lineView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Reporting that not all items are enabled goes with the touch blocking, since lyric
            // rows are not meant to be selectable.
            return false;
        }

        /**
         * 更新lyric歌词
         *
         * @param curDuration 当前播放的时间点
         * @param duration    当前歌曲时长
         */
        public void updateLine(long curDuration, long duration) {
            LogUtils.debug("LyricView checkInCurLine curDuration = %d, duration = %d",
                    LyricView.this.curDuration, duration);
            boolean inCurLine = false;
            // If the time is still inside the current line, only that row's progress is refreshed
            // and no search or scroll happens.
            if (currentIndex >= 0 && currentIndex < lines.size()) {
                RichText lineInfo = lines.get(currentIndex);
                long timeOffset = curDuration - lineInfo.index;
                //如果时间偏移 在当前句之间
                if (timeOffset >= 0 && timeOffset < lineInfo.sequenceId) {
                    inCurLine = true;
                    LyricLineView curView = (LyricLineView) findViewWithTag(currentIndex);
                    if (curView != null) {
                        curView.setLyricLineAndStyles(lineInfo, currentTextSize, true, timeOffset);
                    }
                }

                LyricLineView prevView = (LyricLineView) findViewWithTag(currentIndex - 1);
                // The index is clamped at 0 so reading lines never goes below the start. At
                // currentIndex 0 the tag lookup for row -1 finds no view, so nothing is restyled.
                int index = currentIndex - 1 <= 0 ? 0 : currentIndex - 1;
                RichText prevLine = lines.get(index);

                if (prevView != null && prevLine != null) {
                    // The previous row goes back to normal size. Its offset from its own start
                    // lets it show as fully played.
                    prevView.setLyricLineAndStyles(prevLine, otherTextSize, false, curDuration - prevLine.index);
                }
            }

            if (!inCurLine) {
                // Both callers pass the stored time, so searching with the field matches the
                // curDuration parameter used for the offset below.
                currentIndex = findLineIndex(LyricView.this.curDuration, duration);
                // Scrolling to the line before the current one keeps one played line visible above
                // it. When no line matches, -2 is passed and scrollToItem ignores it.
                scrollToItem(currentIndex - 1);
                if (currentIndex >= 0 && currentIndex < lines.size()) {
                    RichText lineInfo = lines.get(currentIndex);
                    long timeOffset = curDuration - lineInfo.index;
                    LyricLineView curView = (LyricLineView) findViewWithTag(currentIndex);
                    if (curView != null) {
                        curView.setLyricLineAndStyles(lineInfo, currentTextSize, true, timeOffset);
                    }
                } else {
                    // A time in a gap between lines gives -1, so the next update searches again.
                    currentIndex = -1;
                }
            }
        }

        public void clearLines() {
            lines.clear();
            notifyDataSetChanged();
        }
    }

    public void reset() {
        adapter.clearLines();
    }


    /**
     * A linear scan that returns the first line whose time window contains curDuration, or -1 when
     * none does. The duration argument is only logged. For example, a line with index 12000 and
     * sequenceId 3000 matches at time 13500, which is an offset of 1500.
     */
    private int findLineIndex(long curDuration, long duration) {
        LogUtils.info("LyricView checkProgress curDuration = %d, duration = %d",
                curDuration, duration);

        int index = 0;
        for (index = 0; index < adapter.lines.size(); index++) {
            RichText curLyricLineInfo = adapter.lines.get(index);
            long lineOffset = curDuration - curLyricLineInfo.index;
            if (lineOffset >= 0 && lineOffset < curLyricLineInfo.sequenceId) {
                break;
            }
        }

        if (index == adapter.lines.size()) {
            index = -1;
        }

        return index;
    }

}
