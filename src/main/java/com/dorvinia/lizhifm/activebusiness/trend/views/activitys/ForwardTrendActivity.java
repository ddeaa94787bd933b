package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Forwards a trend with a note: shows the trend being forwarded (from the friend or the user trend
 * storage, as isFriend says) under a text box, and sends the forward (a type 3 trend, network
 * command 5123). On success the screen returns RESULT_OK with "trend_id" and closes.
 */
public class ForwardTrendActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {

    private static final String KEY_IS_FRIEND = "is_friend";
    private static final String KEY_TREND_ID = "trend_id";

    public static Intent intentFor(Context context, boolean isFriend, long trendId) {
        IntentBuilder builder = new IntentBuilder(context, ForwardTrendActivity.class);
        builder.putExtra(KEY_IS_FRIEND, isFriend);
        builder.putExtra(KEY_TREND_ID, trendId);
        return builder.getIntent();
    }

    private FixBytesEditText mContentEditText;
    private long trendId;
    private SendTrendScene sendTrendScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_trend);
        boolean isFriend = getIntent().getBooleanExtra(KEY_IS_FRIEND, true);
        trendId = getIntent().getLongExtra(KEY_TREND_ID, 0L);

        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.forward_trend_title);
        header.setRightBtnText(R.string.forward_trend_send);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward();
            }
        });
        mContentEditText = (FixBytesEditText) findViewById(R.id.forward_trend_content);
        mContentEditText.setMaxBytes(ShareToTrendActivity.CONTENT_MAX_BYTES);

        Trend trend = isFriend
                ? AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendId)
                : AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
        TextView origin = (TextView) findViewById(R.id.forward_trend_origin);
        if (trend != null) {
            String author = trend.author != null ? trend.author.name : "";
            origin.setText(getString(R.string.forward_trend_origin, author, trend.content != null ? trend.content : ""));
        }
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5123, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5123, this);
    }

    private String getContentText() {
        return mContentEditText.getText() != null ? mContentEditText.getText().toString().trim() : "";
    }

    private void forward() {
        if (mContentEditText.getLeftWordsCount() < 0) {
            ToastUtils.showLongToast(this, getString(R.string.pub_trend_max_length_toast));
            return;
        }
        sendTrendScene = TrendSceneFactory.getInstance().createPublishTrendWithAtScene(this, getContentText(), null, trendId);
    }

    @Override
    public void onBackPressed() {
        if (!StringUtils2.isBlankOrNull(getContentText())) {
            showPosiNaviDialog(getString(R.string.tips), getString(R.string.pub_trend_exit_content), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene.getCmdId() != 5123 || scene != sendTrendScene) {
            return;
        }
        dismissProgressDialog();
        LZCommonBusinessPtlbuf.ResponseSendTrend response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene) sendTrendScene.request.getResponse()).response20;
        if (response != null) {
            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
        }
        if ((errType != 0 && errType != 4) || errCode >= 246) {
            defaultEnd(errType, errCode, errMsg, scene);
            return;
        }
        if (response != null && response.hasRcode()) {
            switch (response.getRcode()) {
                case 0:
                    Intent intent = new Intent();
                    if (response.hasTrendId()) {
                        intent.putExtra("trend_id", response.getTrendId());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    if (response.hasMsg()) {
                        toastError(response.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
