/*
 * Groups post cards under a title and a separate count, and provides a static helper that wraps
 * protocol recommendPostCard messages into PostCard holders for the cards list.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.beans;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class PostGroup {

    public String title;
    /**
     * Set independently of cards, so nothing here keeps it equal to cards.size().
     */
    public int count;
    public List<PostCard> cards;

    public PostGroup() {}

    public PostGroup(String title, int count, List<PostCard> cards) {
        this.title = title;
        this.count = count;
        this.cards = cards;
    }

    /**
     * A null input returns null. Otherwise each protocol card becomes one PostCard in a new list,
     * in the same order, so two inputs give a two-element list.
     */
    public static List<PostCard> fromPostCards(List<LZModelsPtlbuf.recommendPostCard> recommendPostCardList) {
        if (recommendPostCardList == null) {
            return null;
        } else {
            List<PostCard> postCardList = new ArrayList<>();
            for (LZModelsPtlbuf.recommendPostCard postCard : recommendPostCardList) {
                postCardList.add(new PostCard(postCard));
            }
            return postCardList;
        }
    }

    public static class PostCard {

        public LZModelsPtlbuf.recommendPostCard postCard;

        public PostCard() {
        }

        public PostCard(LZModelsPtlbuf.recommendPostCard postCard) {
            this.postCard = postCard;
        }

    }
}
