/*
 * Loads pages of home cards for a tag and turns each card section into a multitype Item for the
 * view. A first refresh resets the paging cursor, the card counter and the header flag, sends an
 * empty page id and replaces the view's cards. Later loads send the cursor stored in the tag's
 * label and either append cards or, after loadCardListToReplaceSincePosition, replace them from a
 * given position. cardIndex, headerAdded and replacePosition persist across calls, so every load
 * on one presenter shares them. Post events are forwarded to a CardItemFilter, and a tag's default
 * child tag can be requested from the server.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.card.CardSectionFactory;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainTagComponent;
import com.dorvinia.lizhifm.voicebusiness.main.helper.CardItemFilter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BaseDataListCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class VoiceMainTagPresenter implements IVoiceMainTagComponent.Presenter {

    /**
     * Built over the view's content and fed by handlePostEvent.
     */
    private CardItemFilter contentHelper;
    private IVoiceMainTagComponent.View view;
    /**
     * Position from which the next successful load-more replaces cards; -1 means append. It is
     * reset to -1 after one use.
     */
    private int replacePosition = -1;
    private int cardIndex = 0;//内容模块的数量需要这个在首页刷新或第一次加载时置为0
    /**
     * Whether the extra section 22 card has been inserted since the last first refresh, so it
     * appears at most once per refresh.
     */
    private boolean headerAdded = false;

    public VoiceMainTagPresenter(IVoiceMainTagComponent.View view) {
        this.view = view;
        this.contentHelper = new CardItemFilter(view.getContent());
    }

    /**
     * 请求首页卡片数据
     *
     * @param homeTagInfo   请求卡片的标签
     * @param isFirstRefresh id是否第一次刷新
     */
    @Override
    public void loadCardList(HomeTagInfo homeTagInfo, boolean isFirstRefresh) {
        //优先使用该标签下的省份数据(列表跟随省份选择而刷新)
        LzLogger.log("[首页] loadCardList homeTagInfo id is :" + homeTagInfo.tagId + " id is :" + homeTagInfo.name);
        // If the tag has child province tags, the child whose id matches the saved province
        // selection is loaded instead; with no match or no children the given tag is used. For
        // children with ids 11 and 12 and a saved selection of 12, cards for tag 12 are requested.
        List<HomeTagInfo> homeProvinces = homeTagInfo.childTagInfos;
        if (!ListUtils.isEmpty(homeProvinces)) {
            for (HomeTagInfo province : homeProvinces) {
                if (province.tagId == VoicePreferences.getVoiceHomeProvinceSelect()) {
                    homeTagInfo = province;
                    break;
                }
            }
        }

        // loadType 1 means a first refresh and 2 means a load-more; the value is sent to the
        // server and also decides how the result is applied below.
        final int loadType = isFirstRefresh ? 1 : 2;
        final HomeTagInfo tagInfo = homeTagInfo;
        // The tag's label holds the paging cursor from the previous response's performanceId. A
        // first refresh discards it and restarts card numbering and the header card.
        String pageId = homeTagInfo.label;
        if (loadType == 1) {
            pageId = "";
            cardIndex = 0;
            headerAdded = false;
        }

        VoiceBusinessScenes.getInstance().requestPodcastCardSectionList(
                homeTagInfo.tagId,
                homeTagInfo.name,
                loadType,
                pageId,
                "")
                .bindFragment(view, FragmentEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success and after failure alike, stopping whichever indicator
                        // this load started.
                        if (isFirstRefresh) {
                            view.stopRefresh();
                        } else {
                            view.stopLoadMore();
                        }
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList> sceneResult) {
                        LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList responsePodcastCardList = sceneResult.getResponse();
                        // A non-zero rcode changes nothing in the view apart from the indicator
                        // stopped in doFinally.
                        if (responsePodcastCardList.getRcode() == 0) {
                            LzLogger.log("[首页] ITPodcastDataListScene success");
                            // Only an empty first page is shown as empty; an empty load-more page
                            // takes the normal path and adds no cards.
                            if (responsePodcastCardList.getCardSectionListCount() == 0 && loadType == 1) {
                                LzLogger.log("[首页] ITPodcastDataListScene result count is 0 ");
                                view.handleEmpty();
                            } else {
                                List<LZModelsPtlbuf.cardSection> cards = responsePodcastCardList.getCardSectionListList();
                                List<Item> multiTypeCardItems = buildCards(tagInfo.tagId, tagInfo.name, cards);
                                // Stores the returned cursor on the tag actually requested, which
                                // may be the province child, for use by the next load-more.
                                if (responsePodcastCardList.hasPerformanceId()) {
                                    tagInfo.label = responsePodcastCardList.getPerformanceId();
                                }
                                if (loadType == 1) {
                                    LzLogger.log("[首页] setCards");
                                    view.setCards(multiTypeCardItems);
                                } else {
                                    // replacePosition is consumed only here, on success; after a
                                    // failure it stays set and the next load-more replaces from
                                    // it.
                                    if (replacePosition >= 0) {
                                        LzLogger.log("[首页]  replaceCardsSincePosition");
                                        view.replaceCardsSincePosition(replacePosition, multiTypeCardItems);
                                        replacePosition = -1;
                                    } else {
                                        LzLogger.log("[首页] addCards");
                                        view.addCards(multiTypeCardItems);
                                    }
                                }

                                // The last-page flag is updated only when the response carries it,
                                // and a value of 1 means the last page.
                                if (responsePodcastCardList.hasIsLastPage()) {
                                    view.setIsLastPage(responsePodcastCardList.getIsLastPage() == 1);
                                }
                                if (responsePodcastCardList.hasPrompt()) {
                                    PromptUtil.getInstance().showPrompt(responsePodcastCardList.getPrompt());
                                    if (responsePodcastCardList.getPrompt().hasMsg()) {
                                        view.showToast(responsePodcastCardList.getPrompt().getMsg());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        // errMsg is logged before the view shows its failed state.
                        LzLogger.log("[首页] onFailed reason is : " + exception.errMsg);
                        view.handleFailed();
                    }
                });
    }


    @Override
    public void loadCardListToReplaceSincePosition(HomeTagInfo homeTagInfo, final int replacePosition) {
        // Set before loading so that the success handler of this load-more replaces cards from
        // this position instead of appending them.
        this.replacePosition = replacePosition;
        loadCardList(homeTagInfo, false);
    }


    @Override
    public void handlePostEvent(long tagId, String tagName, Item contentItem) {
        contentHelper.handleItem(tagName, contentItem);
    }

    /*返回提取multiTypeCardItems*/
    private List<Item> buildCards(long tagId, String tagName, List<LZModelsPtlbuf.cardSection> cards) {
        List<Item> multiTypeCardItems = new ArrayList<>();
        for (LZModelsPtlbuf.cardSection card : cards) {
            // 第一个带标题的 section 8 前额外插入一张由它复制出的 section 22 卡片，只插一次
            if (card.getSectionId() == 8) {
                // Only the first section 8 with a non-blank header title since the last first
                // refresh gets a copy with sectionId 22 placed before it. The copy uses the
                // current cardIndex but does not advance it.
                if (card.getHeader() != null && !StringUtils2.isBlankOrNull(card.getHeader().getTitle()) && !headerAdded) {
                    multiTypeCardItems.add(CardSectionFactory.createItem(tagId, tagName, card.toBuilder().setSectionId(22).build(), cardIndex));
                    headerAdded = true;
                }
            }
            // Sections the factory cannot map yield null and are dropped without using an index,
            // so indices stay contiguous across pages: a first page of three built cards uses 0 to
            // 2 and the next page starts at 3.
            Item cardItem = CardSectionFactory.createItem(tagId, tagName, card, cardIndex);
            if (cardItem != null && cardItem instanceof BaseDataListCardModel) {
                ((BaseDataListCardModel) cardItem).row = cardIndex;
            }
            if (cardItem != null) {
                multiTypeCardItems.add(cardItem);
                cardIndex++;
            }
        }
        return multiTypeCardItems;
    }

    @Override
    public void getDefaultChildrenTag(long tagId) {
        VoiceBusinessScenes.getInstance().requestDefaultChildrenTag(tagId)
                .bindFragment(view, FragmentEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag> sceneResult) {
                        LZPodcastBusinessPtlbuf.ResponseDefaultChildrenTag response = sceneResult.getResponse();
                        // Success reaches the view only with rcode 0 and a child tag id present;
                        // otherwise nothing is reported. A failure reports false with id 0.
                        if(response!=null&&response.getRcode()==0&&response.hasChildrenTagId()) {
                            view.initDefaultChildrenTag(true, response.getChildrenTagId());
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.initDefaultChildrenTag(false, 0L);
                    }
                });

    }
}
