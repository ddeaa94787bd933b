/*
 * Shows the results of the like-moment round from LikeMomentDataEvent, which it listens for on the
 * main thread between init and onDestroy (both check registration first). Each event with a
 * non-empty result list updates visibility (state 1 shows the panel), sorts entries by seat, and
 * filters and annotates them into pairs. It writes the filtered list back into the event and
 * builds display items from cached users. Users missing from the cache are loaded through
 * LiveUserCache. When they arrive, the items are rebuilt once with skipMissingUserLoad set, so the
 * rebuild does not start another load.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LikeMomentDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunLikeMomentComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunLikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLiveFunLikeMomentPresenter implements MyLiveFunLikeMomentComponent.IPresenter {

    private MyLiveFunLikeMomentComponent.IView view;
    private int likeMomentState= 0;
    /**
     * True only during the rebuild inside the load callback. It prevents that rebuild from
     * requesting the still-missing users again.
     */
    private boolean skipMissingUserLoad = false;

    public MyLiveFunLikeMomentPresenter(MyLiveFunLikeMomentComponent.IView view) {
        this.view = view;
    }

    /**
     * 喜欢的瞬间开始状态
     *
     * @param likeMomentState
     */
    public void setLikeMomentState(int likeMomentState) {
         this.likeMomentState = likeMomentState;
        if (this.likeMomentState == 1) {
            view.setLikeMomentVisibility(true);
        } else {
            view.setLikeMomentVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void init(Context context) {
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveFunLikeMomentData(LikeMomentDataEvent event) {
        if(event == null || event.value == null){
            return;
        }

        // A null or empty result list leaves the panel and its data untouched, including
        // visibility.
        if (event.value.likeMomentResults != null && event.value.likeMomentResults.size() > 0 ){
            setLikeMomentState(event.value.likeMomentState);

            List<LiveFunGuestLikeMoment> list = event.value.likeMomentResults;
            // Sorts the event's own list in place by ascending seat. The filter keeps this order,
            // so the view shows entries in seat order.
            Collections.sort( list, new LikeMomentSeatComparator());
             // Replaces the event's list with the filtered one. The filter also changes
             // selectResult and selectedSeat on these shared entry objects.
             event.value.likeMomentResults = filterSelectedResults(list);
            view.setData( buildLikeMomentItems(event.value.likeMomentResults) );
        }
    }

    /**
     * Builds one item per entry, null entries included, with the guest and the chosen user taken
     * from the cache. It returns null, not an empty list, for null or empty input.
     */
    private List<FunLikeMomentItem> buildLikeMomentItems(List<LiveFunGuestLikeMoment> list) {
            List<FunLikeMomentItem> list1 = new ArrayList();
            List<Long> users = new ArrayList<>();
            if (list != null && list.size() > 0){
                for (int i=0; i< list.size(); i++) {
                    FunLikeMomentItem item = new FunLikeMomentItem();
                    item.likeMoment = list.get(i);
                    if (item.likeMoment != null) {
                        long id = item.likeMoment.userId;
                        long id2 = item.likeMoment.selectedUserId;
                        item.user = LiveUserCache.getInstance().getUser(id);
                        item.selectedUser = LiveUserCache.getInstance().getUser(id2);
                        // Ids of 0 or below are treated as absent. The same missing id can be
                        // collected more than once.
                        if (id > 0 && null ==  item.user) {
                            users.add(id);
                        }
                        if (id2 > 0 && null == item.selectedUser) {
                            users.add(id2);
                        }
                    }
                    list1.add(item);
                }

                if (users.size() > 0 && !skipMissingUserLoad) {
                    // The live id comes from LiveStateManager, not from the event.
                    loadMissingUsers(LiveStateManager.getInstance().getLiveId(), users, list);
                }
            }else{
                list1 = null;
            }

            return list1;
    }

    private void loadMissingUsers(long liveId, List<Long> userIds, List<LiveFunGuestLikeMoment> momentList) {
        LiveUserCache.getInstance().loadUsers(liveId, userIds, new BaseCallback<List<LiveUser>>() {
            @Override
            public void onResponse(List<LiveUser> value) {
                handleUsers(value);
            }

            // Rebuilds from the same entry list after the load. The flag is cleared in finally, so
            // a throwing setData cannot leave later loads disabled.
            public void handleUsers(List<LiveUser> value) {
                skipMissingUserLoad = true;
                try {
                    view.setData( buildLikeMomentItems(momentList));
                } finally {
                    skipMissingUserLoad = false;
                }
            }
        });
    }

    /**
     * Keeps the entries that should be shown and marks pairs. An entry that arrives with
     * selectResult 1 and a chosen user is kept unchanged. In a mutual pick, only the lower seat is
     * kept, with selectResult 1 and the partner's seat. Example: seat 2 picks the guest on seat 5,
     * who picks seat 2 back; seat 2 is kept with selectedSeat 5 and seat 5 is dropped. Every other
     * entry is kept with selectResult 0.
     */
    private List<LiveFunGuestLikeMoment> filterSelectedResults(List<LiveFunGuestLikeMoment> list) {
        List<LiveFunGuestLikeMoment> list1;
        if (list != null && list.size() > 0) {
            list1 = new ArrayList<>();
            Map mapGuestData = new HashMap<Long, LiveFunGuestLikeMoment>();
            for (int i = 0; i < list.size(); i++) {
                // Maps each guest's userId to its entry. If a userId appears twice, the later
                // entry wins.
                mapGuestData.put(list.get(i).userId, list.get(i));
            }
            for (int i = 0; i < list.size(); i++) {
                long guestId = list.get(i).userId;
                long hostChoiceGuestId = list.get(i).selectedUserId;
                if (list.get(i).selectResult == 1 && hostChoiceGuestId > 0) {
                    list1.add(list.get(i));
                } else {
                    // Choices that point at no guest in this list keep selectResult 0 and their
                    // existing selectedSeat.
                    if (mapGuestData.containsKey(hostChoiceGuestId)) {
                        if (guestId == ((LiveFunGuestLikeMoment) mapGuestData.get(hostChoiceGuestId)).selectedUserId) {
                            // 互相选中时只保留座位号较小的一方
                            if (list.get(i).seat < ((LiveFunGuestLikeMoment) mapGuestData.get(hostChoiceGuestId)).seat){
                                list.get(i).selectResult = 1;
                                list.get(i).selectedSeat = ((LiveFunGuestLikeMoment) mapGuestData.get(hostChoiceGuestId)).seat;
                                list1.add(list.get(i));
                            }
                        } else if (hostChoiceGuestId > 0 && mapGuestData.containsKey(hostChoiceGuestId)) {
                            //选中其他人
                            list.get(i).selectResult = 0;
                            // A one-sided pick records the chosen guest's seat so the view can
                            // show whom this guest picked.
                            list.get(i).selectedSeat = ((LiveFunGuestLikeMoment) mapGuestData.get(hostChoiceGuestId)).seat;
                            list1.add(list.get(i));
                        } else {
                            list.get(i).selectResult = 0;
                            list1.add(list.get(i));
                        }
                    } else {
                        list.get(i).selectResult = 0;
                        list1.add(list.get(i));
                    }
                }
            }
        } else {
            list1 = null;
        }


        return list1;
    }


    /**
     * Orders entries by ascending seat. Collections.sort is stable, so entries on the same seat
     * keep their incoming order.
     */
    public class LikeMomentSeatComparator implements  Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSeat((LiveFunGuestLikeMoment)o1, (LiveFunGuestLikeMoment)o2);
        }

        public int compareSeat(LiveFunGuestLikeMoment moment1, LiveFunGuestLikeMoment moment2) {
            return moment1.seat - moment2.seat;
        }
    }
}
