/*
 * Runs the second PK setup step, where the host finds an opponent at random (mode 0) or by typing
 * a waveband (mode 1), picks a duration and the voice option, and sends an invite. Match and
 * invite requests go out as PkUsersScene and PkInviteScene through the shared net core. Their
 * replies come back in end(), which this fragment receives by registering for three operation
 * codes in initData and removing them in onDestroy. Static fields carry the waveband, last
 * opponent, mode, duration and voice choice over to the next instance, and resetState clears them.
 * A successful invite stores the PkInfo in LivePkManager, posts a PkSession on the EventBus and
 * finishes the activity.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkDuration;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkInviteScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkUsersScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkSession;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkSelectDurationView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PkStepTwoFragment extends BaseWrapperFragment implements ITNetSceneEnd {
    @BindView(R2.id.pk_match_avatar)
    ImageView mMatchImageView;
    @BindView(R2.id.pk_match_random)
    TextView mMatchRandomTextView;
    @BindView(R2.id.pk_match_status)
    TextView mStatusTextView;
    @BindView(R2.id.pk_match_duration)
    TextView mDurationTextView;
    @BindView(R2.id.pk_match_name)
    TextView mNameTextView;
    @BindView(R2.id.pk_match_waveband)
    TextView mWaveBandEditText;
    @BindView(R2.id.pk_voice_label)
    TextView mVoiceDetailTextView;
    @BindView(R2.id.pk_invite)
    ShapeTextView mPkInviteButton;
    @BindView(R2.id.live_pk_voice_switch)
    SwitchButton mVoiceSwitchButton;
    @BindView(R2.id.pk_waveband_clear)
    View mClearWaveBandBtn;

    /**
     * Copied from the static pkModeCache when the instance is built; initData may then replace it
     * from the arguments.
     */
    private int pkMode = pkModeCache;
    private int pkDuration = 10;
    /**
     * 2 means voice is on and 0 means off. It is OR-ed into the invite mode and decides whether a
     * confirmation dialog appears.
     */
    private int voiceMode = 2;
    private static boolean voiceEnabledCache = true;
    // 频段缓存
    private static String savedWaveBand;
    private String waveBand;
    // 最后一次pk对象
    private static PkUser savedOpponent;

    private static PkInfo savedPkInfo;
    private PkUser opponent;
    private static int pkModeCache = 0;
    /**
     * Set to false by setDuration, setWaveBand, voiceSwitch and a found opponent; initData
     * restores the cached state only when it is false.
     */
    private static boolean isFresh = true;
    /**
     * Public so PkStepOneFragment can pass the last chosen duration, in minutes, back into the
     * flow.
     */
    public static int durationCache = 10;
    private PkInviteScene inviteScene;
    private PkUsersScene matchScene;

    /**
     * Builds a new instance whose arguments hold the cached mode and the given duration in
     * minutes; initData reads them back.
     */
    public static PkStepTwoFragment trackLifecycle(int pkDuration) {
        PkStepTwoFragment fragment = new PkStepTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pk_mode", pkModeCache);
        bundle.putInt("pk_duration", pkDuration);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears every cross-instance cache to its starting value; onBack calls it before leaving the
     * step.
     */
    public static void resetState() {
        PkContainerFragment.trackLifecycle(1);
        voiceEnabledCache = true;
        savedWaveBand = null;
        savedOpponent = null;
        savedPkInfo = null;
        isFresh = true;
        durationCache = 10;
        pkModeCache = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_pk_two;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            setPkMode(getArguments().getInt("pk_mode", 0));
            pkDuration = getArguments().getInt("pk_duration", 10);
        }
        // Runs after the arguments are read so the label shows the final duration, and it also
        // updates durationCache.
        setDuration(pkDuration);
        // Each listener added here is removed in onDestroy; without that, the net core would keep
        // calling end() on a destroyed fragment.
        NetworkState.getNetCore().addNetSceneEndListener(383, this);
        NetworkState.getNetCore().addNetSceneEndListener(380, this);
        NetworkState.getNetCore().addNetSceneEndListener(382, this);
        if (!isFresh) {
            setWaveBand(savedWaveBand);
            // The switch is shown inverted because voiceSwitch treats checked as voice off, so a
            // cached true leaves the switch unchecked.
            mVoiceSwitchButton.setChecked(!voiceEnabledCache);
            opponent = savedOpponent;
            refreshOpponentView();
        } else {
            mVoiceSwitchButton.setChecked(false);
        }
    }

    /**
     * Takes minutes and stores them in both the cache and the field; sendInvite later converts
     * them to seconds.
     */
    private void setDuration(int durationMinutes) {
        durationCache = durationMinutes;
        pkDuration = durationMinutes;
        mDurationTextView.setText(getResources().getString(R.string.pk_duration, pkDuration));
        isFresh = false;
    }

    @OnClick(R2.id.pk_waveband_clear)
    void clearWaveBand(View view) {
        mWaveBandEditText.setText("");
        // Dropping the opponent and waveband stops a later invite from going to the cleared match.
        opponent = null;
        waveBand = null;
        clearOpponentView();
        view.setVisibility(View.INVISIBLE);
    }

    @OnClick(R2.id.pk_match_waveband)
    void popupInput(View view) {
        // Builds a full-screen popup around its own EditText, so the bound waveband view only
        // displays text and is never edited directly.
        final View inputView = View.inflate(getContext(), R.layout.view_live_pk_input, null);
        inputView.setVisibility(View.INVISIBLE);
        final EditText editText = (EditText) inputView.findViewById(R.id.pk_match_waveband);
        if (!StringUtils2.isBlankOrNull(waveBand)) {
            editText.setText(waveBand);
            editText.setSelection(waveBand.length());
        }
        // Any edit makes the current opponent stale, so it is dropped and the card reset; the
        // clear button shows only while text is non-blank.
        editText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mClearWaveBandBtn.setVisibility(StringUtils2.isBlankOrNull(s.toString()) ? View.INVISIBLE : View.VISIBLE);
                if (opponent != null) {
                    opponent = null;
                    clearOpponentView();
                }
            }
        });
        editText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // A long press replaces the text with the host's clipboard text, if that text is
                // non-empty, and consumes the event.
                ClipData.Item item = ServiceLocator.HostServices.hostModule.getClipData();
                if (item != null && item.getText() != null && item.getText().length() > 0) {
                    editText.setText(item.getText());
                    editText.setSelection(item.getText().length());
                }
                return true;
            }
        });
        final PopupWindow popupWindow = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // INPUT_METHOD_NEEDED plus ADJUST_RESIZE moves the input up with the keyboard, which the
        // layout listener below relies on to detect hiding.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        inputView.findViewById(R.id.pk_input_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SoftKeyboardUtil.hideKeyboard(editText, true);
                String inputText = editText.getText().toString();
                // Blank input changes nothing and only closes the popup.
                if (!StringUtils2.isBlankOrNull(inputText)) {
                    setPkMode(1);
                    setWaveBand(inputText);
                    requestMatch(pkMode, inputText);
                }
                popupWindow.dismiss();
            }
        });
        inputView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SoftKeyboardUtil.hideKeyboard(editText, true);
                // Unlike the OK button, a tap outside switches to waveband mode and stores the
                // text even when blank; a request goes out only for non-blank text.
                setPkMode(1);
                String inputText = editText.getText().toString();
                setWaveBand(inputText);
                if (!StringUtils2.isBlankOrNull(inputText)) {
                    requestMatch(pkMode, inputText);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                SoftKeyboardUtil.hideKeyboard(editText, true);
            }
        });

        // The view starts transparent and fades in 64 ms later together with the keyboard, so the
        // first layout does not flash on screen.
        inputView.setAlpha(0);
        inputView.setVisibility(View.VISIBLE);
        inputView.postDelayed(new Runnable() {

            @Override
            public void run() {
                ViewCompat.animate(inputView).alpha(1).start();
                SoftKeyboardUtil.showKeyboard(editText);
            }
        }, 64);

        ViewTreeObserver observer = inputView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int initialTop = 0;
            private final int slop = ScreenUtils.dpToPx(100);
            private int[] location = new int[2];

            // The first pass records the input's screen top and asks for another layout. Later
            // passes keep the smallest top seen, which is where the input sits above the keyboard.
            // A drop of at least 100 dp below that point is read as the keyboard closing. For
            // example, with the top-most position at 800 px and 100 dp equal to 300 px at density
            // 3, a top of 1100 px commits.
            @Override
            public void onGlobalLayout() {
                editText.getLocationOnScreen(location);
                if (initialTop == 0) {
                    initialTop = location[1];
                    inputView.post(new Runnable() {

                        @Override
                        public void run() {
                            inputView.requestLayout();
                        }
                    });
                } else {
                    if (location[1] > initialTop) {
                        // the input moved down, the soft keyboard was hidden
                    } else {
                        // keep the top-most position for comparison
                        initialTop = location[1];
                    }
                    if (location[1] - initialTop >= slop) {
                        commitWaveBand();
                    }
                }
            }

            // Commits the typed text the same way as the OK button, then dismisses the popup.
            private void commitWaveBand() {
                opponent = null;
                setPkMode(1);
                waveBand = editText.getText().toString();
                mWaveBandEditText.setText(waveBand);
                setWaveBand(waveBand);
                if (!StringUtils2.isBlankOrNull(waveBand)) {
                    requestMatch(pkMode, waveBand);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Every waveband shown also goes into the static cache, so the next instance restores it.
     */
    private void setWaveBand(String waveBand) {
        this.waveBand = waveBand;
        mWaveBandEditText.setText(this.waveBand);
        savedWaveBand = this.waveBand;
        isFresh = false;
    }

    private void refreshOpponentView() {
        // end() can call this after the fragment has left its activity, when its views and
        // resources must not be touched.
        if (isRemoving() || isDetached() || !isAdded()) {
            return;
        }
        if (opponent != null) {
            LZImageLoader.getInstance().displayImage(opponent.cover, mMatchImageView);
            mNameTextView.setText(opponent.name);
            // State 1 is the only invitable state and is drawn in green; states 2 to 6 get a red
            // label; any other non-zero state gets an empty label.
            switch (opponent.userPkState) {
            case 1:
                mStatusTextView.setText(R.string.pk_status_can_pk);
                mStatusTextView.setTextColor(getResources().getColor(R.color.color_10bfaf));
                break;
            case 2:
                mStatusTextView.setTextColor(getResources().getColor(R.color.grapefruit));
                mStatusTextView.setText(R.string.pk_status_off_line);
                break;
            case 4:
                mStatusTextView.setTextColor(getResources().getColor(R.color.grapefruit));
                mStatusTextView.setText(R.string.pk_status_in_progress);
                break;
            case 6:
                mStatusTextView.setTextColor(getResources().getColor(R.color.grapefruit));
                mStatusTextView.setText(R.string.pk_status_on_road);
                break;
            case 5:
                mStatusTextView.setTextColor(getResources().getColor(R.color.grapefruit));
                mStatusTextView.setText(R.string.pk_status_not_support);
                break;
            case 3:
                mStatusTextView.setTextColor(getResources().getColor(R.color.grapefruit));
                mStatusTextView.setText(R.string.pk_status_disable);
                break;
            default:
                mStatusTextView.setText("");
                break;
            }
            mStatusTextView.setVisibility(opponent.userPkState != 0 ? View.VISIBLE : View.GONE);
            setWaveBand(opponent.waveBand);
            // In random mode the button offers a rematch; after a waveband search it offers a
            // random match instead.
            mMatchRandomTextView.setText(pkMode == 0 ? R.string.pk_random_rematch : R.string.pk_match_random);
        }
        // Runs even with no opponent, which disables the invite button.
        mPkInviteButton.setEnabled(opponent != null && opponent.userPkState == 1);
    }

    private void clearOpponentView() {
        mMatchImageView.setImageResource(R.drawable.pk_invite_avatar_empty);
        mStatusTextView.setText("");
        mNameTextView.setText(R.string.pk_match_default);
        mPkInviteButton.setEnabled(false);
    }

    @OnClick(R2.id.pk_voice_layout)
    void setCheckedStatus() {
        mVoiceSwitchButton.setChecked(!mVoiceSwitchButton.isChecked());
    }

    @OnClick(R2.id.tv_back)
    void onBack() {
        resetState();
        UmsAgent.b(getContext(), "EVENT_LIVE_PK_PREVIOUS");
        getActivity().onBackPressed();
    }

    @OnClick(R2.id.pk_invite)
    void invitePk() {
        // The same rule that enables the invite button in refreshOpponentView.
        boolean canInvite = opponent != null && opponent.userPkState == 1;
        if (canInvite) {
            // With voice on, the user must confirm in a centred dialog before the invite is sent;
            // with voice off it is sent at once.
            if (voiceMode == 2) {
                Dialog dialog = CommonDialog.showTwoButtonDialog(getBaseActivity(),
                        getString(R.string.pk_invite_comfirm_title),
                        getString(R.string.pk_invite_tips),
                        getString(R.string.cancel),
                        null,
                        getString(R.string.pk_invite_continue),
                        new Runnable() {

                            @Override
                            public void run() {
                                sendInvite();
                            }
                        });
                Window dialogWin = dialog.getWindow();
                WindowManager.LayoutParams params = dialogWin.getAttributes();
                dialogWin.setGravity(Gravity.CENTER);
                params.width = (int) getResources().getDimension(R.dimen.dialog_layout_width);
                dialogWin.setAttributes(params);
                dialog.show();
            } else {
                sendInvite();
            }
        } else {
            if (opponent != null) {
                ToastUtils.showShortToast(getContext(), R.string.pk_cannot_invite);
            }
            // In random mode, pressing invite without an invitable opponent requests a new match;
            // in waveband mode nothing is sent.
            if (pkMode == 0) {
                requestMatch(pkMode, null);
            }
        }
        // The analytics type is "0" for random mode and "1" for any other mode.
        UmsAgent.a(getContext(), "EVENT_LIVE_PK_LAUNCH",
                String.format(Locale.CHINA, "{\"type\": \"%s\"}", pkMode == 0 ? "0" : "1"));
    }

    private void sendInvite() {
        // Cancels any match still in flight before the invite goes out.
        NetworkState.getNetCore().cancel(matchScene);
        showProgressDialog2("", true, null);
        PkContainerFragment.resetStepOne();
        // Mode and voice bits are combined, so waveband mode 1 with voice on 2 gives 3, and random
        // mode with voice off gives 0.
        int mode = pkMode | voiceMode;
        // The duration is sent in seconds, so 10 minutes becomes 600.
        inviteScene = new PkInviteScene(1, mode, opponent.uid, pkDuration * 60);
        NetworkState.getNetCore().send(inviteScene);
    }

    @OnCheckedChanged(R2.id.live_pk_voice_switch)
    void voiceSwitch(boolean checked) {
        isFresh = false;
        // Checked means voice off. A checked switch therefore gives voiceMode 0 and caches false,
        // and an unchecked one gives 2 and caches true.
        checked = !checked;
        voiceMode = checked ? 2 : 0;
        voiceEnabledCache = checked;
        mVoiceDetailTextView.setText(checked ? R.string.pk_voice_label_detail_enable : R.string.pk_voice_label_detail_disable);
    }

    /**
     * The guard uses the pkMode field, not the mode argument. Random mode may send a null
     * waveband, but waveband mode needs non-blank text.
     */
    private void requestMatch(int mode, String waveband) {
        if (pkMode == 0 || !StringUtils2.isBlankOrNull(waveband)) {
            matchScene = new PkUsersScene(1, mode, waveband);
            NetworkState.getNetCore().send(matchScene);
        }
    }

    /**
     * Writing the static cache too means a later step-two instance, built by trackLifecycle,
     * starts in the same mode.
     */
    public void setPkMode(int pkMode) {
        pkModeCache = pkMode;
        this.pkMode = pkMode;
    }

    @OnClick({ R2.id.pk_match_random })
    void matchRandom() {
        // Only the field is cleared; the waveband shown on screen and savedWaveBand are not
        // changed here.
        waveBand = null;
        setPkMode(0);
        showProgressDialog2(getString(R.string.pk_rematch), true, null);
        requestMatch(pkMode, null);
        UmsAgent.b(getContext(), "EVENT_LIVE_PK_REMATCH");
    }

    @OnClick({ R2.id.pk_match_duration, R2.id.pk_duration_label })
    void selectDuration() {
        final Dialog dialog = new Dialog(getContext(), R.style.SlideUpDownDialog);
        PkSelectDurationView view = new PkSelectDurationView(getContext());
        // The choices are in minutes, with the current duration preselected.
        view.setData(Arrays.asList(5, 10, 20, 30, 60), pkDuration);
        view.setDurationListener(new PkSelectDurationView.OnSelectDurationListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onDurationItemClick(PkDuration pkDuration) {
                // Goes through setDuration so the label, field and durationCache all change
                // together.
                setDuration(pkDuration.duration);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(384)));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    @Override
    public void end(int errorType, int errorCode, String errorMsg, final NetScene scene) {
        // Replies to other scenes on the registered operations are ignored.
        if (scene == matchScene || scene == inviteScene) {
            dismissProgressDialog();
        }
        // Only error types 0 and 4 with a code below 246 are handled further; any other reply just
        // closes the progress dialog.
        if ((scene == inviteScene || scene == matchScene)
                && (errorType == 0 || errorType == 4) && errorCode < 246) {
            if (scene == matchScene) {
                LZLivePtlbuf.ResponsePKUsers responses = matchScene.getPkUsers();
                if (responses.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(responses.getPrompt());
                }
                // Only the first user in a successful reply becomes the opponent and is cached; an
                // empty list or a non-zero rcode clears both the opponent and the card.
                if (responses.hasRcode() && responses.getRcode() == 0) {
                    List<LZModelsPtlbuf.pkUser> userList = responses.getPkUsersList();
                    PkUser user = null;
                    if (userList != null && !userList.isEmpty()) {
                        user = PkUser.from(userList.get(0));
                    }
                    if (user != null) {
                        opponent = user;
                        isFresh = false;
                        savedOpponent = opponent;
                        // Takes the waveband from the matched user so a random match also fills in
                        // the waveband field.
                        waveBand = opponent.waveBand;
                        if (!StringUtils2.isBlankOrNull(waveBand) && mWaveBandEditText != null) {
                            mWaveBandEditText.setText(waveBand);
                        }
                        PkContainerFragment.trackLifecycle(2);
                        refreshOpponentView();
                    } else {
                        opponent = null;
                        savedOpponent = null;
                        clearOpponentView();
                    }
                } else {
                    opponent = null;
                    savedOpponent = null;
                    clearOpponentView();
                }
            } else if (scene == inviteScene) {
                dismissProgressDialog();
                LZLivePtlbuf.ResponsePKInvite responses = inviteScene.getPkInvite();
                if (responses.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(responses.getPrompt());
                }
                switch (responses.getRcode()) {
                case 0:
                    PkInfo pkInfo = PkInfo.fromProto(responses.getPkInfo());
                    // Without a PkInfo or a receiver the reply is ignored, and the screen stays
                    // open with the dialog closed.
                    if (pkInfo == null || pkInfo.receivers == null || pkInfo.receivers.isEmpty()) {
                        return;
                    }
                    LivePkManager.getInstance().setPkMode(false, true);
                    savedPkInfo = pkInfo;
                    voiceEnabledCache = voiceMode == 2;
                    // The opponent is replaced by the matching receiver in the PkInfo, so the card
                    // and the posted session use the server's data.
                    opponent = pkInfo.findReceiverByUid(opponent.uid);
                    refreshOpponentView();

                    LivePkManager.getInstance().setPkInfo(pkInfo);
                    // Sets a timeout of 5000 ms in the manager before the session is posted.
                    LivePkManager.getInstance().setTimeout(5000L);
                    PkSession pkSession = new PkSession();
                    pkSession.value = pkInfo.flag;
                    pkSession.pkInfo = pkInfo;
                    pkSession.host = pkInfo.creator;
                    pkSession.guest = opponent;
                    EventBus.getDefault().post(pkSession);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    break;
                default:
                    // On a non-zero rcode the invite button is disabled and the opponent dropped,
                    // but the card still shows the old match.
                    mPkInviteButton.setEnabled(false);
                    opponent = null;
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(383, this);
        NetworkState.getNetCore().removeNetSceneEndListener(380, this);
        NetworkState.getNetCore().removeNetSceneEndListener(382, this);
    }
}
