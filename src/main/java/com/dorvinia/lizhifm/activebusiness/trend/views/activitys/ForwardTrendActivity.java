/*
 * Forwards one trend with an optional note by reusing the publish screen. The parent's onCreate
 * calls initContent here, which relabels the header, reads the trend id and isFriend from the
 * extras, and shows the forwarded trend's author and text from one of two local stores. send
 * builds a publish scene that carries trendId and no pictures. The parent's end handler then
 * closes the screen with RESULT_OK on success. Only the note decides whether leaving needs a
 * confirmation.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Forwards a trend with a note: shows the trend being forwarded (from the friend or the user trend
 * storage, as isFriend says) under the text box, and sends the forward (a type 3 trend) through
 * PubTrendActivity's compose and result handling.
 */
public class ForwardTrendActivity extends PubTrendActivity {

    private static final String KEY_IS_FRIEND = "is_friend";
    private static final String KEY_TREND_ID = "trend_id";

    public static Intent intentFor(Context context, boolean isFriend, long trendId) {
        IntentBuilder builder = new IntentBuilder(context, ForwardTrendActivity.class);
        builder.putExtra(KEY_IS_FRIEND, isFriend);
        builder.putExtra(KEY_TREND_ID, trendId);
        return builder.getIntent();
    }

    private long trendId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_trend;
    }

    @Override
    protected void initContent() {
        mHeader.setTitle(R.string.forward_trend_title);
        mHeader.setRightBtnText(R.string.forward_trend_send);
        // When the extra is absent, isFriend defaults to true, so the trend is read from the like
        // storage; trendId defaults to 0.
        boolean isFriend = getIntent().getBooleanExtra(KEY_IS_FRIEND, true);
        trendId = getIntent().getLongExtra(KEY_TREND_ID, 0L);
        Trend trend = isFriend
                ? AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendId)
                : AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
        // If neither store holds the trend, the origin view keeps what the layout gives it. A null
        // author or content prints as an empty string, never as "null".
        if (trend != null) {
            String author = trend.author != null ? trend.author.name : "";
            ((TextView) findViewById(R.id.forward_trend_origin)).setText(
                    getString(R.string.forward_trend_origin, author, trend.content != null ? trend.content : ""));
        }
    }

    @Override
    protected boolean hasContent() {
        // The parent also counts picked pictures; here only a non-blank note counts, so back asks
        // for confirmation only when a note was typed.
        return !StringUtils2.isBlankOrNull(getContentText());
    }

    /** A forward may go without a note. */
    @Override
    protected void send() {
        // Unlike the parent's send, this has no blank check and passes null as the picture list.
        // The scene is stored in sendTrendScene because the parent's end() accepts only that exact
        // object's result.
        sendTrendScene = TrendSceneFactory.getInstance().createPublishTrendWithAtScene(this, getContentText(), null, trendId);
    }
}
