/*
 * Hosts an in-app web page whose intent extras set its header, status bar, sharing and comment
 * bar, and passes events both ways with the page. Native code reaches the page through
 * LizhiJSBridge events and triggerJsEvent. Page-side functions call public methods here such as
 * startRecord, stopRecord, shareImage, sendLizhiClicked, handleReplyComment and
 * handleDeleteComment. Comment sends and deletes go out as network scenes whose results come back
 * through end() under command ids 192 and 149. Voice takes follow one of two recording paths
 * chosen by mActivityType, are uploaded through a command-322 scene, and report progress to the
 * page as recordStateChange events. onDestroy undoes the registrations made in onCreate and during
 * uploads, and stops any recording and pending scene.
 */
package com.dorvinia.lizhifm.page.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.sdk.WebView;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.AboutActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.material.MaterialEntry;
import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;
import com.dorvinia.lizhifm.common.base.listeners.record.AudioRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.IAudioRecordClient;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SessionUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.SystemUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LZWebView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.SelectMode;
import com.dorvinia.lizhifm.navigation.impl.DefaultNavigationService;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest;
import com.dorvinia.lizhifm.network.response.RemoveProgramCommentResponse;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.network.scene.ITUploadActivityVoiceScene;
import com.dorvinia.lizhifm.network.scene.RemoveProgramCommentScene;
import com.dorvinia.lizhifm.page.json.js.functions.ConfigShareUrlFunction;
import com.dorvinia.lizhifm.page.json.js.functions.GetPageInfoFunction;
import com.dorvinia.lizhifm.page.json.js.functions.StartRecordVoiceFunction;
import com.dorvinia.lizhifm.page.json.utils.H5RecordHelper;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebConsoleMessage;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebDownloadListener;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebFileChooserParams;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.share.authorize.SsoAuthorizeDispatcher;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.edit.UrlShareData;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import com.dorvinia.lizhifm.util.fm.GeneralCommentUtil;
import com.dorvinia.lizhifm.voicedownload.model.Download;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SendMsgScene;
@RouteNode(path = "/WebViewActivity")
@NBSInstrumented
public class WebViewActivity extends JSWebViewActivity implements LZWebView.OnScrollChangedCallback,
        EmojiMsgEditor.OnSendListener, IThirdPlatformManager.OnAuthorizeCallback, ITNetSceneEnd,
        GetPageInfoFunction.IPageInfoProvider {
    /**
     * Intent extra keys read in onCreate. intentFor writes url, url_shareable, isFull, isLight and
     * title, but not rightText, rightBtnAction or need_comment, so callers that want those must
     * put them on the intent themselves.
     */
    public static final String RIGHT_TEXT = "rightText";
    public static final String RIGHT_BTN_ACTION = "rightBtnAction";
    public static final String NEED_COMMENT = "need_comment";
    public static final String TITLE = "title";
    public static final String URL_SHAREABLE = "url_shareable";
    public static final String URL = "url";
    public static final String IS_FULL = "isFull";
    public static final String IS_LIGHT = "isLight";
    /**
     * Values for the errorCode field that uploadFail puts into the 'failed' recordStateChange
     * event. uploadFinish sends 0 on its own.
     */
    private static final int VOICE_IDENTIFY_NORMAL = 0;
    private static final int VOICE_IDENTIFY_NO_PERMISSION = 1;
    private static final int VOICE_IDENTIFY_SAVE_FAIL = 2;
    private static final int VOICE_IDENTIFY_UPLOAD_FAIL = 3;
    private static final int CHOOSE_FILE_REQUEST_CODE = 0x144;

    public NBSTraceUnit _nbs_trace;
    protected Header mHeader;
    protected FrameLayout mRootLayout;
    /**
     * Height threshold in pixels, set in onCreate to a third of the screen height. A gap between
     * the root view and the layout taller than this counts as an open keyboard, e.g. a 1920 px
     * screen gives 640.
     */
    private int mSoftKeyBoardHeight;
    /**
     * Kept current by the global layout listener. It is read by the input bar click so the
     * keyboard can be closed before the editor opens.
     */
    private boolean mIsSoftKeyBoardShow;
    private EmojiMsgEditor mEmojiEditor;
    private TextView mTxtInput;
    /**
     * Record type from the last startRecordInternal call. A value of 1 selects the audio record
     * client path and any other value the shared record manager. The same test picks the branch in
     * stopRecord, onDestroy and the navigation-event upload.
     */
    private int mActivityType;
    /**
     * Set by stopRecord and read when a take finishes (onRecordStopFinished, onRecordFinish,
     * onBgMusicPlayFinished) to decide whether to upload it. startRecordInternal resets it to
     * false for each new take.
     */
    private boolean isNeedUpload;
    /**
     * The upload scene in flight. It is replaced on every upload and cancelled on a new record or
     * on destroy. end() compares against it by identity, so a 322 result from an older scene is
     * ignored.
     */
    private ITUploadActivityVoiceScene mITUploadActivityVoiceScene;
    /**
     * Created lazily on the first type-1 record and reused afterward. onDestroy unbinds it from
     * the record service.
     */
    private IAudioRecordClient mLAudioRecordClient;
    /** The audio record client's last take (type 1) and its length in milliseconds. */
    private String mRecordFilePath;
    private long mRecordMillis;
    /**
     * Callback the web view handed to onShowFileChooser. It is kept until the image picker
     * answers, then given the chosen URIs (or null) and cleared.
     */
    private ValueCallback<Uri[]> mLValueCallback;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment. It picks the draft slot
     * (type 2 keyed by comment id, type 1 keyed by target id) and goes into the comment JSON.
     */
    private long mCurrentReplyCommentId;
    /**
     * Reply prefix shown at the start of the editor. getReplyContent drops this many leading
     * characters from the edited text.
     */
    private String mCurrentReplyDefaultStr;
    private String mRightText;
    private String mRightBtnAction;
    /**
     * Status bar height in pixels. It is the header's top margin in full mode and is reported in
     * dp by getPageInfo.
     */
    private int mStatusBarHeight;

    /**
     * Shortcut for a plain page: target id 0, not shareable, not full screen, dark status bar.
     */
    public static Intent intentFor(Context context, String targetUrl, String title) {
        return intentFor(context, 0, targetUrl, false, false, false, title);
    }

    /**
     * Same as the full overload, with target id 0 and isLight false.
     */
    public static Intent intentFor(Context context, String targetUrl, String title, boolean shareable, boolean full) {
        return intentFor(context, 0, targetUrl, shareable, full, false, title);
    }

    /**
     * Runs the url through HttpRedirectUtils.applyUrlRedirects before storing it. The title extra
     * is put only when non-null, so onCreate then reads a null title and the header waits for
     * onReceivedTitle.
     */
    public static Intent intentFor(Context context, long targetId, String targetUrl, boolean shareable, boolean isFull, boolean isLight, String title) {
        targetUrl = HttpRedirectUtils.applyUrlRedirects(targetUrl);
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.putExtra("targetId", targetId);
        builder.putExtra("url", targetUrl);
        builder.putExtra("url_shareable", shareable);
        builder.putExtra(IS_FULL, isFull);
        builder.putExtra(IS_LIGHT, isLight);
        if (null != title) {
            LzLogger.tag("WebView").i("WebViewActivity intentFor >> title=%s", title);
            builder.putExtra(TITLE, title);
        }
        LzLogger.tag("WebView").i("WebViewActivity intentFor >> targetId=%s; url=%s; shareable=%b; isFull=%b; isLight=%s", targetId, targetUrl, shareable, isFull, isLight);
        return builder.getIntent();
    }

    /**
     * Draft of a top-level comment, loaded in onStart and cleared by resetCommentInput.
     */
    private String mLastUnSendComment;
    /**
     * JSON built for the last comment send. end() parses it again after a 192 success to fill in
     * the local GeneralComment, so it must stay until that result arrives.
     */
    private String sendContentJson;
    ISocialModuleService socialModuleService = ServiceLocator.SocialServices.socialModule;
    //是否可以从网页中跳出去，也指分享功能。true:分享。flase:不分享
    protected boolean mUrlShareable;
    /**
     * Held so the progress dialog's cancel action and onDestroy can cancel the pending delete.
     */
    private RemoveProgramCommentScene mRemoveProgramCommentScene;
    /**
     * Only one send is kept: sendCommentScene cancels the previous scene before storing a new one.
     */
    private NetScene mSendMsgScene;
    /**
     * Insertion-ordered set, so each registered callback runs once in onDestroy, in the order it
     * was added. Adding an equal callback again has no effect.
     */
    private LinkedHashSet<LifecycleCallback> mLifecycleCallbacks = new LinkedHashSet();

    protected boolean mIsFull;
    protected boolean mIsLight;
    private boolean mNeedComment;
    private String mTitle;

    /**
     * Changes only the flag read by the comment handlers. The input bar visibility and web view
     * margins change on the next renderCommentView call.
     */
    public void setNeedComment(boolean isNeedComment) {
        this.mNeedComment = isNeedComment;
    }

    /**
     * Returns true, after starting the login flow, when no user is logged in. Callers continue
     * only when it returns false.
     */
    private boolean gotoLogin() {
       boolean flag = false;
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            intentForLogin();
            flag = true;
        }
        return flag;
    }

    /**
     * setLayout runs before super.onCreate. The rest reads the intent extras, wires the header,
     * comment bar, keyboard detection and chrome client, and registers for net scene results 192
     * and 149. NBSTraceEngine start and exit calls wrap the whole method.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        setLayout(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        // EventBus throws when one subscriber registers twice, so registration happens only if it
        // is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        mSoftKeyBoardHeight = ScreenUtils.getScreenHeight(this) / 3;
        mUrlShareable = getIntent().getBooleanExtra(URL_SHAREABLE, false);
        mIsFull = getIntent().getBooleanExtra(IS_FULL, false);
        mIsLight = getIntent().getBooleanExtra(IS_LIGHT, false);
        mNeedComment = getIntent().getBooleanExtra(NEED_COMMENT, false);
        mTitle = getIntent().getStringExtra(TITLE);
        mRightText = getIntent().getStringExtra(RIGHT_TEXT);
        mRightBtnAction = getIntent().getStringExtra(RIGHT_BTN_ACTION);
        LzLogger.tag("WebView").i("WebViewActivity onCreate : mTargetId = %s,mUrl = %s",mTargetId,mUrl);

        hideBottomPlayerView();
        mRootLayout = findViewById(R.id.root_layout);
        mHeader = (Header) findViewById(R.id.header);
        mTxtInput = (TextView) findViewById(R.id.txt_input);
        mEmojiEditor = (EmojiMsgEditor) findViewById(R.id.comment_tool_bar_layout);
        mEmojiEditor.setOnSendListener(this);
        mEmojiEditor.setClearContentImmediateProperty(false);
        // Called after the extras and views are read, because it needs mNeedComment, mIsFull and
        // mTxtInput.
        renderCommentView();

        // When the keyboard is up, it is hidden first and the editor opens 100 ms later on the
        // main handler. Otherwise the editor opens at once.
        mTxtInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(WebViewActivity.this, "EVENT_TOPIC_COMMENT_INPUT");
                if (mIsSoftKeyBoardShow) {
                    hideSoftKeyboard();
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        public void run() {
                            handleInputBarrageTextClick();
                        }
                    }, 100);
                } else {
                    handleInputBarrageTextClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Detects the soft keyboard by comparing root view height with this layout's height, e.g.
        // root 1920 and layout 1100 gives a gap of 820, above 640, so the keyboard is open. On the
        // open-to-closed change it schedules handleSoftKeyboardClose(false) 200 ms later, which
        // leaves the editor up if the emoji panel is showing.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (mRootLayout.getRootView().getHeight() - mRootLayout.getHeight() > mSoftKeyBoardHeight) {
                    if (!mIsSoftKeyBoardShow) {
                        mIsSoftKeyBoardShow = true;
                        LogUtils.debug("xyz softKeyBoard open ");
                    }
                } else {
                    if (mIsSoftKeyBoardShow) {
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            public void run() {
                                handleSoftKeyboardClose(false);
                            }
                        }, 200);
                        LogUtils.debug("xyz softKeyBoard close ");
                    }
                    // Cleared on every closed layout pass, so the delayed close is scheduled only
                    // once per transition.
                    mIsSoftKeyBoardShow = false;
                }

            }
        });
        // Only for the complaint page are downloads handed to an outside ACTION_VIEW intent. A
        // failure to start it, such as no matching app, is logged and nothing else happens.
        if (AboutActivity.URL_COMPLAINT.equals(mUrl)) {
            LzLogger.tag("WebView").i("WebViewActivity onDownloadStart");
            mWebView.setDownloadListener(new LWebDownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,   String contentDisposition, String mimetype, long contentLength) {
                        LzLogger.tag("WebView").i("WebViewActivity onDownloadStart url=%s",url);
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            LzLogger.tag("WebView").e(e);
                        }
                    }
                });
        }
        // Replaces the chrome client. Titles go to the header, progress hides the failure view and
        // fires bridge events, and file choosers go to the image picker.
        mWebView.setWebChromeClient(new LWebChromeClient(){

            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
                // onCreate hides right button 1 in both branches, so on shareable pages it first
                // appears when the page reports a title.
                if (mUrlShareable) {
                    mHeader.setRightBtn1Shown();
                }
                mHeader.setTitle(title);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {

                // Hides the failure layout once progress passes 50 and no load failure is flagged,
                // e.g. after a successful retry.
                if (!isLoadingFail && newProgress > 50 && mLoadFailLayout.getVisibility() == View.VISIBLE) {
                    mLoadFailLayout.setVisibility(View.GONE);
                }
                // 结束的时候 触发JS方法 表示JS注入结束
                if (newProgress == 100 && mIsInjectJs && Build.VERSION.SDK_INT < 19 && mWebView != null) {// 只在4.4以下走JS桥方案，4.4走原生方案所以不用注入JS方法
                    mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                }
                // Marks the reload as finished at 100 percent.
                if (newProgress >= 100) {
                    isReloadFinish = true;
                }


                // Runs on every progress update and casts the wrapped view to the X5 or system
                // WebView type that matches the kernel in use.
                if (mWebView.isX5Kernel()) {
                    /**始终注入*/
                    NBSWebChromeX5Client.initJSMonitorX5((WebView)view.getWebView(), newProgress);
                }else {
                    /**始终注入*/
                    NBSWebChromeClient.initJSMonitor((android.webkit.WebView) view.getWebView(), newProgress);
                }

            }


            @Override
            public boolean onConsoleMessage(LWebConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }

            // Keeps the callback and opens the image picker. Chooser mode 1 allows multiple images
            // and any other mode allows one. Returning true tells the web view the chooser is
            // handled, so the callback must always get a value. An empty pick delivers null.
            @Override
            public boolean onShowFileChooser(LWebView view, ValueCallback<Uri[]> valueCallback, LWebFileChooserParams fileChooserParams) {
                mLValueCallback = valueCallback;
                SelectMode selectMode = SelectMode.SELECT_MODE_SINGLE;
                if (fileChooserParams.getMode() == 1) {
                    selectMode = SelectMode.SELECT_MODE_MULTIPLE;
                }
                FunctionConfig config = new FunctionConfig.Builder()
                        .setSelectMode(selectMode)
                        .build();
                ImagePicker.getInstance().selectImage(WebViewActivity.this, config, new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> imageList) {
                        if(ListUtils.isEmpty(imageList)){
                            setLValueCallbackValue(null);
                            mLValueCallback = null;
                        }else{
                            Uri[] results = new Uri[imageList.size()];
                            for (int i=0;i<imageList.size();i++){
                                results[i] = Uri.fromFile(new File(imageList.get(i).getDisplayPath()));
                            }
                            setLValueCallbackValue(results);
                            mLValueCallback = null;
                        }
                    }
                });
                return true;
            }
        });


        // Starts with the title extra, which may be null. onReceivedTitle replaces it once the
        // page loads.
        mHeader.setTitle(mTitle);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both branches hide right button 1. Only the shareable branch attaches the share click
        // handler, and onReceivedTitle later shows the button.
        if (!mUrlShareable) {
            mHeader.setRightBtn1Hide();
        } else {
            mHeader.setRightBtn1Hide();
            mHeader.setRightButton1OnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareUrl();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        // Read before the full-screen branch, which uses it as the header's top margin.
        mStatusBarHeight = StatusBarUtils.getStatusBarHeight(this);

        // In full mode the web view fills the root and the header overlays it. The header is moved
        // down by the status bar height, its background is transparent, its title is hidden and it
        // is not clickable.
        if (mIsFull) {
            FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webLayoutParams.setMargins(0, 0, 0, 0);
            // These params replace the ones renderCommentView set earlier, so in full mode the web
            // view has no margins at all.
            mWebView.setLayoutParams(webLayoutParams);

            // 设置透明背景的同时，不覆盖原有按钮等
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, mStatusBarHeight, 0, 0);
            mHeader.setLayoutParams(params);
            mHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
            mHeader.setisClickable(false);
            mHeader.getTitleView().setVisibility(View.GONE);
            StatusBarUtils.setTransparentStatusBar(this);
        } else {
            mHeader.setisClickable(true);
        }

        if (mIsLight) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }
        setTittleColor(mIsLight);

        // A non-blank right text turns the right button into a text button with no icon. Otherwise
        // the right button opens the more-options dialog.
        if (!StringUtils2.isBlankOrNull(mRightText)) {
            mHeader.setRightBtnShown();
            mHeader.getRightBtnImg().setVisibility(View.GONE);

            mHeader.setRightTextString(mRightText);
            mHeader.setRightTextVisibility(View.VISIBLE);
            mHeader.setRightTextBackground(null);

            // The same action string is used twice: as the name of a JS event fired at the page,
            // and as an argument to SystemUtils.parseAction.
            mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mWebView.triggerJsEvent(mRightBtnAction, null);
                    SystemUtils.parseAction(WebViewActivity.this, mRightBtnAction);
                    EventTracker.reportSimpleEvent(getApplicationContext(),"EVENT_VOICE_USERCENTER_PURCHASED_GIFT_CLICK");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showMoreOptionsDialog();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Command 192 results are listened for on the NetworkManager client and command 149 on
        // NetworkState's net core. The 322 listener is added only when an upload starts.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(192, this);
        NetworkState.getNetCore().addNetSceneEndListener(149, this);
        NBSTraceEngine.exitMethod();
    }


    /**
     * Ignored when no chooser callback is pending. Callers clear the field afterward so a callback
     * gets a value only once.
     */
    public void setLValueCallbackValue(Uri[] results) {
        if(mLValueCallback != null){
            mLValueCallback.onReceiveValue(results);
        }
    }
    /**
     * Light mode paints header icons white, otherwise black. It pairs with the status bar choice
     * made just before it.
     */
    private void setTittleColor(boolean isLight) {

        if(isLight){
            mHeader.setAllIconColor(getResources().getColor(R.color.white));
        }else{
            mHeader.setAllIconColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Does nothing before the web view exists. With comments on, the input bar is shown and the
     * web view is inset 40 dp at the bottom for it and 56 dp at the top for the header, e.g. at 3x
     * density 120 px and 168 px. Full mode drops the top inset because the header overlays the
     * page.
     */
    public void renderCommentView() {

        if (mWebView != null) {

            if (mNeedComment) {
                mTxtInput.setVisibility(View.VISIBLE);
                // -1 is LayoutParams.MATCH_PARENT for both width and height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.bottomMargin = ScreenUtils.dpToPx(this, 40);
                params.topMargin = ScreenUtils.dpToPx(this, 56);
                if (mIsFull) {
                    params.topMargin = 0;
                }
                mWebView.setLayoutParams(params);
            } else {

                mTxtInput.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.topMargin = ScreenUtils.dpToPx(this, 56);
                if (mIsFull) {
                    params.topMargin = 0;
                }
                mWebView.setLayoutParams(params);
            }
        }
    }

    /**
     * Restores the top-level draft (type 1, keyed by mTargetId) into the editor on every start.
     * Reply drafts are type 2 and are restored by setReplyCommentDefaultContent.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        mLastUnSendComment = SessionUtils.getSessionContent(mTargetId, 1);
        LzLogger.tag("WebView").i("WebViewActivity test mTargetId=%s,mLastUnSendComment=%s",mTargetId,mLastUnSendComment);
        mEmojiEditor.setText(mLastUnSendComment, true);
    }

    /**
     * The player view comes back only while the comment editor is gone, so the two are never shown
     * together.
     */
    @Override
    public void showBottomPlayerView() {
        if (mEmojiEditor.getVisibility() == View.GONE) {
            super.showBottomPlayerView();
        }
    }

    @Override
    public void hideBottomPlayerView() {
        super.hideBottomPlayerView();
    }

    /**
     * Opens the editor only for a logged-in user on a page with comments on. It swaps the input
     * bar for the editor and hides the player view, and raises the keyboard only when the emoji
     * panel is not already showing.
     */
    private void handleInputBarrageTextClick() {
        if (!gotoLogin()) {
            if (null != mEmojiEditor&&mNeedComment) {
                mEmojiEditor.setVisibility(View.VISIBLE);
                mTxtInput.setVisibility(View.GONE);
                hideBottomPlayerView();
                if (!mEmojiEditor.getEmojiEditorIsShow()) {
                    showSoftKeyboard(mEmojiEditor.getEditTextView());
                }
            }
        }
    }

    /**
     * Closes the editor unless the emoji panel is up; forceHide closes it either way, as onScroll
     * does. The draft is saved before the input bar comes back, so text typed so far is kept.
     */
    private void handleSoftKeyboardClose(boolean forceHide) {
        if (mEmojiEditor!=null&&(!mEmojiEditor.getEmojiEditorIsShow() || forceHide)&&mNeedComment) {
            mEmojiEditor.setVisibility(View.GONE);
            showBottomPlayerView();
            saveUnSendProgramCommentContent();
            mTxtInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the page. After the login check it records the reply target, fills the editor
     * with the reply prefix and any saved draft, then opens the editor.
     */
    public void handleReplyComment(long commentId) {
        LzLogger.tag("WebView").i("WebViewActivity handleReplyComment commentId=%s",commentId);
        if (!gotoLogin()) {
            this.mCurrentReplyCommentId = commentId;
            setReplyCommentDefaultContent();
            handleInputBarrageTextClick();
        }
    }

    /**
     * Upload id from the 322 response, 0 while none is known. It is reset for every new record and
     * every new upload scene. onNotify treats a success notice with no positive id as a failure.
     */
    private long mUploadId;

    /**
     * Shows a confirm dialog. Only the confirm action sends the delete request, whose result comes
     * back in end() under 149.
     */
    public void handleDeleteComment(final long commentId) {
        showPosiNaviDialog(getString(R.string.program_comments_delete_comment_dialog_title), getString(R.string.program_comments_delete_comment_dialog_content), getString(R.string.program_comments_delete_comment_dialog_cancel), getString(R.string.program_comments_delete_comment_dialog_confirm), new Runnable() {
            public void run() {
                sendRemoveCommentScene(commentId);
            }
        });
    }

    /**
     * Saves the editor text minus the reply prefix as a draft: a reply under its comment id with
     * type 2, otherwise under the target id with type 1. Blank text saves nothing, so an earlier
     * draft in that slot stays as it was.
     */
    private void saveUnSendProgramCommentContent() {
        String saveContent = getReplyContent();
        if (!StringUtils2.isBlankOrNull(saveContent)) {
            if (this.mCurrentReplyCommentId > 0L) {
                LzLogger.tag("WebView").i("WebViewActivity test addUnSendContentToStorage commentId=%s,saveContent=%s",this.mCurrentReplyCommentId,saveContent);
                SessionUtils.saveSession(saveContent, this.mCurrentReplyCommentId, 2);
            } else {
                LzLogger.tag("WebView").i("WebViewActivity test addUnSendContentToStorage mTargetId=%s,saveContent=%s",this.mTargetId,saveContent);
                SessionUtils.saveSession(saveContent, this.mTargetId, 1);
            }

        }
    }

    /**
     * Works only when the comment is in the general comments cache; if it is not, the editor is
     * left as it is. Example: if the format gives "Re Ann:", the prefix becomes "Re Ann:  " and a
     * saved draft "hi" is shown as "Re Ann:  hi".
     */
    private void setReplyCommentDefaultContent() {
        GeneralComment comment = ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(mCurrentReplyCommentId);
        if (comment == null) {
            LogUtils.debug("WebViewActivity setReplyCommentDefaultContent comment null");
        } else {
            String unSendContent = SessionUtils.getSessionContent(this.mCurrentReplyCommentId, 2);
            if (comment.simpleUser != null) {
                String strTemp = getResources().getString(R.string.program_comments_default_reply_content_1);
                this.mCurrentReplyDefaultStr = String.format(strTemp, new Object[]{comment.simpleUser.name});
                this.mCurrentReplyDefaultStr = this.mCurrentReplyDefaultStr + "  ";
            }

            if (!StringUtils2.isBlankOrNull(this.mCurrentReplyDefaultStr)) {
                // Passes the prefix's byte length to the edit text as extra bytes, e.g. 9 for "Re
                // Ann:  ".
                this.mEmojiEditor.getEditTextView().setExtraBytes(this.mCurrentReplyDefaultStr.getBytes().length);
            }

            if (StringUtils2.isBlankOrNull(unSendContent)) {
                this.mEmojiEditor.setText(this.mCurrentReplyDefaultStr, true);
            } else {
                this.mEmojiEditor.setText(this.mCurrentReplyDefaultStr + unSendContent, true);
            }

        }
    }

    /**
     * Strips the prefix by length, not by matching text, so the first N characters are removed
     * even if the user edited them. Example: prefix length 9 and text "Re Ann:  hello" gives
     * "hello". Text shorter than the prefix is kept whole, and a blank result becomes null.
     */
    private String getReplyContent() {
        String content = this.mEmojiEditor.getEditText().toString();
        if (!StringUtils2.isBlankOrNull(content) && !StringUtils2.isBlankOrNull(this.mCurrentReplyDefaultStr) && content.length() >= this.mCurrentReplyDefaultStr.length()) {
            content = content.substring(this.mCurrentReplyDefaultStr.length());
        }

        return StringUtils2.isBlankOrNull(content) ? null : content;
    }

    /**
     * Sends the delete, then shows a progress dialog whose cancel action cancels the same scene.
     * end() dismisses the dialog when the 149 result arrives.
     */
    private void sendRemoveCommentScene(long commentId) {
        this.mRemoveProgramCommentScene = new RemoveProgramCommentScene(this.mTargetId, commentId);
        NetworkManager.getInstance().getNetworkClient().send(this.mRemoveProgramCommentScene);
        this.showProgressDialog("", true, new Runnable() {
            public void run() {
                if (WebViewActivity.this.mRemoveProgramCommentScene != null) {
                    NetworkManager.getInstance().getNetworkClient().cancel(WebViewActivity.this.mRemoveProgramCommentScene);
                }

            }
        });
    }

    /**
     * Blank content sends nothing. Otherwise the JSON carries the target and reply ids and is kept
     * in sendContentJson for end(). Any send still pending is cancelled before the new scene is
     * sent.
     */
    private void sendCommentScene(String content) {
        LzLogger.tag("WebView").i("WebViewActivity sendCommentScene commentStr=%s",content);
        if (!StringUtils2.isBlankOrNull(content)) {
            sendContentJson = GeneralCommentUtil.buildCommentJson(content, this.mTargetId, this.mCurrentReplyCommentId);
            if (this.mSendMsgScene != null) {
                NetworkManager.getInstance().getNetworkClient().cancel(this.mSendMsgScene);
            }

            this.mSendMsgScene = ServiceLocator.VoiceServices.voiceModule.getSpecialCommentMsgScene(this.mTargetId, sendContentJson);
            NetworkManager.getInstance().getNetworkClient().send(this.mSendMsgScene);
            this.showProgressDialog("", true, new Runnable() {
                public void run() {
                    if (WebViewActivity.this.mSendMsgScene != null) {
                        NetworkManager.getInstance().getNetworkClient().cancel(WebViewActivity.this.mSendMsgScene);
                    }
                }
            });
        }
    }


    /**
     * Share settings pushed by the page through setJsShareInfo. shareUrl fills in a missing url or
     * title.
     */
    private ConfigShareUrlFunction.JsShareInfo mJsShareInfo;

    /**
     * Created on the first share and reused. It turns share outcomes into shareFinish events for
     * the page.
     */
    private ConfigShareCallback shareCallback;


    /**
     * Fills gaps in the share info from mUrl and the header title. hasWeixinPlatfrom is true when
     * the page gave no platform list or a list containing 21, and false otherwise, e.g. {22, 1}
     * gives false and {21} gives true.
     */
    protected void shareUrl() {
        if (mTargetId > 0) {
            JSONObject data = new JSONObject();
            try {
                data.put("id", mTargetId);
            } catch (Exception e) {
                LzLogger.tag("WebView").e(e);
            }
            UmsAgent.a(WebViewActivity.this, "EVENT_INTERNAL_BROWSER_SHARE", data.toString(), 1);
        } else {
            UmsAgent.a(WebViewActivity.this, "EVENT_INTERNAL_BROWSER_SHARE", "targitId", 1);
        }
        if (mJsShareInfo == null) {
            mJsShareInfo = new ConfigShareUrlFunction.JsShareInfo();
            mJsShareInfo.url = mUrl;
            mJsShareInfo.title = mHeader.getTitle();
        } else {
            if (StringUtils2.isBlankOrNull(mJsShareInfo.title)) {
                mJsShareInfo.title = mHeader.getTitle();
            }
            if (StringUtils2.isBlankOrNull(mJsShareInfo.url)) {
                mJsShareInfo.url = mUrl;
            }
        }
        boolean hasWeixinPlatfrom = true;
        if (mJsShareInfo.platforms != null && mJsShareInfo.platforms.length > 0) {
            hasWeixinPlatfrom = false;
            for (int platform : mJsShareInfo.platforms) {
                if (platform == 21) {
                    hasWeixinPlatfrom = true;
                    break;
                }
            }
        }

        // Uses the platforms the page listed, falling back to every platform when the list maps to
        // none.
        ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms(mJsShareInfo.platforms);
        if (platforms == null || platforms.length == 0) {
            platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
        }

        if (shareCallback == null) {
            shareCallback = new ConfigShareCallback();
        }
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(shareCallback);
        // The share title and message come from showTitle and showSubtitle, not from title and
        // desc.
        ThirdPlatformHelper.getPlatformManager().share(WebViewActivity.this,
                platforms,
                new UrlShareData(WebViewActivity.this, mJsShareInfo.url, mJsShareInfo.title, mJsShareInfo.desc, mJsShareInfo.imageUrl) {
                    @Override
                    public String getShareTitle() {
                        return mJsShareInfo.showTitle;
                    }

                    @Override
                    public String getShareMsg() {
                        return mJsShareInfo.showSubtitle;
                    }
                },
                false,
                hasWeixinPlatfrom
        );
    }

    /**
     * Shareable pages get refresh and open-in-browser; other pages get refresh only.
     */
    private void showMoreOptionsDialog() {
        final String[] items = mUrlShareable ? new String[]{
                getString(R.string.refresh),
                getString(R.string.open_in_other_browser),
        } : new String[]{
                getString(R.string.refresh),
        };
        new CommonDialogBuilder(WebViewActivity.this,
                CommonDialog.showListDialog(WebViewActivity.this,
                        getString(R.string.browser_more_title),
                        items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The choice is matched by its text, not its index. Refresh works
                                // by clicking the load-failure retry view. The browser intent adds
                                // CATEGORY_BROWSABLE, and a failure to start it, such as no
                                // browser, is only logged.
                                if (i < items.length) {
                                    if (getString(R.string.refresh).equals(items[i])) {
                                        mLoadFaillTV.performClick();
                                    } else if (getString(R.string.open_in_other_browser).equals(items[i])) {
                                        UmsAgent.b(WebViewActivity.this, "EVENT_INTERNAL_BROWSER_OPEN");
                                        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                                        openBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
                                        try {
                                            startActivity(openBrowser);
                                        } catch (Exception e) {
                                            LzLogger.tag("WebView").e(e);
                                        }
                                    }
                                }
                            }
                        })
        ).show();
    }

    /**
     * Runs super.onDestroy first, then the registered callbacks. After that it unregisters, stops
     * any upload and recording, detaches listeners from the editor and web view, cancels pending
     * scenes, and removes the observers and net listeners added here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LzLogger.tag("WebView").i("WebViewActivity onDestroy");
        // Each callback added by addLifecycleCallback is told once.
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (null != mITUploadActivityVoiceScene) {
            mITUploadActivityVoiceScene.cancelUpload();
        }

        if (null != mLAudioRecordClient) {
            mLAudioRecordClient.unbindRecordService(this);
        }

        if (null != mEmojiEditor) {
            mEmojiEditor.setOnSendListener(null);
        }
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
        }
        IRecordManagerService recordModuleService = ServiceLocator.RecordServices.recordManager;
        // Type-1 pages tear down the record replay. Other pages stop a running recording without
        // uploading, stop replay playback, and clear the record-activity flag.
        if (mActivityType == 1) {
            recordModuleService.destoryAudioRecordReplay();
        } else if (null != recordModuleService) {
            if (recordModuleService.isRecording()) {
                stopRecord(false);
            }

            if (recordModuleService.getAudioReplayIsPlaying()) {
                recordModuleService.getAudioRecordReplay().stop();
            }

            recordModuleService.setRecordActivityCreated(false);
        }
        // Pending delete, send and upload scenes are cancelled so their results no longer reach
        // this activity.
        if (mRemoveProgramCommentScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mRemoveProgramCommentScene);
        }

        if (mSendMsgScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mSendMsgScene);
        }

        if (mITUploadActivityVoiceScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mITUploadActivityVoiceScene);
        }

        // The upload observers were added by sendUploadActivityVoiceScene. Removing them here
        // covers the case where an upload was never started.
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_err", this);
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_succ", this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(192, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(322, this);
        NetworkState.getNetCore().removeNetSceneEndListener(149,this);


    }

    /**
     * The content argument is not used. The text sent is the editor text minus the reply prefix,
     * trimmed. Nothing is sent when it is blank or mTargetId is 0, and a logged-out user is sent
     * to login instead.
     */
    @Override
    public void onSend(CharSequence content) {
        UmsAgent.b(this, "EVENT_TOPIC_COMMENT_SEND");
        UmsAgent.b(this, "EVENT_PROGRAM_COMMENT_LIST_SEND_MESSAGE");
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            intentForLogin();
        } else {
            String sendMsg = getReplyContent();
            if (!StringUtils2.isBlankOrNull(sendMsg) && mTargetId != 0) {
                sendCommentScene(sendMsg.trim());
            }
        }
    }

    /**
     * Scrolling the page while the editor is open closes the keyboard and forces the editor shut,
     * even with the emoji panel showing.
     */
    @Override
    public void onScroll(int scrollX, int scrollY) {
        if (mEmojiEditor.getVisibility() == View.VISIBLE) {
            hideSoftKeyboard();
            handleSoftKeyboardClose(true);
        }
    }

    /**
     * Runs after a successful send. The draft slot is deleted before mCurrentReplyCommentId is
     * cleared, because that id decides which slot to delete. Then the hint, reply prefix, extra
     * bytes and editor text are reset.
     */
    private void resetCommentInput() {
        if (mCurrentReplyCommentId > 0) {
            SessionUtils.deleteSession(mCurrentReplyCommentId, 2);
        } else {
            SessionUtils.deleteSession(mTargetId, 1);
        }
        mEmojiEditor.setHint(getResources().getString(R.string.program_comments_hint));
        mCurrentReplyCommentId = 0;
        mCurrentReplyDefaultStr = null;
        mEmojiEditor.getEditTextView().setExtraBytes(0);
        mEmojiEditor.clearContent();
        mLastUnSendComment = "";
    }

    /**
     * The base class handles each result first. A result counts as delivered when errorType is 0
     * or 4 and errorCode is below 246. Example: type 0 with code 300 fails and type 4 with code 0
     * passes. Failures go to defaultEnd for 149 and 192 and to uploadFail for 322.
     */
    @Override
    public void end(int errorType, int errorCode, String errorMsg, NetScene scene) {
        super.end(errorType, errorCode, errorMsg, scene);
        LogUtils.debug("WebViewActivity end errType =%s,errCode = %s,scene=%s", errorType, errorCode, scene);
        LzLogger.tag("WebView").i("WebViewActivity end errType =%s,errCode = %s,scene=%s", errorType, errorCode, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 149:
                    // The progress dialog from sendRemoveCommentScene is closed before the outcome
                    // is checked, so it closes on both success and failure.
                    dismissProgressDialog();
                    if ((errorType != 0 && errorType != 4) || errorCode >= 246) {
                        defaultEnd(errorType, errorCode, errorMsg, scene);
                        return;
                    }
                    // Rcode 0 removes the comment using the id from the original request. Rcode 1
                    // shows the special_comments_program_delete message and rcode 2 a
                    // permission-denied toast. Any other rcode, or a response without one, shows
                    // nothing.
                    RemoveProgramCommentScene removeScene = (RemoveProgramCommentScene) scene;
                    RemoveProgramCommentRequest removeRequest = (RemoveProgramCommentRequest) removeScene.request.getRequest();
                    LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment removeResponse = ((RemoveProgramCommentResponse) removeScene.request.getResponse()).response;
                    if (removeResponse != null && removeResponse.hasRcode()) {
                        switch (removeResponse.getRcode()) {
                            case 0:
                                LzLogger.tag("WebView").i("WebViewActivity end op=%d, commentId=%d",149,removeRequest.commentId);
                                this.handleDeleteCommentSuccess(removeRequest.commentId);
                                break;
                            case 1:
                                ToastUtils.showLongToast(this, this.getResources().getString(R.string.special_comments_program_delete));
                                return;
                            case 2:
                                ToastUtils.showLongToast(this, this.getResources().getString(R.string.rcode_permission_denied));
                        }
                    }
                    break;
                case 322:
                    if ((errorType != 0 && errorType != 4) || errorCode >= 246) {
                        uploadFail(VOICE_IDENTIFY_UPLOAD_FAIL);
                        return;
                    }
                    // Only the current upload scene counts. An rcode of 0 stores the upload id and
                    // tells the page uploadStart. Any other rcode sends the page nothing.
                    if (scene == mITUploadActivityVoiceScene) {
                        LZAsyncUploadPtlbuf.ResponseUploadActivityVoice uploadResponse = ((UploadActivityVoiceResponse) ((ITUploadActivityVoiceScene) scene).request.getResponse()).responseUploadActivityVoice;
                        if (uploadResponse != null && uploadResponse.getRcode() == 0) {
                            mUploadId = uploadResponse.getUploadId();
                            LzLogger.tag("WebView").i("WebViewActivity end op=%d, uploadid=%d", 322, mUploadId);
                            uploadStart();
                        }
                    }
                    break;
                case 192:
                    this.dismissProgressDialog();
                    if ((errorType != 0 && errorType != 4) || errorCode >= 246) {
                        this.defaultEnd(errorType, errorCode, errorMsg, scene);
                        return;
                    }
                    // Only the current send scene counts. The server prompt is shown for any
                    // response. Rcodes 0 and 7 build a local comment, pass it to the page and
                    // reset the input, with toasts that differ between 0 and 7. Rcodes 1 and 3
                    // show their own toasts, and any other rcode shows only the prompt.
                    if (scene == this.mSendMsgScene) {
                        LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgScene) scene.reqResp.getResponse()).response;
                        if (response != null) {
                            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                        }
                        GeneralComment comment;

                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                case 7:
                                    comment = new GeneralComment();
                                    if (response.hasMsgId()) {
                                        comment.id = response.getMsgId();
                                    }

                                    comment.targetId = this.mTargetId;
                                    SessionDBHelper sessionHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                                    if (sessionHelper.isLoggedIn()) {
                                        long uid = sessionHelper.getUid();
                                        comment.simpleUser = new SimpleUser(uid);
                                    }

                                    // Creation time in seconds, e.g. 1,600,000,000,500 ms becomes
                                    // 1,600,000,000.
                                    comment.createTime = (int) (System.currentTimeMillis() / 1000L);

                                    JSONObject json;
                                    try {
                                        json = new JSONObject(sendContentJson);
                                        LzLogger.tag("WebView").i("WebViewActivity end op=%d, json=%s", 192, json);
                                        if (json.has("content")) {
                                            comment.content = json.getString("content");
                                        }

                                        if (json.has("toUser")) {
                                            long toUserId = json.getLong("toUser");
                                            if (toUserId > 0L) {
                                                comment.toUser = new SimpleUser(toUserId);
                                            }
                                        }

                                        // The reply's origin id and text are filled only when the
                                        // comment replied to is still in the general comments
                                        // cache.
                                        GeneralComment toComment;
                                        if (json.has("toComment")) {
                                            long toCommentId = json.getLong("toComment");
                                            toComment = ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(toCommentId);
                                            if (toComment != null) {
                                                comment.originId = toComment.id;
                                                comment.originContent = toComment.content;
                                            }
                                        }
                                    } catch (JSONException jsonException) {
                                        // A parse failure is only logged. The comment is still
                                        // sent to the page with whatever fields were filled before
                                        // the error.
                                        LzLogger.tag("WebView").e(jsonException);
                                    }

                                    // The page is updated before resetCommentInput clears the
                                    // reply state.
                                    this.handleSendCommentSuccess(comment);
                                    this.resetCommentInput();
                                    if (response.getRcode() == 0) {
                                        ToastUtils.showLongToast(this, this.getResources().getString(R.string.program_comments_send_success));
                                    } else if (response.getRcode() == 7) {
                                        ToastUtils.showLongToast(this, this.getResources().getString(R.string.program_comments_send_success_and_skin_miss));
                                    }
                                    break;
                                case 1:
                                    ToastUtils.showLongToast(this, this.getResources().getString(R.string.special_comments_program_delete));
                                    return;
                                case 3:
                                    ToastUtils.showLongToast(this, this.getResources().getString(R.string.send_special_comment_too_frequent_tip));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return;
        }

    }

    /**
     * The two keys are observed only after an upload scene is sent. An error notice reports
     * UPLOAD_FAIL (3). A success notice reports uploadFinish only once end() has stored a positive
     * upload id, and otherwise reports a failure.
     */
    @Override
    public void onNotify(String key, Object data) {
        super.onNotify(key, data);
        LzLogger.tag("WebView").i("WebViewActivity key=%s mUploadId=%s",key,mUploadId);
        if ("upload_voice_identify_err".equals(key)) {
            uploadFail(VOICE_IDENTIFY_UPLOAD_FAIL);
        } else if ("upload_voice_identify_succ".equals(key)) {
            if (mUploadId > 0) {
                uploadFinish(mUploadId);
            } else {
                uploadFail(VOICE_IDENTIFY_UPLOAD_FAIL);
            }
        }
    }

    /**
     * Fires payFinish only when there is a non-zero order id and a non-blank udid. The order id is
     * sent as a string, e.g. 42 becomes "42", and status is "success" or "failed".
     */
    public void triggerPayFinishJs(boolean isSuccess, long orderId, String udid) {
        if (orderId != 0 && !StringUtils2.isBlankOrNull(udid)) {
            JSONObject data = new JSONObject();
            try {
                data.put("status", isSuccess ? "success" : "failed")
                        .put("orderId", "" + orderId)
                        .put("udid", udid);
                if (mWebView != null) {
                    mWebView.triggerJsEvent("payFinish", data.toString());
                }
                LzLogger.tag("WebView").i("WebViewActivity triggerJsEvent payFinish, json=%s",data);
            } catch (JSONException e) {
                LzLogger.tag("WebView").e("WebViewActivity occur exception, e=%s",e.toString());
            }
        }
    }

    /**
     * Builds a script that calls _triggerEventsByNameAndArg('comment:success',
     * {"action":"add","comment":...}) with the comment JSON inserted directly as an object
     * literal. Nothing happens when the web view or the comment is null.
     */
    private void handleSendCommentSuccess(GeneralComment comment) {
        if (mWebView != null && comment != null) {
            JSONObject json = comment.toJson();
            LogUtils.debug("WebViewActivity handleSendCommentSuccess json=%s", json);
            LzLogger.tag("WebView").i("WebViewActivity handleSendCommentSuccess json=%s", json);
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',"
                    + "{\"action\":\"add\",\"comment\":" + json + "})");
            LzLogger.tag("WebView").i("WebViewActivity loadJavaScriptString javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',"
                    + "{\"action\":\"add\",\"comment\":" + json + "})");
        }
    }

    /**
     * Returns the type from the last startRecordInternal, 0 before any recording.
     */
    public int getActivityRecordType() {
        return mActivityType;
    }

    /**
     * Asks for RECORD_AUDIO at runtime and starts recording only in the granted callback. A denial
     * leads to nothing here.
     */
    public void startRecord(int activityType, StartRecordVoiceFunction.Config config) {
        PermissionManager.with(this).runtime().overOnce().permission("android.permission.RECORD_AUDIO").onGranted(p -> {
            startRecordInternal(activityType, config);
        }).start();
    }

    /**
     * Clears all state from the previous take first: it cancels the upload, stops voice playback
     * and the live player, removes the upload observers, clears search storage, stops pending
     * uploads, and resets the upload flag and id. Then it starts the type-1 client path or the
     * record manager path.
     */
    protected void startRecordInternal(int activityType, StartRecordVoiceFunction.Config config) {
        LogUtils.debug("startRecord activityType=%s", activityType);
        if (null != mITUploadActivityVoiceScene) {
            mITUploadActivityVoiceScene.cancelUpload();
            mITUploadActivityVoiceScene = null;
        }
        mActivityType = activityType;

        ServiceLocator.VoiceServices.mediaPlayer.stop(false);
        ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
        // Removing these keeps a notice from the previous upload from being reported against the
        // new take. They are added again when the next upload is sent.
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_err", this);
        NotificationCenter.getInstance().removeObserver("upload_voice_identify_succ", this);
        AppDbManager.getInstance().getDatabase().getSearchStorage().clearAll();
        UploadManager2.getInstance().stopUploads();
        isNeedUpload = false;
        mUploadId = 0;
        IRecordManagerService recordModuleService = ServiceLocator.RecordServices.recordManager;
        // Type 1 writes to identify.aac under PathUtils.externalRootPath. Its start and finish
        // reach the page through mAudioRecordListener.
        if (mActivityType == 1) {
            if (mLAudioRecordClient == null) {
                mLAudioRecordClient = ServiceLocator.RecordServices.recordModule.getLAudioRecordClient(this, mAudioRecordListener);
            }
            mLAudioRecordClient.startAudio(0L, PathUtils.externalRootPath + "identify.aac");
        } else if (recordModuleService != null) {
            // Most callbacks only log. The ones that act are stop-finished, which uploads; channel
            // forbidden, which shows an exit dialog; and background music finished, which stops
            // the recording.
            recordModuleService.setRecordListner(new RecordManagerListener() {
                public void stopRecording() {
                    LogUtils.debug("stopRecording");
                }

                // Posted to the main thread, where isNeedUpload is read when the runnable runs.
                // The duration is cut to whole seconds, e.g. 12,345 ms becomes 12.
                public void onRecordStopFinished() {
                    LogUtils.debug("onRecordStopFinished startUpload");
                    ThreadUtils.MainHandler.post(new Runnable() {
                        public void run() {
                            if (isNeedUpload) {
                                sendUploadActivityVoiceScene(mActivityType, getH5RecordFilePath(), (int) (recordModuleService.getRecordMillisecond() / 1000L));
                            }
                        }
                    });
                }

                public void onRecordCancelFinished() {
                    LogUtils.debug("onRecordCancelFinished");
                }

                public void onRecordChannelWhiffMic() {
                    LogUtils.debug("onRecordChannelWhiffMic");
                }

                // After 200 ms it shows a dialog whose only action cancels the record, stops with
                // the current upload flag and closes the page.
                public void recordChannelHasBeenForbidden() {
                    LogUtils.debug("recordChannelHasBeenForbidden");
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        public void run() {
                            showDialog(getResources().getString(R.string.record_channel_forbidden_error_title),
                                    getResources().getString(R.string.record_channel_forbidden_error),
                                    "退出",
                                    new Runnable() {
                                        public void run() {
                                            recordModuleService.cancelRecord();
                                            stopRecord(isNeedUpload);
                                            finish();
                                        }
                                    }, false);
                        }
                    }, 200);
                }

                public void onRecordChannelRecordingError() {
                    LogUtils.debug("onRecordChannelRecordingError");
                }

                public void onInitFinishListener(boolean succ) {
                    LogUtils.debug("onInitFinishListener succ=%s", succ);
                }

                public void onVolumeChanged(float volume) {
                    LogUtils.debug("onVolumeChanged volume=%s", volume);
                }

                public void onAddVolumeData(float addVolume) {
                    LogUtils.debug("onAddVolumeData volume=%s", addVolume);
                }

                public void onAddMicVolume(float volume) {
                    LogUtils.debug("onAddMicVolume volume=%s", volume);
                }

                public void onUpDataMusic(long difMusicTime, long currentMusicTime, boolean isPlay) {
                    LogUtils.debug("onUpDataMusic length=%s,position=%s,isFirst=%s", difMusicTime, currentMusicTime, isPlay);
                }

                public void onUsbRecording() {
                    LogUtils.debug("onUsbRecording");
                }

                public void onRecordFileLostError() {
                    LogUtils.debug("onRecordFileLostError");
                }

                public void onOpenMediaError() {
                    LogUtils.debug("onOpenMediaError");
                }

                public void onInitMediaError() {
                    LogUtils.debug("onInitMediaError");
                }

                public void onOutOfMemoryError() {
                    LogUtils.debug("onOutOfMemoryError");
                }

                public void onMusicFileNonExist() {
                    LogUtils.debug("onMusicFileNonExist");
                }

                public void onPlayEffect() {
                    LogUtils.debug("onPlayEffect");
                }

                public void onEffectPlayFinished() {
                    LogUtils.debug("onEffectPlayFinished");
                }

                public void onPauseEffect() {
                    LogUtils.debug("onPauseEffect");
                }

                public void onPlayBgMusic() {
                    LogUtils.debug("onPlayBgMusic");

                }

                public void onPauseBgMusic() {
                    LogUtils.debug("onPauseBgMusic");
                }

                // When the background music ends, the take ends too, and is uploaded only if
                // stopRecord had already asked for it.
                public void onBgMusicPlayFinished() {
                    LogUtils.debug("onBgMusicPlayFinished");
                    stopRecord(isNeedUpload);
                }
            });

            // Any earlier take at the h5record path is deleted before the record manager is
            // pointed at it, with no continue-recording file. A delete error is only logged.
            try {
                FileUtils.deleteFile(this.getH5RecordFilePath());
            } catch (Exception ioException) {
                LzLogger.tag("WebView").e(ioException);
            }

            recordModuleService.setRecordActivityCreated(true);
            recordModuleService.setRecordFilePathAndContinueRecordFilePath(this.getH5RecordFilePath(), null);
            LogUtils.debug("playBgMusic getH5RecordFilePath=%s", this.getH5RecordFilePath());
            LzLogger.tag("WebView").i("WebViewActivity playBgMusic getH5RecordFilePath=%s", this.getH5RecordFilePath());
            // The mic is opened first. Background music plays only when a config is given, its
            // material has a downloaded file, and song info can be read; otherwise recording goes
            // ahead without music.
            H5RecordHelper.openMic();
            if (config != null) {
                Download songInfo = MaterialDownloadManager.getInstance().getDownload(config.materialId);
                SongInfo songInfo2;
                if (songInfo != null && !StringUtils2.isBlankOrNull(songInfo.filePath)) {
                    MediaMetadataRetriever recordSoundType = new MediaMetadataRetriever();
                    songInfo2 = SongInfo.getSongInfo(recordSoundType, songInfo.filePath);
                    if (songInfo2 != null) {
                        H5RecordHelper.playBgMusic(songInfo2, config.bgmVolume, config.bgmDelay);
                    }
                }
            }

            // The record manager path tells the page recordStart here. The type-1 path does it
            // from onRecordStart instead.
            recordModuleService.setRecordSoundType("RECORD_SOUND_CONSOLE_KTV");
            //开始录音
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", "recordStart");
                loadJavaScriptRecordStateChangeString(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * The upload flag is stored first because the finish callbacks read it later. Type 1 stops the
     * client, and its result arrives in onRecordFinish. The other path pauses recording, shuts the
     * mic, music and effects, stops the mix client, resets the timer, and sends recordFinish to
     * the page at once.
     */
    public void stopRecord(boolean needUpload) {
        LogUtils.debug("stopRecord needUpload=%s", needUpload);
        isNeedUpload = needUpload;
        if (mActivityType == 1) {
            if (null != mLAudioRecordClient) {
                mLAudioRecordClient.stopAudio();
            }
        } else {
            IRecordManagerService recordModuleService = ServiceLocator.RecordServices.recordManager;
            recordModuleService.pauseAudioRecord();
            if (recordModuleService.isOpenMic()) {
                recordModuleService.closeMic();
            }

            if (recordModuleService.isBgMusicPlaying()) {
                recordModuleService.pauseBgMusic();
            }

            if (recordModuleService.isAudioEffectPlaying()) {
                recordModuleService.pauseAudioEffect();
            }
            if (recordModuleService.getAudioMixClient() != null) {
                recordModuleService.getAudioMixClient().stopRecord();
            }
            recordModuleService.resetRecordTimer();
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", "recordFinish");
                loadJavaScriptRecordStateChangeString(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates the h5record directory on each call, so callers can write to the returned path
     * directly. A failure to create it is only logged.
     */
    public String getH5RecordFilePath() {
        // The app's internal files directory is the default. When external storage is writable,
        // PathUtils.filesPath is used instead. The recording always lives at
        // <base>h5record/h5recording.aac.
        String path = AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
        if (DeviceUtils.isExternalStorageWritable()) {
            path = PathUtils.filesPath;
        }

        try {
            FileUtils.createDirectory(path + "h5record/");
        } catch (Exception e) {
            LzLogger.tag("WebView").e(e);
        }

        return path + "h5record/h5recording.aac";
    }

    /**
     * Registers the h5record take as an upload file using the current time in seconds and the
     * record manager's duration in seconds, e.g. 30,900 ms gives 30. Only the returned id is
     * logged.
     */
    private void saveRecordFileWithFileName(final String fileName) {
        String fileSavePath = getH5RecordFilePath();
        LzLogger.tag("WebView").i("WebViewActivity getH5RecordFilePath fileSavePath=%s",fileSavePath);
        int currentRecordTime = (int) (System.currentTimeMillis() / 1000L);
        IRecordManagerService recordModuleService = ServiceLocator.RecordServices.recordManager;
        long id = ServiceLocator.RecordServices.recordModule.createUploadFile(AudioMixClient.recordStatusPath,
                fileSavePath,
                0L,
                0L,
                fileName,
                currentRecordTime,
                (int) (recordModuleService.getRecordMillisecond() / 1000L),
                recordModuleService.getRecordSoundType()
        );
        LzLogger.tag("WebView").i("WebViewActivity getUploadId id=%d",id);

    }



    /**
     * Platform and data for an image share that may have to wait through an authorize round trip.
     */
    private static class ImageShareHolder {
        ThirdPlatform mPlatform;
        HashMap<String, String> mShareData;
    }

    /**
     * Set on the UI thread before sharing or authorizing. shareImage() uses it and clears it, and
     * an authorize cancel or failure also clears it.
     */
    private ImageShareHolder mImageShareHolder;

    /**
     * Accepts platforms 22, 23 and 1 only and returns false for others or for an unknown platform.
     * It returns true as soon as the work is queued, before any share result. The image is
     * prepared on the IO executor, and the share or authorize step runs on the UI thread.
     */
    public boolean shareImage(final String data, final String text, final int platform) {

        Log.d("shareImage", String.format("size %d, text %s, platform %d", data.length(), text, platform));
        LzLogger.tag("WebView").i("WebViewActivity >> " + String.format("size %d, text %s, platform %d", data.length(), text, platform));
        boolean ret = false;
        if (platform == 22
                || platform == 23
                || platform == 1) {
            boolean isShareWeixin = (platform == 22
                    || platform == 23);

            final ThirdPlatform plat = ThirdPlatformHelper.getPlatformManager().getPlatform(platform);
            if (plat == null) {
                LzLogger.tag("WebView").i("WebViewActivity >> share plat null");
            } else {
                ret = true;
                // For 22 and 23 the image data goes through ImageUtils.compressToBytes with a
                // limit argument of 1,048,576 and is handed over through
                // WXEntryActivity.sBigBitmapByteArr. Other platforms Base64-decode the data and
                // get a thumbnail from compressToBase64 with a limit argument of 32 * 1024.
                ThreadExecutor.IO.execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] dataByte;

                        if (isShareWeixin) {
                            dataByte = ImageUtils.compressToBytes(data, 1024 * 1024);
                        } else {
                            dataByte = Base64.decode(data, Base64.DEFAULT);
                        }
                        HashMap<String, String> shareData = new HashMap<>();
                        if (isShareWeixin) {
                            WXEntryActivity.sBigBitmapByteArr = dataByte;
                        } else {
                            String imgThumbData = ImageUtils.compressToBase64(data, dataByte, 32 * 1024);
                            if (imgThumbData != null) {
                                shareData.put("imageData", imgThumbData);
                            }
                        }
                        if (!StringUtils2.isBlankOrNull(text)) {
                            shareData.put("text", text);
                        }
                        // Platform 1 also gets the original data string under imageRawData.
                        if (platform == 1) {
                            shareData.put("imageRawData", data);
                        }

                        shareData.put("SHARE_TYPE", "image");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("shareImage", "isShareWeixin " + isShareWeixin);
                                final Context context = getApplicationContext();
                                // Success, failure and cancel become shareFinish status codes 0, 1
                                // and 2, the same values ConfigShareCallback uses. Only success
                                // and failure show a toast.
                                plat.setOnSharedListener(new ThirdPlatform.OnSharedListener() {
                                    @Override
                                    public void onSharedSuccess(int platform, String platformUrl) {
                                        ToastUtils.showShortToast(context, R.string.toast_share_succ);
                                        triggerShareFinishJs(0);
                                    }

                                    @Override
                                    public void onSharedFailed(int platform, String msg) {
                                        ToastUtils.showShortToast(context, R.string.toast_share_fail);
                                        triggerShareFinishJs(1);
                                    }

                                    @Override
                                    public void onSharedCancel(int platform, String msg) {
                                        triggerShareFinishJs(2);
                                    }
                                });

                                mImageShareHolder = new ImageShareHolder();
                                mImageShareHolder.mPlatform = plat;
                                mImageShareHolder.mShareData = shareData;

                                // Authorize only when the platform neither shares through its
                                // client nor is already valid. This activity receives the result,
                                // and onAuthorizeSucceeded continues with shareImage().
                                if (!plat.isUseClientToShare()
                                        && !plat.isValid()) {
                                    Log.d("shareImage", "authorize begin");
                                    LogUtils.debug("shareImage auth");
                                    plat.authorize(WebViewActivity.this, WebViewActivity.this);
                                } else {
                                    Log.d("shareImage", "ashareImage share begin");
                                    LogUtils.debug("shareImage share begin");
                                    shareImage();
                                }
                            }

                        });
                    }
                });
            }
        }

        return ret;
    }

    /**
     * Shares the pending image if both parts are present. The holder is cleared either way, so a
     * second call does nothing.
     */
    private void shareImage() {
        if (mImageShareHolder != null) {
            if (mImageShareHolder.mPlatform != null && mImageShareHolder.mShareData != null) {
                ToastUtils.showShortToast(this, R.string.toast_share_ongoing);
                Log.d("shareImage", "mImageShareHolder.mPlatform.share");
                mImageShareHolder.mPlatform.share(this, mImageShareHolder.mShareData);
            }
        }

        mImageShareHolder = null;
    }

    /**
     * The upload id is sent as a string, e.g. {"status":"uploadStart","uploadId":"987"}. JSON
     * errors are only logged.
     */
    private void uploadStart() {
        LzLogger.tag("WebView").i("WebViewActivity >> uploadStart");
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", "uploadStart");
            obj.put("uploadId", String.valueOf(mUploadId));
            LzLogger.tag("WebView").i("WebViewActivity >> uploadStart, json=%s",obj);
            loadJavaScriptRecordStateChangeString(obj.toString());
        } catch (Exception e) {
            LzLogger.tag("WebView").e("WebViewActivity >> %s", e.getMessage());
        }
    }

    /**
     * Reports a finished upload with errorCode 0, e.g.
     * {"status":"uploadFinish","uploadId":"987","errorCode":0}.
     */
    private void uploadFinish(long uploadId) {
        LzLogger.tag("WebView").i("WebViewActivity uploadFinish uploadId=%s",uploadId);
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", "uploadFinish");
            obj.put("uploadId", String.valueOf(uploadId));
            obj.put("errorCode", 0);
            LzLogger.tag("WebView").i("WebViewActivity >> uploadFinish, json=%s",obj);
            loadJavaScriptRecordStateChangeString(obj.toString());
        } catch (Exception e) {
            LzLogger.tag("WebView").e("WebViewActivity >> %s", e.getMessage());
        }

    }

    /**
     * Uses the current mUploadId, which is 0 when the failure comes before the server assigned
     * one, e.g. {"status":"failed","uploadId":"0","errorCode":3}.
     */
    private void uploadFail(int error) {
        LzLogger.tag("WebView").i("WebViewActivity uploadFail errCode=%s",error);
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", "failed");
            obj.put("uploadId", String.valueOf(mUploadId));
            obj.put("errorCode", error);
            LzLogger.tag("WebView").i("WebViewActivity >> uploadFail, json=%s",obj);
            loadJavaScriptRecordStateChangeString(obj.toString());
        } catch (Exception e) {
            LzLogger.tag("WebView").e("WebViewActivity >> %s", e.getMessage());
        }

    }
    /**
     * Posts to the UI thread so record callbacks on other threads can use it, and skips the call
     * if the web view is gone. The JSON is inserted directly as the event argument.
     */
    private void loadJavaScriptRecordStateChangeString(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('recordStateChange'," + json + ")");
                }
            }
        });
    }

    /**
     * POSTING mode runs this on the poster's thread, and the JS event is fired from that thread.
     * The event's index is sent as the status.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMaterialChangeEvent(MaterialEntry event) {
        updateStatus(event.material.materialId, event.index);
    }

    /**
     * Sends downloadMaterial:status with the material id and the status as a string, e.g. status 2
     * becomes "2".
     */
    private void updateStatus(String id, int status) {
        HashMap<String, String> result = new HashMap<>();
        result.put("materialId", id);
        result.put("status", String.valueOf(status));
        LogUtils.debug("updateStatus result=%s", new Gson().toJson(result));
        LzLogger.tag("WebView").i("WebViewActivity >> updateStatus result=%s", new Gson().toJson(result));
        if (this.mWebView != null) {
            this.mWebView.triggerJsEvent("downloadMaterial:status", new Gson().toJson(result));
        }
    }

    /**
     * Every DefaultNavigationService event on the bus uploads the page's take: for type 1 the audio
     * record client's with its own length, otherwise the H5 recording with the record manager's
     * current duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendUploadActivityVoiceScene(DefaultNavigationService event) {
        // mRecordFilePath and mRecordMillis are set only by an onRecordFinish with errorCode -1.
        // Before that, a null path and 0 seconds are passed.
        if (mActivityType == 1) {
            sendUploadActivityVoiceScene(mActivityType, mRecordFilePath, (int) (mRecordMillis / 1000L));
        } else {
            sendUploadActivityVoiceScene(mActivityType, getH5RecordFilePath(), (int) (ServiceLocator.RecordServices.recordManager.getRecordMillisecond() / 1000L));
        }
    }

    /**
     * The previous upload is cancelled both at the scene and at the network client. mUploadId is
     * reset so a later success notice cannot reuse an old id.
     */
    private void sendUploadActivityVoiceScene(final int activityType, final String recordFilePath, final int second) {
        LogUtils.debug("sendUploadActivityVoiceScene");
        if (mITUploadActivityVoiceScene != null) {
            mITUploadActivityVoiceScene.cancelUpload();
            NetworkManager.getInstance().getNetworkClient().cancel(mITUploadActivityVoiceScene);
        }
        mITUploadActivityVoiceScene = ITUploadActivityVoiceScene.create(activityType, recordFilePath, second);
        mUploadId = 0;
        // When create returns null, nothing is sent and no listeners are added, so the page hears
        // nothing about this upload.
        if (mITUploadActivityVoiceScene != null) {
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(322, this);
            NotificationCenter.getInstance().addObserver("upload_voice_identify_err", this);
            NotificationCenter.getInstance().addObserver("upload_voice_identify_succ", this);
            NetworkManager.getInstance().getNetworkClient().send(mITUploadActivityVoiceScene);
        }
    }


    /**
     * Callbacks for the type-1 record client. They turn its events into recordStateChange events
     * and, when requested, an upload.
     */
    private AudioRecordListener mAudioRecordListener = new AudioRecordListener() {
        @Override
        public void onRecordStart() {
            LogUtils.debug("onRecordStart");
            LzLogger.tag("WebView").i("WebViewActivity onRecordStart");
            //开始录音
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", "recordStart");
                loadJavaScriptRecordStateChangeString(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecordStop() {
            LogUtils.debug("onRecordStop");
            LzLogger.tag("WebView").i("WebViewActivity onRecordStop");
        }

        // The seconds argument is used as milliseconds: it is stored in mRecordMillis and divided
        // by 1000 for the upload, e.g. 8,500 gives 8. An errorCode of -1 is the only case handled
        // as a finished take.
        @Override
        public void onRecordFinish(final int errorCode, final long seconds, final String filePath) {
            LogUtils.debug("onRecordFinish errorCode=%s,filePath=%s,recordMs=%s", errorCode, filePath, seconds);
            LzLogger.tag("WebView").i("WebViewActivity onRecordFinish errorCode=%s,filePath=%s,recordMs=%s", errorCode, filePath, seconds);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == -1) {
                        mRecordFilePath = filePath;
                        mRecordMillis = seconds;
                    }
                    // uploadStart here reports the mUploadId that sendUploadActivityVoiceScene has
                    // just reset to 0. end() sends uploadStart again once the real id arrives.
                    if (seconds > 0 && isNeedUpload && errorCode == -1) {
                        sendUploadActivityVoiceScene(mActivityType, filePath, (int) (seconds / 1000));
                        uploadStart();
                    }
                }
            });

            // A finished take with no length reports NO_PERMISSION (1) to the page. A positive
            // length reports recordFinish.
            if (errorCode == -1) {
                if (seconds <= 0) {
                    uploadFail(VOICE_IDENTIFY_NO_PERMISSION);
                } else {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("status", "recordFinish");
                        loadJavaScriptRecordStateChangeString(obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Errors 4 and 5 report NO_PERMISSION (1). Any other error reports SAVE_FAIL (2).
        @Override
        public void onRecordError(int error) {
            LogUtils.debug("onRecordError errorCode=%s", error);
            LzLogger.tag("WebView").i("WebViewActivity onRecordError errorCode=%s", error);
            if (error == 4 || error == 5) {
                uploadFail(VOICE_IDENTIFY_NO_PERMISSION);
            } else {
                uploadFail(VOICE_IDENTIFY_SAVE_FAIL);
            }
        }
    };

    /**
     * The gift popup gets first chance at each key event, and keys it consumes never reach the
     * activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mLizhiHandlePopu != null && mLizhiHandlePopu.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created on the first sendLizhiClicked call and reused afterward.
     */
    private ILizhiHandlePopuService mLizhiHandlePopu;
    /**
     * After a recharge the popup refreshes its money text, if it exists.
     */
    @Override
    public void onRechargeResult() {
        super.onRechargeResult();
        if (mLizhiHandlePopu != null) {
            mLizhiHandlePopu.renderMoneyTextView();
        }
    }

    /**
     * Event data saved when a gift is clicked. It is reported once on the following type-2 pay
     * success and then cleared.
     */
    private String mCobubString;

    /**
     * Type 2 is the type used by the gift flow's pay call. After the popup is dismissed it fires
     * givePresentSuccess, reports the saved event data, and then runs the base handler. For type 2
     * with no popup, none of this runs, not even the base handler.
     */
    @Override
    public void onPaySuccess(int payType, JSONObject payResult) {
        if (payType == 2) {
            if (null != mLizhiHandlePopu) {
                mLizhiHandlePopu.dismissPopu(new Runnable() {
                    @Override
                    public void run() {
                        LzLogger.tag("WebView").i("WebViewActivity >> onPaySuccess()");
                        if (mWebView != null) {
                            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByName('givePresentSuccess')");
                        }
                        if (!StringUtils2.isBlankOrNull(mCobubString)) {
                            UmsAgent.a(WebViewActivity.this, "EVENT_SEND_GIFT_SUCCESS", mCobubString, 1);
                            mCobubString = null;
                        }
                        WebViewActivity.super.onPaySuccess(payType, payResult);
                    }
                });
            }
        } else {
            super.onPaySuccess(payType, payResult);
        }
    }

    @Override
    public void setWalletCoin(int coin) {
        if (mLizhiHandlePopu != null) {
            mLizhiHandlePopu.renderCoin(coin);
        }
    }

    /**
     * The first call creates the popup with group source 0, and later calls reset it. Each call
     * then sets the source, receiver, icon and gift listener before showing it.
     */
    public void sendLizhiClicked(String source, long receiverId, long userId, String sourceTag, JSONObject groupInteractionExtra) {
        if (mLizhiHandlePopu == null) {
            mLizhiHandlePopu = ServiceLocator.LiveServices.liveCommonModule.getLizhiHandlePopu(this);
            mLizhiHandlePopu.setGroupSource(0);
        } else {
            mLizhiHandlePopu.resetPopu();
        }
        mLizhiHandlePopu.setSource(source, groupInteractionExtra);
        mLizhiHandlePopu.setReceiverId(receiverId, userId, sourceTag);
        mLizhiHandlePopu.setUserIcon(userId);
        mLizhiHandlePopu.setOnSendGiftButtonClickListener(onSendGiftButtonClickListener);
        mLizhiHandlePopu.showPopu();
    }

    /**
     * Only the overload that takes groupInteractionExtra does anything. The other callbacks are
     * empty.
     */
    private OnSendGiftButtonClickListener onSendGiftButtonClickListener = new OnSendGiftButtonClickListener() {
        @Override
        public void onSendGiftClicked(final LiveGiftProduct product, final long targetId, final long questionId, final String giftName, final String extra, int count,int keeptime, String source, String from) {

        }

        @Override
        public void onSendGiftClicked(final LiveGiftProduct product, final long targetId, final long questionId, final String giftName, final String extra, JSONObject groupInteractionExtra) {
            if (product != null) {

                String result = "";
                if (groupInteractionExtra != null) {
                    try {
                        groupInteractionExtra.put("id", product.productId);
                        result = groupInteractionExtra.toString();
                        mCobubString = result;
                        UmsAgent.a(WebViewActivity.this, "EVENT_RANK_PRESENT_LIZHI_PRESENT_BUTTON", result, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "";
                    }
                }

                // setParams runs before pay so the request carries the extra and product id.
                if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                    setParams(groupInteractionExtra, product.productId);
                    pay(2, product, targetId, questionId, extra);
                } else {
                    intentForLogin();
                }
            }
        }

        @Override
        public void onSendParcelClicked(LiveParcelProduct product, long targetId, long questionId, String giftName) {

        }

        @Override
        public void onDismiss(boolean isClick) {

        }

        @Override
        public void onHomePageClick(long userId) {

        }

        @Override
        public void savePosition(long x, long y) {

        }
    };


    /**
     * The base class handles the result first. The SSO dispatcher then forwards authorize results
     * to the onAuthorize callbacks here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoAuthorizeDispatcher.dispatchAuthorizeCallback(this, this, requestCode, resultCode, data);
    }

    /**
     * A successful authorize resumes the image share that was waiting for it.
     */
    @Override
    public void onAuthorizeSucceeded(int platform) {
        LzLogger.tag("WebView").i("WebViewActivity >> onAuthorizeSucceeded id=%d", platform);
        shareImage();
    }

    /**
     * The pending image share is dropped, so a later authorize success has nothing to send.
     */
    @Override
    public void onAuthorizeCanceled(int platform) {
        LzLogger.tag("WebView").i("WebViewActivity >> onAuthorizeCanceled id=%d", platform);
        mImageShareHolder = null;
        ToastUtils.showShortToast(this, R.string.share_auth_cancel);
    }

    /**
     * Same as a cancel, with a failure toast.
     */
    @Override
    public void onAuthorizeFailed(int platform, IThirdPlatformManager.AuthorizeError reason) {
        LzLogger.tag("WebView").i("WebViewActivity >> onAuthorizeFailed id=%d, err=%s", platform, reason.toString());
        mImageShareHolder = null;
        ToastUtils.showShortToast(this, R.string.share_auth_fail);
    }

    /**
     * Turns share outcomes from shareUrl into shareFinish codes 0, 1 and 2, matching the codes the
     * image-share listener uses.
     */
    private class ConfigShareCallback implements IThirdPlatformManager.OnShareCallback {
        private int SUCCEEDED = 0;
        private int FAILED = 1;
        private int CANCELED = 2;

        public void onShareSucceeded(int platform, ShareViewAndDataProvider data, String errorMsg) {
            LzLogger.tag("WebView").i("WebViewActivity >> triggerShareFinishJs SUCCEEDED");
            triggerShareFinishJs(SUCCEEDED);
        }

        public void onShareCanceled(int platform, ShareViewAndDataProvider data, String errorMsg) {
            LzLogger.tag("WebView").i("WebViewActivity >> triggerShareFinishJs CANCELED");
            triggerShareFinishJs(CANCELED);
        }

        public void onShareFailed(int platform, ShareViewAndDataProvider data, String errorMsg) {
            LzLogger.tag("WebView").i("WebViewActivity >> triggerShareFinishJs FAILED");
            triggerShareFinishJs(FAILED);
        }
    }

    /**
     * The object is kept, not copied. shareUrl later fills its blank title and url in place.
     */
    public void setJsShareInfo(ConfigShareUrlFunction.JsShareInfo shareInfo) {
        mJsShareInfo = shareInfo;
    }

    /**
     * Callbacks are told about destroy once, in the order they were added.
     */
    public void addLifecycleCallback(LifecycleCallback callback) {
        mLifecycleCallbacks.add(callback);
    }

    /**
     * Heights are converted from pixels to dp, e.g. 72 px at 3x density gives 24. Header and web
     * view heights are left out when the view is null, and read 0 before layout. The wk flag is
     * always true.
     */
    @Override
    public String getPageInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("statusBarHeight", ScreenUtils.pxToDp(mStatusBarHeight));
        if (mHeader != null) {
            info.put("actionBarHeight", ScreenUtils.pxToDp(mHeader.getHeight()));
        }
        if (mWebView != null) {
            info.put("webViewHeight", ScreenUtils.pxToDp(mWebView.getHeight()));
        }

        JSONObject config = new JSONObject();
        config.put("url", mUrl);
        config.put("urlShareable", mUrlShareable);
        config.put("isFull", mIsFull);
        config.put("isLight", mIsLight);
        config.put("wk", true);
        info.put("config", config);

        return info.toString();
    }

    /**
     * Sends shareFinish as {"statusCode":n}, where 0 is success, 1 failure and 2 cancel.
     */
    public void triggerShareFinishJs(int statusCode) {
        JSONObject data = new JSONObject();
        try {
            data.put("statusCode", statusCode);
            if (mWebView != null) {
                mWebView.triggerJsEvent("shareFinish", data.toString());
            }
            LzLogger.tag("WebView").i("WebViewActivity >> triggerShareFinishJs, json=%s",data);
        } catch (JSONException e) {
            LzLogger.tag("WebView").e(e);
        }
    }

    /**
     * These lifecycle overrides only add NBSAppInstrumentation or NBSApplicationStateMonitor calls
     * around the base calls.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    /**
     * Lets helpers release their resources. onDestroy calls it after super.onDestroy.
     */
    public interface LifecycleCallback {
        void onDestroy();
    }

    /**
     * No-op base class for LifecycleCallback.
     */
    public static class LifecycleCallbackAdapter implements LifecycleCallback {
        @Override
        public void onDestroy() {

        }
    }
}
