/*
 * Shows the eight seats of a live room's fun mode as a four-column grid and keeps them in step
 * with a FunSeatPresenter. The presenter pushes whole seat lists through onUpdateSeats and single
 * seats through onUpdateSeat. Speaking, team-war and gift-effect state arrive through the other
 * IView callbacks. Each of these changes the shared seats list that the MultiTypeAdapter renders,
 * then notifies the affected rows. Seat clicks go to the presenter, and after each full update the
 * seated user ids go to an avatar widget presenter whose results, by callback or EventBus event,
 * refresh only the matching rows. onStop and onResume gate updates with the stopped flag and swap
 * the presenter held in FunModeHolder, while attach and detach handle EventBus registration and
 * presenter teardown.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.FunSeatPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeHelper;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.shared.cache.FunModeHolder;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunSeatIconClickEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetPresenter;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events.AvatarWidgetEvent;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunSeatContainerView extends FrameLayout implements ICustomLayout, FunSeatComponent.IView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fun_seat_top_right_icon)
    IconFontTextView funSeatTopRightIcon;
    @BindView(R.id.funseat_vs)
    ImageView mFunseatVs;
    private MultiTypeAdapter adapter;
    /**
     * Backing list handed to the adapter in init; it is only ever changed in place (clear/addAll,
     * add/remove), never reassigned, so the adapter keeps seeing the same instance.
     */
    private LinkedList<FunSeat> seats;

    /**
     * Created in init and replaceable through setPresenter; init must run before setLiveId, which
     * forwards to it.
     */
    private FunSeatComponent.IPresenter presenter;
    private long liveId;
    private boolean jockey = false;
    /**
     * Set by onStop and cleared by onResume; while true, onUpdateSeats and onUpdateSeat drop
     * incoming data.
     */
    private boolean stopped = false;
    /**
     * Uid of the logged-in session, left at 0 when no session has been logged in; renderEffects
     * uses it to skip effects this user sent.
     */
    private long loginId;
    /**
     * One instance, added or removed by setisTeamWar, so the same object can be removed without
     * tracking whether it was added.
     */
    private ItemSpacingDecoration spacingDecoration;

    /**
     * The only constructor that sets jockey before init, so only here is the FunSeatPresenter
     * built with true; the others start with false.
     */
    public FunSeatContainerView(@NonNull Context context, boolean isJockey) {
        super(context);
        this.jockey = isJockey;
        init(context, null, 0);
    }

    public FunSeatContainerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public FunSeatContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FunSeatContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
        // The presenter was built in init while liveId was still 0, so the real id reaches it only
        // through this call.
        presenter.setLiveId(liveId);
    }

    @Override
    public void setIsJockey(boolean isJockey) {
        // Changes only this view's field, which seat clicks and markSeats read; the presenter
        // keeps the value it was built with.
        this.jockey = isJockey;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        seats = this.createSeats();
        adapter = new MultiTypeAdapter(seats);
        // Only FunSeat is registered, so every row is a FunSeatItemView built in code rather than
        // inflated.
        adapter.register(FunSeat.class, new BaseItemViewBinder() {
            @Override
            protected void onItemClick(View view, int position, Item data) {
                onSeatItemClick((FunSeatItemView) view, position, (FunSeat) data);
            }

            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createFunSeatItemView(inflater, parent);
            }

            protected FunSeatItemView createFunSeatItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                FunSeatItemView seatItemView = new FunSeatItemView(parent.getContext());
                return seatItemView;
            }

            protected void onSeatItemClick(FunSeatItemView view, int position, FunSeat data) {
                super.onItemClick(view, position, data);
                if (data != null) {
                    // The click position is captured here, and whatever Boolean the presenter
                    // returns, that row is rebound to show the presenter's changes.
                    presenter.onFunSeatItemClick(data, view, liveId, jockey, data.seatIndex, new BaseCallback() {
                        @Override
                        public void onResponse(Object object) {
                            onClickResult((Boolean) object);
                        }

                        public void onClickResult(Boolean result) {
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Keeps up to eight recycled rows of view type 0, the same count as the seats createSeats
        // builds.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 8);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, the frequent notifyItemChanged calls rebind rows without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        spacingDecoration = new ItemSpacingDecoration();
        // liveId is still 0 here; setLiveId passes the real one later.
        presenter = new FunSeatPresenter(liveId, jockey);
        presenter.init(context);
        presenter.setView(this);
        funSeatTopRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler; the click itself
                // only posts a FunSeatIconClickEvent for any EventBus subscriber.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(new FunSeatIconClickEvent());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Publishes this presenter through FunModeHolder; onStop clears it and onResume sets it
        // again.
        FunModeHolder.setPresenter(presenter);
        loadLoginId();
    }

    public void setFunSeatTopRightIconVisible(int visibility) {
        if (funSeatTopRightIcon != null) {
            funSeatTopRightIcon.setVisibility(visibility);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        presenter.onStop();
        FunModeHolder.setPresenter(null);
        // Destroying and nulling the avatar widget presenter makes the next onUpdateSeats build a
        // fresh one through initAvatarWidget.
        if(avatarWidgetPresenter != null){
            avatarWidgetPresenter.destroy();
        }
        avatarWidgetPresenter = null;
    }

    @Override
    public void onResume() {
        stopped = false;
        presenter.onResume();
        FunModeHolder.setPresenter(presenter);
    }

    private void loadLoginId() {
        // Any exception from the session store is printed and leaves loginId unchanged, as does a
        // session that is not logged in.
        try {
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            if (sessionDBHelper.isLoggedIn()) {
                loginId = sessionDBHelper.getUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeLoginId() {
        // Re-reads the uid through loadLoginId, which writes loginId only while a session is
        // logged in.
        loadLoginId();
    }

    @Override
    public void setSpeakerStatus(final List<FunSpeaker> normalSpeakers1) {

        // Indexes the incoming speakers by speakerId; when two share an id, the later one wins.
        Map<Integer, FunSpeaker> normalSpeakers = new HashMap<>();

        final List<Integer> changedIndexs = new ArrayList<>();
        for (FunSpeaker nomalSpeaker : normalSpeakers1) {
            normalSpeakers.put(nomalSpeaker.speakerId, nomalSpeaker);
        }
        // An empty speaker list makes the loop run zero times, so nothing is changed or notified.
        for (int index = 0; normalSpeakers != null && normalSpeakers.size() > 0 && index < seats.size(); ++index) {
            FunSpeaker funSpeaker = null;
            if (normalSpeakers.containsKey(seats.get(index).speakerId)) {
                funSpeaker = normalSpeakers.get(seats.get(index).speakerId);
            }
            // Locked seats are never changed. Any status other than 1 is stored as 0; for example,
            // a speaker status of 2 against a seat at 0 still counts as a change, records the
            // index and stores 0 again.
            if (funSpeaker != null && funSpeaker.status != seats.get(index).speakStatus && !seats.get(index).locked) {
                changedIndexs.add(index);
                if (funSpeaker.status == 1) {
                    seats.get(index).speakStatus = 1;
                } else {
                    seats.get(index).speakStatus = 0;
                }
                // Each changed speaker is also pushed to LiveFunJoinCallManager, whose speaker map
                // markSeats reads later.
                LiveFunJoinCallManager.getInstance().updateSpeakerInfo(funSpeaker);
            }
        }
        if (changedIndexs != null && changedIndexs.size() > 0) {
            // Seat fields change at once on the calling thread, but the row notifications are
            // posted to this view's message queue so the adapter hears of them on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        for (Integer changeIndex : changedIndexs) {
                            adapter.notifyItemChanged(changeIndex);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setisTeamWar(final boolean isTeamWar, final boolean teamWarFlag) {

        // The flags on each seat are written inside the posted runnable, while the VS image and
        // spacing below change right away.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    for (FunSeat seat : seats) {
                        seat.teamWar = isTeamWar;
                        seat.teamWarFlag = teamWarFlag;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        if (isTeamWar) {
            mFunseatVs.setVisibility(View.VISIBLE);
            // Removing before adding keeps a repeated true call from stacking a second copy of the
            // decoration and doubling the gaps.
            mRecyclerView.removeItemDecoration(spacingDecoration);
            mRecyclerView.addItemDecoration(spacingDecoration);
        } else {
            mFunseatVs.setVisibility(View.GONE);
            mRecyclerView.removeItemDecoration(spacingDecoration);
        }
    }

    @Override
    public void renderEffects(List<LZModelsPtlbuf.liveGiftEffect> effects) {
        // The size check passes for any non-null list, so only null skips the update.
        if (effects != null && effects.size() >= 0) {

            for (int i = 0; i < seats.size(); i++) {
                FunSeat seat = seats.get(i);
                // Only seats with seatType 3 or 4 collect effects.
                if (seat.seatType == 3 || seat.seatType == 4) {
                    for (LZModelsPtlbuf.liveGiftEffect effect : effects) {
                        LogUtils.error("getSenderId==" + (effect.getReceiverId() == seat.userId));
                        // An effect is kept when it targets this seat's user, has scene 3, was not
                        // sent by the logged-in user, and FunModeHelper.checkRepeatEffect accepts
                        // its transaction id with the repeat sum.
                        if (effect.getReceiverId() == seat.userId && effect.getScene() == 3 && effect.getSenderId() != loginId && FunModeHelper.getInstance().checkRepeatEffect(effect.getTransactionId(), effect.getLiveGiftRepeatEffect().getSum())) {
                            seat.getGiftEffects().add(LiveGiftEffect.from(effect));
                        }
                    }
                }
            }

            // The whole grid is rebound even when no effect matched.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Eight empty placeholder seats give the grid its full size before the first server update
     * arrives.
     */
    private LinkedList<FunSeat> createSeats() {
        int seatCount = 8;
        LinkedList<FunSeat> seats = new LinkedList<>();
        for (int ind = 0; ind < seatCount; ++ind) {
            seats.add(new FunSeat());
        }
        return seats;
    }

    @Override
    public int getLayoutId() {
        return R.layout.container_live_fun_seat;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Presenter teardown is tied to detach, separate from the onStop and onResume pair.
        presenter.onDestroy();
        // The isRegistered checks make attach and detach repeatable, since EventBus rejects
        // registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onUpdateSeats(List<FunSeat> data) {
        if (stopped) {
            return;
        }

        // markSeats edits and returns the list it is given, so create and data are one list; it
        // must run before seats is cleared because it copies team-war flags from the current seats
        // by position.
        List<FunSeat> create = markSeats(data);
        ArrayList<Long> userIds = new ArrayList<>();
        // Carries pending gift effects across the replacement: an incoming seat whose userId
        // equals that of a current seat with effects takes over that seat's effect list, so
        // effects added by renderEffects survive a full refresh.
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getGiftEffects().size() != 0) {
                for (int j = 0; j < create.size(); j++) {
                    if (data.get(j).userId == seats.get(i).userId) {
                        data.get(j).setGiftEffects(seats.get(i).getGiftEffects());
                    }
                }
            }
        }
        setOnMaxUser(create);
        // Replaced in place because the adapter was given this list instance in init.
        seats.clear();
        seats.addAll(create);
        // userIds is collected from the seats as they are after the replacement above.
        for (FunSeat seat : seats) {
            // Seats with userId 0 or below are left out of the avatar request.
            if (seat.userId > 0) {
                userIds.add(seat.userId);
            }
        }

        adapter.notifyDataSetChanged();

        // Asks for avatar widgets of the seated users; results come back through
        // SeatAvatarListener or an AvatarWidgetEvent.
        initAvatarWidget(userIds);
    }

    private List<FunSeat> markSeats(List<FunSeat> data) {
        int hostSpeakId;
        Map<Integer, FunSpeaker> speakerInfoMap = LiveFunJoinCallManager.getInstance().getSpeakerInfos();
        // The host speak id comes from different sources by role: for the jockey it is getUniqueId
        // of LiveStateManager's live id, otherwise getSelfScore of LivePlayerHelper's live id.
        if (jockey) {
            long liveId = LiveStateManager.getInstance().getLiveId();
            hostSpeakId = FunModeManager.getInstance().getUniqueId(liveId);
        } else {
            long liveId =LivePlayerHelper.getInstance().getLiveId();
            hostSpeakId = FunModeManager.getInstance().getSelfScore(liveId);
        }

        // i walks the current seats in step with data, so incoming seat 3 takes the team-war flags
        // of seats.get(3); incoming seats beyond the current count keep their own flags.
        int i = 0;

        for (FunSeat seat : data) {
            // micState 2 always sets speakStatus 2; micState 1 sets it only when hostSpeakId is
            // positive and also present in the speaker map; any other state, or a speaker with no
            // entry, keeps the server's value.
            if (speakerInfoMap.containsKey(seat.speakerId)) {
                if (speakerInfoMap.get(seat.speakerId).micState == 1) {
                    if (hostSpeakId > 0 && speakerInfoMap.containsKey(hostSpeakId)) {
                        seat.speakStatus = 2;
                    }
                } else if (speakerInfoMap.get(seat.speakerId).micState == 2) {
                    seat.speakStatus = 2;
                }
            }

            //设置一下pk的相关状态
            if (seats != null && i < seats.size() && seats.get(i) != null) {
                seat.teamWar = seats.get(i).teamWar;
                seat.teamWarFlag = seats.get(i).teamWarFlag;
            }
            i++;
        }
        return data;
    }

    /**
     * Counts seats with seatType 3 or more and raises FunModeManager's mode to that count when
     * larger, never lowering it. Example: five such seats with mode 4 give setMode(5), while three
     * such seats leave mode at 4.
     */
    private void setOnMaxUser(List<FunSeat> data) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).seatType >= 3) {
                count++;
            }
        }
        if (count > FunModeManager.getInstance().getMode()) {
            FunModeManager.getInstance().setMode(count);
        }
    }

    @Override
    public void onUpdateSeat(FunSeat seat) {
        if (stopped) {
            return;
        }
        // Only the first seat with the same seatIndex is replaced; an unmatched seatIndex changes
        // and notifies nothing.
        int pos = -1;
        for (int i = 0, len = seats.size(); i < len; ++i) {
            FunSeat funSeat = seats.get(i);
            if (funSeat.seatIndex == seat.seatIndex) {
                seat.teamWar = funSeat.teamWar;
                seat.teamWarFlag = funSeat.teamWarFlag;
                // Inserting and then removing keeps the list length and the other seats' positions
                // unchanged, and the incoming seat inherits the team-war flags of the one it
                // replaces.
                seats.add(i, seat);
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // the old seat moved one place back after the insert
            seats.remove(pos + 1);
            this.adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public FunSeatComponent.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(FunSeatComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Created lazily by initAvatarWidget and destroyed in onStop.
     */
    private AvatarWidgetPresenter avatarWidgetPresenter;
    private SeatAvatarListener avatarListener;

    /**
     * 初始化头像挂件
     */
    private void initAvatarWidget(List<Long> userIds) {
        if (avatarWidgetPresenter == null) {
            // The same widget type is set again below and is the only type onVoiceRoomEvent
            // accepts.
            avatarWidgetPresenter = new AvatarWidgetPresenter(1003);
        }
        if (avatarListener == null) {
            avatarListener = new SeatAvatarListener(this);
        }
        // The room id always comes from LivePlayerHelper, for the jockey as well.
        avatarWidgetPresenter.setRoomId(LivePlayerHelper.getInstance().getLiveId());
        avatarWidgetPresenter.setWidgetType(1003);
        avatarWidgetPresenter.setListener(avatarListener);
        avatarWidgetPresenter.setPendingUserIds(userIds);
        avatarWidgetPresenter.requestUsersWidget(userIds);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRoomEvent(AvatarWidgetEvent event) {
        LogUtils.debug("event is %s", event);
        // Only event type 7 for widget type 1003 with a non-empty id list refreshes rows; other
        // events are just logged.
        if (event.getEventType() == 7 && event.widgetType == 1003) {
            if (event.userIds != null && event.userIds.size() > 0) {
                refreshAvatarSeats(event.userIds);
            }
        }
    }

    private void refreshAvatarSeats(final List<Long> userIds) {
        final List<Integer> changedIndexs = new ArrayList<>();
        // Subscription and delivery both run on the main thread, so seats is read on the same
        // thread that changes it.
        Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) throws Exception {
                // Keying by id makes duplicates in userIds harmless and turns each seat check into
                // a map lookup.
                LongSparseArray2<Long> ids = new LongSparseArray2<>();
                for (Long id : userIds) {
                    ids.put(id, id);
                }

                for (int index = 0; index < seats.size(); ++index) {
                    // Example: with ids {42} and seat userIds 0, 42, 7, 42, indexes 1 and 3 are
                    // collected and rebound; seat 0 fails the userId > 0 check.
                    if (seats.get(index) != null && seats.get(index) != null && seats.get(index).userId > 0 && ids.get(seats.get(index).userId) != null) {
                        changedIndexs.add(index);
                    }
                }
                emitter.onNext(changedIndexs);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Integer>>() {
            @Override
            public void onResult(List<Integer> results) {
                for (Integer changeIndex : results) {
                    adapter.notifyItemChanged(changeIndex);
                }
            }
        });
    }

    /**
     * Static, so it keeps no implicit reference to the outer view; the view is passed to the
     * superclass and handed back as the first argument of onUsersWidget.
     */
    private static class SeatAvatarListener extends AvatarWidgetCallback<FunSeatContainerView> {

        public SeatAvatarListener(FunSeatContainerView view) {
            super(view);
        }

        @Override
        public void onUsersWidget(@NonNull FunSeatContainerView view, List<Long> uids) {
            view.refreshAvatarSeats(uids);
        }
    }

    //单排四个麦位情况下，设置横向间距
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Only the second and third columns get offsets: position modulo 4 equal to 1 adds 16dp on
         * the right and 2 adds 16dp on the left, opening a 32dp gap in the middle of each row.
         * Example: position 5 gives 1, a right offset; position 6 gives 2, a left offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            switch (parent.getChildAdapterPosition(view) % 4) {
                case 0:
                    break;
                case 1:
                    outRect.right = ScreenUtils.dpToPx(16.0F);
                    break;
                case 2:
                    outRect.left = ScreenUtils.dpToPx(16.0F);
                    break;
                default:
                    break;
            }

        }
    }
}
