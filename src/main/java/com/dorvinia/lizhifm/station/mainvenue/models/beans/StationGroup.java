/*
 * Groups station cards under a title and provides a static helper that converts a list of protocol
 * recommendStationCard messages into StationCard holders for the stations field.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.beans;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class StationGroup {

    public String title;
    public List<StationCard> stations;

    public StationGroup() {
    }

    public StationGroup(String title, List<StationCard> stations) {
        this.title = title;
        this.stations = stations;
    }

    /**
     * A null input returns null rather than an empty list. Otherwise each element is wrapped once,
     * in order, so four protocol cards yield four StationCards and an empty list yields an empty
     * list.
     */
    public static List<StationCard> fromStations(List<LZModelsPtlbuf.recommendStationCard> stationCardList) {
        if (stationCardList == null) {
            return null;
        } else {
            List<StationCard> stationCards = new ArrayList<>();
            for (LZModelsPtlbuf.recommendStationCard stationCard : stationCardList) {
                stationCards.add(new StationCard(stationCard));
            }
            return stationCards;
        }
    }

    public static class StationCard {

        public LZModelsPtlbuf.recommendStationCard stationCard;

        public StationCard() {}

        public StationCard(LZModelsPtlbuf.recommendStationCard stationCard) {
            this.stationCard = stationCard;
        }
    }

}
