/*
 * Turns a protocol card section into the pieces the home list shows: a list item chosen by section
 * id, a header typed by section id, and the section's entries each wrapped in an id-specific item
 * type. The three static methods switch on the same section id independently, so a new section id
 * needs a case in each method that should treat it specially. Ids missing from createItem produce
 * no item, while createHeader and createItems fall back to generic types. Most item types receive
 * a fresh CardSectionExtendData wrapping the same section, and several also take the list
 * position.
 */
package com.dorvinia.lizhifm.voicebusiness.main.card;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainDataListCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.CardSectionExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyVoiceHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistSetHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardInterestedTagsItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardSpecialItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardStarItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardStationsItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoiceItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardVoicesItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardBaseItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SpecialTopicCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FixedSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceFeedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.EntranceCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FirstBannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class CardSectionFactory {

    /** Builds the list item for a card section by its section id; null for unknown ids. */
    public static Item createItem(long userId, String itemTitle, LZModelsPtlbuf.cardSection section,int position) {
        // Without a section id there is nothing to switch on, so the section is dropped rather
        // than built as a default card.
        if (section == null || !section.hasSectionId()) {
            return null;
        }
        Item item = null;
        // Ids not listed here, for example 3, 7, 20 or 23, fall to the default branch and leave
        // item null, so a null return means the id has no card type.
        switch (section.getSectionId()) {

            case 1:
                // Only ids 1 and 2 hand the raw section or a CardSectionData to the item; every
                // other case wraps it in CardSectionExtendData.
                item = new EntranceCardItem(userId, itemTitle, section);
                break;
            case 4:
                // Ids 4, 5, 6, 12 to 18, 21 and 22 also pass the list position into the item; the
                // rest are built without it.
                item = new RowSpacedCardItemV3(userId, itemTitle, new CardSectionExtendData(section), position);
                break;
            case 2:
                item = new BannerCardItem(userId, itemTitle, new CardSectionData(section));
                break;
            case 5:
                item = new RowSpacedCardItemV2(userId, itemTitle, new CardSectionExtendData(section), position);
                break;
            case 6:
                item = new RowSpacedCardItem(userId, itemTitle, new CardSectionExtendData(section), position);
                break;
            case 8:
                item = new VoiceFeedCardItem(userId, itemTitle, new CardSectionExtendData(section));
                break;
              case 9:
                item = new CardSpacedItem(userId, itemTitle, new CardSectionExtendData(section));
                break;
            case 10:
                item = new CardSpacedItemV2(userId, itemTitle, new CardSectionExtendData(section));
                break;
            case 11:
                item = new PlainCardItem(userId, itemTitle, new CardSectionExtendData(section));
                break;
          case 12:
          // Ids 12, 13 and 14 share one card type; createHeader and createItems group the same
          // three ids into the playlist header and playlist item types.
          case 13:
          case 14:
            item = new PlaylistHeaderCard(userId, itemTitle, new CardSectionExtendData(section),position);
                break;
            case 15:
            // Ids 15 to 18 likewise form one group across all three methods, paired with the
            // playlist-set header and item types.
            case 16:
            case 17:
            case 18:
            item = new NavigableCardModel(userId, itemTitle, new CardSectionExtendData(section),position);
            break;
            case 21:
                item = new RowCardItem(userId, itemTitle, new CardSectionExtendData(section), position);
              break;
          case 22:
            item = new FixedSpaceCardModel(userId, itemTitle, new CardSectionExtendData(section), position);
            break;
            case 24:
                item = new PlainDataListCard(userId, itemTitle, new CardSectionExtendData(section));
                break;
          case 25:
            item = new DefaultSpaceCardModel(userId, itemTitle, new CardSectionExtendData(section));
            break;
          case 26:
            item = new FirstBannerCardItem(userId, itemTitle, new CardSectionExtendData(section));
            break;

            case 27:
                item = new SpecialTopicCard(userId, itemTitle, new CardSectionExtendData(section));
                break;

            // Id 19 pairs with CardStationsItemExtendData in createItems, but createHeader gives
            // it only the plain header.
            case 19:
                item = new HomeTagItem(userId, itemTitle, new CardSectionExtendData(section));
                break;
            default:
                break;
        }
        return item;
    }

    /** Builds the section header; ids without a dedicated header type get a plain one. */
    public static CardSectionHeader createHeader(LZModelsPtlbuf.cardSection section) {
        // A header is only built when the section carries both an id and a header message;
        // otherwise null is returned, unlike createItems, which returns an empty list for a
        // missing id.
        if (section == null || !section.hasSectionId() || !section.hasHeader()) {
            return null;
        }

        CardSectionHeader header = null;
        switch (section.getSectionId()) {
            case 5:
                // Ids 5 and 6 get the same jockey header type through two separate cases.
                header = new CardJockeyHeaderExtendData(section.getHeader());
                break;
            case 6:
                header = new CardJockeyHeaderExtendData(section.getHeader());
                break;
            case 25:
                // Id 25 takes a different header type than 5 and 6, matching
                // CardJockeyVoiceItemExtendData for its items.
                header = new CardJockeyVoiceHeaderExtendData(section.getHeader());
                break;
          case 12:
          case 13:
          case 14:
            header = new CardPlaylistHeaderExtendData(section.getHeader());
            break;
          case 15:
          case 16:
          case 17:
          case 18:
            header = new CardPlaylistSetHeaderExtendData(section.getHeader());
            break;
            // Any other id, including ones createItem rejects, still gets a plain
            // CardSectionHeader built from the header message, so this method never returns null
            // once the checks above pass.
            default:
                header = new CardSectionHeader(section.getHeader());
                break;
        }
        return header;
    }

    /** Wraps every item of the section in the extend data type matching its section id. */
    public static List<CardSectionItem> createItems(LZModelsPtlbuf.cardSection section) {
        // A null section yields null, but a section without an id yields an empty list, so callers
        // see two different empty results.
        if (section == null) {
            return null;
        }

        List<CardSectionItem> items = new ArrayList<>();
        if (!section.hasSectionId()) {
            return items;
        }

        // The section id is read inside the loop, so every item of one section lands in the same
        // branch and the list keeps the order of the section's items; zero items give an empty
        // list.
        if (section.getItemsCount() > 0) {
            for (LZModelsPtlbuf.cardSectionItem item : section.getItemsList()) {
                CardSectionItem cardSectionItem = null;
                switch (section.getSectionId()) {
                    case 4:
                        cardSectionItem = new CardStarItemExtendData(item);
                        break;
                    case 5:
                        cardSectionItem = new CardJockeyItemExtendData(item);
                        break;
                    case 6:
                        cardSectionItem = new CardJockeyItemExtendData(item);
                        break;
                    case 8:
                        cardSectionItem = new CardVoiceItemExtendData(item);
                        break;
                    case 9:
                    case 10:
                    case 11:
                        cardSectionItem = new CardVoicesItemExtendData(item);
                        break;
                    case 24:
                        cardSectionItem = new CardInterestedTagsItemExtendData(item);
                        break;
                    case 12:
                    case 13:
                    case 14:
                        cardSectionItem = new CardPlaylistItemExtendData(item);
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        cardSectionItem = new CardPlaylistSetItemExtendData(item);
                        break;

                    case 19:
                        cardSectionItem = new CardStationsItemExtendData(item);
                        break;
                    case 25:
                        cardSectionItem = new CardJockeyVoiceItemExtendData(item);
                        break;

                    case 27:
                        cardSectionItem = new CardSpecialItemExtendData(item);
                        break;

                    // Ids with no dedicated item type, such as 1, 2, 21, 22 or 26, wrap each item
                    // in CardBaseItemExtendData, so this method never drops an item.
                    default:
                        cardSectionItem = new CardBaseItemExtendData(item);
                        break;
                }
                items.add(cardSectionItem);
            }
        }
        return items;
    }

}
