/*
 * Holds the state of one tarot draw in a process-wide singleton: the type (1 to 3), the card pool,
 * up to ten drawn cards and the numbers the user picks as indices into them. setAllTarots fills
 * the pool and preloads images, and generateRandomTarots draws from it. setTarotProducts loads
 * prices and a product table that buildProductIdCounts matches against the type and pick count.
 * snapshotChosenNumbers saves the picks so isNumbersMismatched can later compare them with the
 * current ones, and toBizJson serializes the picks for a request.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.social.IVoiceFriendManagerService;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.livebusiness.common.models.db.TarotCardDao;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间塔罗牌流程管理器
 */
public class TarotManager implements ImageLoadingListener {

    /** 每选一个数字的单价 */
    public static float unitPriceOne = 1.0f;
    /**
     * Prices are static, so all instances share them; setTarotProducts overwrites them per type.
     */
    public static float unitPriceTwo = 10.0f;
    public static float unitPriceThree = 100.0f;

    private int tarotType;// 塔罗牌的类型
    private List<LiveTarotCard> allTarots = new LinkedList<>();// 全量塔罗牌列表
    private List<LiveTarotCard> drawnTarots = new LinkedList<>();// 抽取到的塔罗牌列表
    private List<ChosenNumber> chosenNumbers = new LinkedList<>();// 选择的数字集合
    private String subtitleText;
    private String footerText;
    private String titleText;
    /**
     * productId and rawData are set only by loadProductInfo and keep their previous values when
     * nothing matches.
     */
    private long productId;// 商品id
    private String rawData;// 透传字段

    private int bizId;// 业务id
    private int source;// 直播间类型
    private int selectedIndex;// 当前选择的牌

    /**
     * Holds the same ChosenNumber objects as chosenNumbers at snapshot time, not copies of them.
     */
    private List<ChosenNumber> snapshotNumbers = new LinkedList<>();// 快照
    private int snapshotType;

    private List<LZModelsPtlbuf.tarotProduct> tarotProducts;// 塔罗牌商品列表

    boolean won = false;// 是否已中奖
    private boolean openLotteryComplete = false;// 开奖是否完成

    public boolean isOpenLotteryComplete() {
        return openLotteryComplete;
    }

    public void setOpenLotteryComplete(boolean openLotteryComplete) {
        LzLogger.tag("Tarot").w("setOpenLotteryComplete call with openLotteryComplete = %s", openLotteryComplete);
        this.openLotteryComplete = openLotteryComplete;
    }

    public long getProductId() {
        return productId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isWon() {
        return won;
    }

    public void setWon(boolean won) {
        LzLogger.tag("Tarot").w("setWon call with won = %s", won);
        this.won = won;
    }

    /**
     * Returns true when the two lists differ in size or in any value after sorting. Both lists are
     * sorted in place, which also reorders the live picks. For example, picks [3, 1] against
     * snapshot [1, 3] both become [1, 3], so the result is false.
     */
    public boolean isNumbersMismatched() {
        boolean result = true;
        if (chosenNumbers == null) {
            chosenNumbers = new LinkedList<>();
        }
        if (snapshotNumbers == null) {
            snapshotNumbers = new LinkedList<>();
        }
        if (snapshotNumbers.size() == chosenNumbers.size()) {
            Collections.sort(snapshotNumbers, new Comparator<ChosenNumber>() {
                @Override
                public int compare(ChosenNumber o1, ChosenNumber o2) {
                    return o1.number - o2.number;
                }
            });
            Collections.sort(chosenNumbers, new Comparator<ChosenNumber>() {
                @Override
                public int compare(ChosenNumber o1, ChosenNumber o2) {
                    return o1.number - o2.number;
                }
            });
            result = false;
            for (int i = 0; i < chosenNumbers.size(); i++) {
                if (chosenNumbers.get(i).number != snapshotNumbers.get(i).number) {
                    LzLogger.tag("Tarot").w("第 %s 位置不相等", i);
                    result = true;
                    break;
                }
            }
            LzLogger.tag("Tarot").w("比较结果 %s", result);
        } else {
            LzLogger.tag("Tarot").w("两个列表长度不相等");
        }
        return result;
    }

    /**
     * Returns null when no cards are drawn or selectedIndex is out of range.
     */
    public LiveTarotCard getSelectedTarot() {
        if (drawnTarots != null && drawnTarots.size() > 0 && selectedIndex >= 0 && selectedIndex < drawnTarots.size()) {
            return drawnTarots.get(selectedIndex);
        }
        return null;
    }

    /**
     * Same check and result as getSelectedTarot.
     */
    public LiveTarotCard getCurrentTarot() {
        if (drawnTarots != null && drawnTarots.size() > 0 && selectedIndex >= 0 && selectedIndex < drawnTarots.size()) {
            return drawnTarots.get(selectedIndex);
        }
        return null;
    }

    /**
     * The type is read through the singleton, not this object. Each type maps to one fixed card id
     * in TarotCardDao, and these ids are the ones left out of the random draw. Any other type
     * gives null.
     */
    public LiveTarotCard getFixedTarotByType() {
        int tarotType = TarotManager.getInstance().getTarotType();
        LiveTarotCard card = null;
        switch (tarotType) {
            case 1:
                card = TarotCardDao.getInstance().getCard(10001);
                break;
            case 2:
                card = TarotCardDao.getInstance().getCard(10002);
                break;
            case 3:
                card = TarotCardDao.getInstance().getCard(10003);
                break;
        }
        return card;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setSource(int source) {
        this.source = source;
    }

    private static class SingletonHolder {
        private static TarotManager instance = new TarotManager();
    }

    /**
     * The holder class creates the instance when it is first loaded, so the null check only
     * matters if that field is cleared.
     */
    public static TarotManager getInstance() {
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new TarotManager();
        }
        return SingletonHolder.instance;
    }

    /**
     * 获取选择的数字集合
     *
     * @return 数字集合
     */
    public List<ChosenNumber> getChosenNumbers() {
        ensureChosenNumbers();
        return chosenNumbers;
    }

    /**
     * 获取选择的数字对应的塔罗牌列表
     */
    public List<LiveTarotCard> getDrawnTarots() {
        // Each pick is used as an index into drawnTarots, and picks at or past its size are
        // skipped. The card's sortOrder is overwritten with the pick before sorting by
        // LiveTarotCard's natural order. For example, picks [7, 2] yield the cards at 7 and 2 with
        // sortOrder 7 and 2. No drawn cards gives an empty list.
        ensureChosenNumbers();
        List<LiveTarotCard> result = new LinkedList<>();
        int n;
        for (ChosenNumber chosenNumber : chosenNumbers) {
            if (drawnTarots != null && !drawnTarots.isEmpty()) {
                n = chosenNumber.number;
                if (n < drawnTarots.size()) {
                    LiveTarotCard card = drawnTarots.get(n);
                    card.sortOrder = chosenNumber.number;
                    result.add(card);
                }
            } else {
                break;
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Returns null for a missing list or an index outside 0 to size minus one.
     */
    public LiveTarotCard getDrawnTarot(int index) {
        LiveTarotCard card = null;
        if (drawnTarots != null && index >= 0 && index < drawnTarots.size()) {
            card = drawnTarots.get(index);
        }
        return card;
    }

    public int getChosenCount() {
        ensureChosenNumbers();
        return chosenNumbers.size();
    }

    /**
     * 随机生成塔罗牌牌组
     */
    public void generateRandomTarots() {
        if (allTarots == null) {
            LzLogger.tag("Tarot").e("随机生成卡牌失败 -> 全量卡牌列表为null.");
            return;
        }

        if (allTarots.size() == 0) {
            LzLogger.tag("Tarot").e("随机生成卡牌失败 -> 全量卡牌列表为数量为0");
            return;
        }

        // The three fixed card ids that getFixedTarotByType serves are kept out of the random
        // pool.
        List<LiveTarotCard> copy = new LinkedList<LiveTarotCard>();
        for (LiveTarotCard card : allTarots) {
            if (card.cardId == 10001 || card.cardId == 10002 || card.cardId == 10003) {
                continue;
            }
            copy.add(card);
        }

        if (drawnTarots == null) {
            drawnTarots = new LinkedList<>();
        }
        // Any earlier draw is discarded before drawing again.
        drawnTarots.clear();

        LzLogger.tag("Tarot").i("生成随机卡牌开始");
        Random random = new Random();
        int index = 0;
        int maxIndex = copy.size() - 1;
        // This is a partial Fisher-Yates draw: pick a slot in [0, maxIndex], move the last live
        // element into it, then shrink. For example, with 12 cards, picking slot 4 copies element
        // 11 into slot 4 and maxIndex becomes 10. The loop stops at 10 cards or when the pool runs
        // out, so a pool of 6 gives 6 cards.
        while (drawnTarots.size() < 10 && maxIndex >= 0) {  //产生10个为止
            index = random.nextInt(maxIndex + 1);
            LiveTarotCard temp = copy.get(index);
            // A pool entry whose cardId is already drawn uses up its slot without adding a card.
            if (!containsTarot(temp)) {
                drawnTarots.add(temp);
            }
            copy.set(index, copy.get(maxIndex));
            maxIndex--;
        }
        LzLogger.tag("Tarot").i("生成随机卡牌结束");

        for (int i = 0; i < drawnTarots.size(); i++) {
            LzLogger.tag("Tarot").d("第 %s 个卡牌是 %s", i + 1, drawnTarots.get(i).toString());
        }
    }

    // 判断是否抽到重复的牌
    private boolean containsTarot(LiveTarotCard card) {
        boolean result = false;
        if (drawnTarots.size() == 0) {
            return false;
        }
        for (LiveTarotCard item : drawnTarots) {
            if (item.cardId == card.cardId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * cards must be non-null, since addAll throws on null. The cards' images are then preloaded
     * with this manager as the listener.
     */
    public void setAllTarots(List<LiveTarotCard> cards) {
        if (allTarots == null) {
            allTarots = new LinkedList<>();
        }
        allTarots.clear();
        allTarots.addAll(cards);
        loadTarotImages(cards);
    }

    private void loadTarotImages(List<LiveTarotCard> cards) {
        if (cards != null && cards.size() != 0) {
            for (LiveTarotCard card : cards) {
                LZImageLoader.getInstance().loadImage(card.cardImage, this);
            }
        }
    }

    /**
     * Returns null for an empty list or an index at or past its size. The index must not be
     * negative.
     */
    public LiveTarotCard getDrawnTarotSafe(int selectedIndex) {
        LiveTarotCard card = null;
        if (drawnTarots != null && drawnTarots.size() > 0 && selectedIndex < drawnTarots.size()) {
            card = drawnTarots.get(selectedIndex);
        }
        return card;
    }

    /**
     * Count of picks times the unit price for the type; 3 picks at type 2 with price 10 give 30. A
     * type outside 1 to 3 gives 0.
     */
    public float getPrice() {
        ensureChosenNumbers();
        float result = 0;
        switch (tarotType) {
            case 1:
                result = chosenNumbers.size() * unitPriceOne;
                break;
            case 2:
                result = chosenNumbers.size() * unitPriceTwo;
                break;
            case 3:
                result = chosenNumbers.size() * unitPriceThree;
                break;
        }
        return result;
    }

    /**
     * Finds the first product whose type equals tarotType, then its first entry whose chance count
     * equals the number of picks. The search stops after that type even when no count matches.
     * rawData changes only when the entry carries it.
     */
    private void loadProductInfo() {
        if (tarotProducts == null) {
        } else {
            for (LZModelsPtlbuf.tarotProduct product : tarotProducts) {
                if (product.hasType()) {
                    int type = product.getType();
                    if (tarotType != type) {
                        continue;
                    } else {
                        if (product.getProductsCount() > 0) {
                            List<LZModelsPtlbuf.tarotProductInfo> productsList = product.getProductsList();
                            for (LZModelsPtlbuf.tarotProductInfo info : productsList) {
                                int chanceCount = info.getChanceCount();
                                if (getChosenCount() != chanceCount) {
                                    continue;
                                } else {
                                    productId = info.getProductId();
                                    if (info.hasRawData()) {
                                        rawData = info.getRawData();
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * tarotProducts must be non-null. A product of the same type later in the list overwrites an
     * earlier price.
     */
    public void setTarotProducts(List<LZModelsPtlbuf.tarotProduct> tarotProducts) {
        this.tarotProducts = tarotProducts;

        for (LZModelsPtlbuf.tarotProduct product : tarotProducts) {
            if (product.hasType()) {
                int type = product.getType();
                switch (type) {
                    case 1:
                        if (product.hasPrice()) {
                            unitPriceOne = product.getPrice();
                        }
                        break;
                    case 2:
                        if (product.hasPrice()) {
                            unitPriceTwo = product.getPrice();
                        }
                        break;
                    case 3:
                        if (product.hasPrice()) {
                            unitPriceThree = product.getPrice();
                        }
                        break;
                }
            }
        }
    }

    public void clearChosenNumbers() {
        ensureChosenNumbers();
        chosenNumbers.clear();
    }

    public void addChosenNumber(ChosenNumber number) {
        ensureChosenNumbers();
        chosenNumbers.add(number);
    }

    public int getTarotType() {
        return tarotType;
    }

    public void setTarotType(int tarotType) {
        this.tarotType = tarotType;
    }

    /**
     * ChosenNumber does not override equals, so only the same object that was added is removed; a
     * new ChosenNumber(3) removes nothing.
     */
    public void removeChosenNumber(ChosenNumber number) {
        ensureChosenNumbers();
        chosenNumbers.remove(number);
    }

    public boolean hasChosenNumbers() {
        ensureChosenNumbers();
        return chosenNumbers.size() > 0;
    }

    /**
     * Values come out in list order, which isNumbersMismatched may have sorted.
     */
    private int[] getChosenNumberArray() {
        ensureChosenNumbers();
        int[] result = new int[chosenNumbers.size()];
        for (int i = 0; i < chosenNumbers.size(); i++) {
            result[i] = chosenNumbers.get(i).number;
        }
        return result;
    }

    private void ensureChosenNumbers() {
        if (chosenNumbers == null) {
            chosenNumbers = new LinkedList<>();
        }
    }

    /**
     * 获取选择的数字对应的总点钻所需
     *
     * @return 总点钻所需
     */
    public int getTotalAmount() {
        // Charges 10 per pick whatever the type, unlike getPrice; 4 picks give 40.
        ensureChosenNumbers();
        return chosenNumbers.size() * 10;
    }

    /**
     * 获取当前类型抽牌对应的基础点钻
     *
     * @return 基础点钻
     */
    public int getBaseAmount() {
        // A type outside 1 to 3 gives 0.
        int result = 0;
        switch (tarotType) {
            case 1:
                result = 100;
                break;
            case 2:
                result = 1000;
                break;
            case 3:
                result = 10000;
                break;
        }
        return result;
    }

    /**
     * 判断是否还能选择更多数字
     */
    public boolean canAddChosenNumber() {
        // Allows at most 9 picks; addChosenNumber does not enforce this, so callers check first.
        ensureChosenNumbers();
        return chosenNumbers.size() < 9;
    }

    /**
     * The product info is refreshed first so the id matches the current type and pick count. The
     * result always holds one entry with count 1.
     */
    @NonNull
    public List<ProductIdCount> buildProductIdCounts() {
        loadProductInfo();
        List<ProductIdCount> result = new LinkedList<>();
        ProductIdCount productIdCount = new ProductIdCount();
        productIdCount.count = 1;
        productIdCount.productId = productId;
        productIdCount.rawData = rawData;
        result.add(productIdCount);
        return result;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    /**
     * Records the type too, so a later comparison can tell which draw the snapshot came from.
     */
    public void snapshotChosenNumbers() {
        ensureChosenNumbers();
        if (snapshotNumbers == null) {
            snapshotNumbers = new LinkedList<>();
        }
        snapshotNumbers.clear();
        snapshotNumbers.addAll(chosenNumbers);
        snapshotType = tarotType;
    }

    public int getSnapshotType() {
        return snapshotType;
    }

    public List<ChosenNumber> getSnapshotNumbers() {
        return snapshotNumbers;
    }

    /**
     * Produces {"bizId": ..., "bizData": {"chosenNumber": [...], "liveId": ..., "source": ...}}.
     */
    @NonNull
    public JSONObject toBizJson() throws JSONException {
        JSONObject bizJson = new JSONObject();
        JSONObject dataJson = buildBizData();
        bizJson.put("bizId", bizId);
        bizJson.put("bizData", dataJson);
        return bizJson;
    }

    @NonNull
    private JSONObject buildBizData() throws JSONException {
        JSONObject data = new JSONObject();
        long liveId = 0;
        // Source 1 takes the live id from the player and source 2 the voice room id when that
        // service exists. Any other case leaves 0.
        if (this.source == 1) {
            liveId = LivePlayerHelper.getInstance().getLiveId();
        } else if (this.source == 2) {
            IVoiceFriendManagerService voiceFriendManager = ServiceLocator.SocialServices.voiceFriendManager;
            if (voiceFriendManager != null) {
                liveId = voiceFriendManager.getRoomId();
            }
        }
        JSONArray chosenNumberArray = new JSONArray();
        int[] chosenNumberArray1 = getChosenNumberArray();
        for (int number : chosenNumberArray1) {
            chosenNumberArray.put(number);
        }
        data.put("chosenNumber", chosenNumberArray);
        data.put("liveId", liveId);
        data.put("source", this.source);
        return data;
    }

    // -------------------------------- ImageLoadingListener ------------------------

    @Override
    public void onResourceReady(String url, View view, Bitmap resource) {
    }

    /**
     * The image callbacks do nothing, because loading only warms the image cache.
     */
    @Override
    public void onException(String url, View view, Exception e) {
    }

    // ------------------------------- 内部工具类 --------------------------

    public static class ChosenNumber {
        /**
         * Wraps a pick used as an index into drawnTarots. Without an equals override, two
         * ChosenNumbers are equal only when they are the same object.
         */
        public ChosenNumber(int number) {
            this.number = number;
        }

        public int number;
    }
}
