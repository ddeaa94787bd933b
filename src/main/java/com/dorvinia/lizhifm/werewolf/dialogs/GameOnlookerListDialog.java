/*
 * Dialog listing the onlookers of the current game room, loaded page by page from the network into
 * an in-memory adapter. show registers for end callbacks on two command ids and triggers the first
 * load. Each loadMore sends one GetGameOnlookerListScene carrying the cursor from the previous
 * page, and end appends the page and decides whether more can load. end also drops an onlooker
 * when a game scene of type 16 names them as its first target. Tapping a row hands that gameUser
 * to the listener, and dismiss unregisters the callbacks.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.model.GameRoom;
import com.dorvinia.lizhifm.werewolf.network.scene.GetGameOnlookerListScene;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;
import com.dorvinia.lizhifm.werewolf.scene.response.GetGameOnlookerListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class GameOnlookerListDialog extends Dialog implements SwipeLoadListView.OnLoadingListener, ITNetSceneEnd {
    @BindView(R.id.game_onlooker_list_view)
    SwipeLoadListView gameOnlookerListView;
    private GameOnlookerListAdapter onlookerAdapter;
    @BindView(R.id.no_game_onlookers_view)
    TextView noGameOnlookersView;
    /**
     * Paging cursor that starts empty and is sent with each request. It is replaced by the
     * timestamp of each successful page.
     */
    private String lastTimestamp = "";
    /**
     * Non-null only while a page request is in flight. onLoadMore sends nothing while it is set,
     * and end clears it.
     */
    private GetGameOnlookerListScene onlookerRequest;
    private OnGameUserClickListener userClickListener;

    public GameOnlookerListDialog(@NonNull Context context, OnGameUserClickListener userClickListener) {
        super(context, R.style.CommonDialogNoBackground);
        setContentView(R.layout.dialog_game_onlooker_list);
        ButterKnife.bind(this);
        // The empty view shows whenever the adapter count is zero, including before the first page
        // arrives.
        gameOnlookerListView.setEmptyView(noGameOnlookersView);
        onlookerAdapter = new GameOnlookerListAdapter();
        gameOnlookerListView.setAdapter(onlookerAdapter);
        gameOnlookerListView.setOnLoadingListener(this);
        // Enabled up front so the first loadMore in show can run. end later turns it off once a
        // page reports it is the last.
        gameOnlookerListView.setCanLoadMore(true);
        this.userClickListener = userClickListener;
    }

    @OnClick(R.id.game_onlooker_list_close_view)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.game_onlooker_list_close_view) {
            dismiss();
        }
    }

    @OnItemClick(R.id.game_onlooker_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        Object itemAtPosition = parent.getAdapter().getItem(position);
        // Only a gameUser item is forwarded, and only when a listener was given; otherwise the
        // click is ignored.
        if (itemAtPosition != null && itemAtPosition instanceof LZGamePtlbuf.gameUser) {
            LZGamePtlbuf.gameUser gameUser = (LZGamePtlbuf.gameUser) itemAtPosition;
            if(userClickListener != null){
                userClickListener.onGameUserClick(gameUser);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onLoadMore() {
        GameRoom gameRoom = WereWolfManager.getInstance().getGameRoom();
        // Skips the request when there is no current game room or a page is already pending, so at
        // most one request is in flight.
        if (gameRoom != null && onlookerRequest == null) {
            // The room is identified by its user id, paired with the paging cursor.
            onlookerRequest = new GetGameOnlookerListScene(gameRoom.getUserId(), lastTimestamp);
            NetworkState.getNetCore().send(onlookerRequest);
        }
    }

    @Override
    public void show() {
        // The listeners are added before loadMore sends the first request, so its end callback
        // reaches this dialog.
        NetworkState.getNetCore().addNetSceneEndListener(4108, this);
        NetworkState.getNetCore().addNetSceneEndListener(4098, this);
        gameOnlookerListView.loadMore();
        super.show();
    }

    @Override
    public void dismiss() {
        // Removes both registrations so the net core stops calling end on a closed dialog; show
        // adds them again.
        NetworkState.getNetCore().removeNetSceneEndListener(4108, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4098, this);
        super.dismiss();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Identity comparison matches only the request this dialog sent. Any other scene falls
        // through to the command id switch.
        if(scene == onlookerRequest){
            // Loading finishes even when the response fails, and onlookerRequest is cleared in
            // both cases. A failed page can therefore be requested again with the unchanged
            // cursor.
            gameOnlookerListView.finishLoading();
            LZGamePtlbuf.ResponseGetGameOnlookerList response = ((GetGameOnlookerListResponse) onlookerRequest.request.buildResponse()).response247;
            // Only rcode 0 counts as success. Any other code leaves the list, the cursor and the
            // load-more flag as they were.
            if(response != null && response.getRcode() == 0){
                lastTimestamp = response.getTimestamp();
                onlookerAdapter.addUsers(response.getOnlookersList());
                // isLastPage true sets canLoadMore to false; false keeps it on for the next page.
                gameOnlookerListView.setCanLoadMore(!response.getIsLastPage());
            }
            onlookerRequest = null;
        }else{
            switch (scene.getCmdId()) {
                case 4098:
                    WereWolfGameScene gameScene = (WereWolfGameScene) scene;
                    if(gameScene.game != null){
                        // Only game type 16 with a non-empty target list removes anyone. For
                        // example, targets [42, 7] removes the onlooker with user id 42 and
                        // ignores 7.
                        if(gameScene.game.getType() == 16){
                            if(gameScene.game.getTargets() != null && gameScene.game.getTargets().size() > 0){
                                onlookerAdapter.removeUser(gameScene.game.getTargets().get(0));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds onlookers in arrival order. Pages are appended without deduplication, so a user
     * returned in two pages appears twice.
     */
    class GameOnlookerListAdapter extends BaseAdapter {
        private List<LZGamePtlbuf.gameUser> users;
        public GameOnlookerListAdapter(){
            users = new ArrayList<>();
        }

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user id.
            return users.get(position).getUserId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row creates its ViewHolder, which stores itself as the view's tag. A recycled
            // row gets its holder back from that tag.
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.view_game_onlooker_list_item, null);
                viewHolder = new ViewHolder(convertView);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(getUser(position));
            return convertView;
        }

        public void addUsers(List<LZGamePtlbuf.gameUser> users) {
            // Notifies once per page so the list redraws with the appended rows.
            this.users.addAll(users);
            super.notifyDataSetChanged();
        }

        public void removeUser(long userId) {
            boolean removed = false;
            Iterator<LZGamePtlbuf.gameUser> iterator = users.iterator();
            while (iterator.hasNext()){
                LZGamePtlbuf.gameUser user = iterator.next();
                if(user.getUserId() == userId){
                    // Removes through the list rather than the iterator. The immediate break ends
                    // the loop before the iterator is used again on the changed list, and only the
                    // first matching user is removed.
                    users.remove(user);
                    removed = true;
                    break;
                }
            }
            // No notification is sent when no user matched, so an unknown id leaves the list
            // untouched.
            if(removed){
                super.notifyDataSetChanged();
            }
        }

        public LZGamePtlbuf.gameUser getUser(int position) {
            return users.get(position);
        }

        class ViewHolder {
            @BindView(R.id.portrait_view)
            RoundedImageView portraitView;
            @BindView(R.id.name_view)
            TextView nameView;
            @BindView(R.id.werewolf_level_view)
            TextView werewolfLevelView;
            @BindView(R.id.player_gender_view)
            IconFontTextView playerGenderView;
            @BindView(R.id.player_age_view)
            TextView playerAgeView;
            @BindView(R.id.player_constellation_view)
            TextView playerConstellationView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            public void bind(LZGamePtlbuf.gameUser user) {
                LZImageLoader.getInstance().displayImage(user.getPortrait(), portraitView, ImageOptions.userCover);
                nameView.setText(user.getName());
                // Gender 1 gets the female icon and one color on the gender, age and constellation
                // views. Any other value gets the male icon and the other color.
                if (user.getGender() == 1) {
                    playerGenderView.setText(R.string.ic_female);
                    playerGenderView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
                    playerAgeView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
                    playerConstellationView.setTextColor(getContext().getResources().getColor(R.color.color_7e1b1f));
                } else {
                    playerGenderView.setText(R.string.ic_male);
                    playerGenderView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
                    playerAgeView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
                    playerConstellationView.setTextColor(getContext().getResources().getColor(R.color.color_113d7e));
                }
                playerAgeView.setText(String.valueOf(user.getAge()));
                // The constellation view is hidden when the text is null or empty. It is shown
                // again when a recycled row gets a user that has one.
                if (!TextUtils.isEmpty(user.getConstellation())) {
                    playerConstellationView.setVisibility(View.VISIBLE);
                    playerConstellationView.setText(user.getConstellation());
                } else {
                    playerConstellationView.setVisibility(View.GONE);
                }
                // Example: game level 5 shows as "Lv 5".
                werewolfLevelView.setText("Lv "+user.getGameLevel());
            }
        }
    }

    public interface OnGameUserClickListener {
        void onGameUserClick(LZGamePtlbuf.gameUser user);
    }
}
