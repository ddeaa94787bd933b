/*
 * Groups mine-station cards under a title and provides a static helper that wraps a list of
 * protocol mineStationCard messages into MineStationCard holders. The helper returns
 * List<MineStationCard>, the type that the two-argument constructor expects for stations.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.beans;

import java.util.ArrayList;
import java.util.List;

public class MineStationGroup {

    public String title;
    public List<MineStationCard> stations;

    public MineStationGroup() {
    }

    public MineStationGroup(String title, List<MineStationCard> stations) {
        this.title = title;
        this.stations = stations;
    }

    /**
     * Returns null for a null input, not an empty list, so callers must check for null. Otherwise
     * it builds a new list with one wrapper per element in the same order: three protocol cards
     * give three MineStationCards, and an empty input gives an empty list.
     */
    public static List<MineStationCard> fromMineStations(List<com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.mineStationCard> mineStationList) {
        if (mineStationList == null) {
            return null;
        } else {
            List<MineStationCard> mineStationCards = new ArrayList<>();
            for (com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.mineStationCard mineStation : mineStationList) {
                mineStationCards.add(new MineStationCard(mineStation));
            }
            return mineStationCards;
        }
    }


    /**
     * Nested holder for one protocol mineStationCard; it keeps the reference it is given and
     * converts nothing.
     */
    public static class MineStationCard {

        public com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.mineStationCard mineStationCard;

        public MineStationCard() {
        }

        public MineStationCard(com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.mineStationCard mineStationCard) {
            this.mineStationCard = mineStationCard;
        }
    }

}
