/*
 * Queues gift-repeat animations for a view and collapses bursts from one transaction into a single
 * entry. addEffectList drops incoming effects already covered by a queued one, then mergeEffects
 * regroups the queue by transaction id. It keeps only effects whose sum exceeds what FunModeHelper
 * last recorded, and re-queues at most one per group, with its count set to the new sum minus the
 * recorded sum. showNextGiftEffect pops the head, records its sum and starts the animation, while
 * clearDatas records every queued sum before emptying the queue. The queue is kept in descending
 * weight order.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeReceiveComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftEffectPresenter implements FunModeReceiveComponent.IPresenter {

    /**
     * Null with the no-argument constructor, yet mergeEffects and showNextGiftEffect call it
     * directly, so it must be supplied before effects are added.
     */
    private FunModeReceiveComponent.IView view;

    private List<LiveGiftEffect> effectQueue = new ArrayList<>();
    /**
     * Scratch grouping used only inside mergeEffects and cleared at its end.
     */
    private HashMap<Long, List<LiveGiftEffect>> transactionIdMaps = new HashMap<>();


    public GiftEffectPresenter() {
    }

    public GiftEffectPresenter(FunModeReceiveComponent.IView view) {
        this.view = view;
    }



    @Override
    public void startTimer() {

    }

    @Override
    public void stopTimer() {

    }

    /**
     * 去掉与队列中交易id相同且时间戳不晚于队列中动画的新动画，其余加入队列后再进行合并。
     */
    @Override
    public void addEffectList(List<LiveGiftEffect> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int queueSize = effectQueue.size();
        // The inner loop runs backwards so removal by index skips nothing; e.g. queued transaction
        // 9 at timestamp 100 drops incoming ones at 90 and 100 but keeps one at 120. The caller's
        // list is modified.
        for (int i = 0; i < queueSize; i++) {
            LiveGiftEffect queEffect = effectQueue.get(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                LiveGiftEffect giftEffect = list.get(j);
                if (giftEffect.getTransactionId() == queEffect.getTransactionId()) {
                    if (giftEffect.getTimestamp() <= queEffect.getTimestamp())
                        list.remove(j);
                }
            }

        }
        if (list == null || list.size() == 0) {
            return;
        }
        effectQueue.addAll(list);
        // The caller's list is emptied once its items move into the queue.
        list.clear();
        mergeEffects();
    }

    @Override
    public void startUserSendAnim() {

    }

    @Override
    public void clearDatas() {
        stopTimer();
        recordQueuedSums();
        effectQueue.clear();
    }

    /**
     * 拿出队列中的第一个礼物动画，记录其sum后去显示。
     */
    @Override
    public void showNextGiftEffect() {
        if (effectQueue.size() > 0) {
            // The head is removed even when it is skipped for lacking a repeat effect.
            LiveGiftEffect effect = effectQueue.remove(0);
            if (effect == null || effect.getLiveGiftRepeatEffect() == null) {
                return;
            }
            // Recording before the animation makes later merges count only beyond this sum.
            FunModeHelper.getInstance().recordSum(effect.getTransactionId(), effect.getLiveGiftRepeatEffect().getSum());
            view.startAnim(effect);
        }
    }


    @Override
    public LiveGiftEffect getNextEffect() {
        if (effectQueue.size() > 0) {
            return effectQueue.get(0);
        }
        return null;
    }

    private void recordQueuedSums() {
        for (LiveGiftEffect effect : effectQueue) {
            if (effect.getLiveGiftRepeatEffect() != null) {
                FunModeHelper.getInstance().recordSum(effect.getTransactionId(), effect.getLiveGiftRepeatEffect().getSum());
            }
        }
    }

    /**
     * 根据交易id分组，只保留sum大于上次记录的动画；组内去掉重复的sum后按权重排序，
     * 满足合并条件时取权重最高的一条加入队列。最后根据权重进行排序，view未显示时开始显示。
     */
    private void mergeEffects() {
        int size = effectQueue.size();
        // Effects with no repeat effect, or with a sum not above the last recorded one, end up
        // discarded because the queue is cleared after grouping.
        for (int i = 0; i < size; i++) {
            long transactionId = effectQueue.get(i).getTransactionId();

            List<LiveGiftEffect> list;
            if (transactionIdMaps.containsKey(transactionId)) {
                list = transactionIdMaps.get(transactionId);
            } else {
                list = new ArrayList<>();
                transactionIdMaps.put(transactionId, list);
            }
            if (effectQueue.get(i).getLiveGiftRepeatEffect() != null) {
                // Example: last recorded sum 10 and queued sums 10, 12 and 15 keep 12 and 15.
                if (effectQueue.get(i).getLiveGiftRepeatEffect().getSum() > FunModeHelper.getInstance().getLastSum(transactionId)) {
                    list.add(effectQueue.get(i));
                }
            }

        }
        effectQueue.clear();
        Iterator<Map.Entry<Long, List<LiveGiftEffect>>> its = transactionIdMaps.entrySet().iterator();
        while (its.hasNext()) {
            Map.Entry<Long, List<LiveGiftEffect>> next = its.next();
            List<LiveGiftEffect> effects = next.getValue();

            if (effects.size() == 0) {
                continue;
            }

            removeDuplicateSums(effects);

            //根据权重进行从高到低排序
            Collections.sort(effects, new WeightComparator());

            // After dedup and the sort, the head is the highest-weight effect, not necessarily the
            // highest sum.
            LiveGiftEffect maxEffect = effects.get(0);
            int repeatSum = maxEffect.getLiveGiftRepeatEffect().getSum();

            // Groups that fail shouldMerge are left out of the rebuilt queue entirely.
            boolean merge = FunModeHelper.getInstance().shouldMerge(maxEffect.getTransactionId(), repeatSum);
            //满足合并条件
            if (merge) {
                //判断该组属性是否包含开始属性，若包含，则将maxEffect的开始属性也设置为true
                for (int i = 0; i < effects.size(); i++) {
                    // A start type (1) or an earlier merged start anywhere in the group is carried
                    // onto the kept effect.
                    if (effects.get(i).getLiveGiftRepeatEffect().getType() == 1 || effects.get(i).isHadMergedStartType()) {
                        maxEffect.setHadMergedStartType(true);
                    }
                }

                // Count becomes sum minus last recorded: last 10 and kept sum 15 give count 5.
                int lastSum = FunModeHelper.getInstance().getLastSum(maxEffect.getTransactionId());
                LogUtils.error("maxEffect.getLiveGiftRepeatEffect().getSum()-lastSum====" + (maxEffect.getLiveGiftRepeatEffect().getSum() - lastSum));
                //真正合并开始
                //计数
                maxEffect.getLiveGiftRepeatEffect().setCount(maxEffect.getLiveGiftRepeatEffect().getSum() - lastSum);
                effectQueue.add(maxEffect);
            }
        }
        transactionIdMaps.clear();

        //根据权重排序
        WeightComparator weightComparator = new WeightComparator();
        Collections.sort(effectQueue, weightComparator);

        LogUtils.error("排序后===" + effectQueue.toString());

        // Display starts here only when the view is idle; otherwise the next effect is pulled
        // later.
        if (effectQueue.size() != 0 && !view.isVisable()) {
            showNextGiftEffect();
        }

    }

    /**
     * 去掉相同sum
     */
    public void removeDuplicateSums(List<LiveGiftEffect> giftEffectList) {
        // Keeps the first occurrence of each sum, removing later ones from the back; sums [3, 5,
        // 3, 5] become [3, 5].
        for (int i = 0; i < giftEffectList.size() - 1; i++) {
            LiveGiftEffect effect = giftEffectList.get(i);
            for (int j = giftEffectList.size() -1; j > i; j--) {
                if (giftEffectList.get(j).getLiveGiftRepeatEffect().getSum() == effect.getLiveGiftRepeatEffect().getSum()) {
                    giftEffectList.remove(j);
                }
            }

        }
    }

    /**
     * 权重比较器，根据权重有高到低进行排序
     */
    public class WeightComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            LiveGiftEffect effect1 = (LiveGiftEffect) a;
            LiveGiftEffect effect2 = (LiveGiftEffect) b;
            return compareWeight(effect1, effect2);
        }

        /**
         * 基本逻辑：权重相等 0 ，权重大 为-1，权重小为 1
         */
        public int compareWeight(LiveGiftEffect effect1, LiveGiftEffect effect2) {
            // Collections.sort is stable, so effects of equal weight keep their queue order.
            double weight1 = effect1.getWeight();
            double weight2 = effect2.getWeight();
            return weight1 > weight2 ? -1 : weight1 < weight2 ? 1 : 0;
        }
    }

}
