/*
 * Composes and publishes a trend. onCreate inflates getLayoutId(), wires the header buttons, runs
 * the initContent hook and registers for command 5123 results, which onDestroy removes. The send
 * button first checks the byte limit, then calls send(), which stores the scene it creates in
 * sendTrendScene. end() answers only for that stored scene, shows the server prompt, and either
 * closes with the result or leaves the screen open. getLayoutId, initContent, hasContent and send
 * are the points a subclass overrides, as the forward screen does.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSceneFactory;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.TrendGridAdapter;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.core.model.trend.TrendMediaItem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Compose screen of a text and picture trend: a text box and a grid of up to nine pictures picked
 * from the gallery. Publishing sends the trend (network command 5123); on success the screen
 * returns RESULT_OK with "trend_id" and closes. ForwardTrendActivity composes a forward the same
 * way.
 */
public class PubTrendActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd, TrendGridAdapter.ImageSelectListener {

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, PubTrendActivity.class).getIntent();
    }

    protected Header mHeader;
    protected FixBytesEditText mContentEditText;
    private TrendGridAdapter mGridAdapter;
    protected SendTrendScene sendTrendScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mHeader = (Header) findViewById(R.id.header);
        mContentEditText = (FixBytesEditText) findViewById(R.id.pub_trend_content);
        // The same byte limit as ShareToTrendActivity; getLeftWordsCount in the send handler is
        // measured against it.
        mContentEditText.setMaxBytes(ShareToTrendActivity.CONTENT_MAX_BYTES);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative count means the text is over the limit. The send is refused with a
                // toast, and the text is not cut.
                if (mContentEditText.getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(PubTrendActivity.this, getString(R.string.pub_trend_max_length_toast));
                } else {
                    send();
                }
            }
        });
        // Runs after mHeader and mContentEditText are found, since overrides use mHeader to set
        // the title and button text.
        initContent();
        // Every result of command 5123 reaches end() while the screen lives, so end() must filter
        // by scene; the listener is removed in onDestroy.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5123, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5123, this);
    }

    protected int getLayoutId() {
        return R.layout.activity_pub_trend;
    }

    protected void initContent() {
        mHeader.setTitle(R.string.pub_trend_title);
        mHeader.setRightBtnText(R.string.pub_trend_publish);
        RecyclerView grid = (RecyclerView) findViewById(R.id.pub_trend_image_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is passed both as context and as the ImageSelectListener, whose
        // onImageSelected here does nothing.
        mGridAdapter = new TrendGridAdapter(this, this);
        grid.setAdapter(mGridAdapter);
        // An empty render leaves only the "+" cell that opens the gallery.
        mGridAdapter.renderItems(false, null);
    }

    @Override
    public void onImageSelected() {
    }

    protected String getContentText() {
        // Leading and trailing spaces are dropped, and a null editable gives "", so callers never
        // get null.
        return mContentEditText.getText() != null ? mContentEditText.getText().toString().trim() : "";
    }

    /** Whether leaving would lose something: text, or a picked picture. */
    protected boolean hasContent() {
        if (!StringUtils2.isBlankOrNull(getContentText())) {
            return true;
        }
        // Only grid items of type 0 count as picked pictures.
        for (TrendMediaItem item : mGridAdapter.getItems()) {
            if (item.type == 0) {
                return true;
            }
        }
        return false;
    }

    /** A trend needs text or at least one picture. */
    protected void send() {
        if (!hasContent()) {
            ToastUtils.showShortToast(this, getString(R.string.input_content_empty));
            return;
        }
        // The grid's whole item list is handed to the factory. Keeping the scene lets end() tell
        // this send apart from others of the same command.
        sendTrendScene = TrendSceneFactory.getInstance().createPublishTrendScene(this, getContentText(), mGridAdapter.getItems());
    }

    /** With something composed the user confirms leaving; otherwise the screen closes. */
    @Override
    public void onBackPressed() {
        if (hasContent()) {
            // Confirming calls finish() directly instead of super.onBackPressed(), so this check
            // is not run a second time.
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
        // The identity check drops 5123 results that belong to any scene other than the one this
        // screen sent.
        if (scene.getCmdId() != 5123 || scene != sendTrendScene) {
            return;
        }
        dismissProgressDialog();
        // The server's prompt is shown whenever a response exists, before the error check below.
        LZCommonBusinessPtlbuf.ResponseSendTrend response = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene) sendTrendScene.request.getResponse()).response20;
        if (response != null) {
            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
        }
        // Transport failure is any errType other than 0 or 4, or an errCode of 246 or more. For
        // example, errType 4 with errCode 0 goes on to the rcode check, while errType 0 with
        // errCode 246 goes to defaultEnd.
        if ((errType != 0 && errType != 4) || errCode >= 246) {
            defaultEnd(errType, errCode, errMsg, scene);
            return;
        }
        // rcode 0 closes with RESULT_OK and adds "trend_id" only when the response has one. rcode
        // 1 toasts the server message if there is one. Any other rcode, or a response with no
        // rcode, leaves the screen open.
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
