/*
 * Converts a protobuf cardSection into the model section that cards carry. It copies the id,
 * report JSON and extend data, and hands header and item building to CardSectionFactory; the
 * getters then expose the result.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.card.CardSectionFactory;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 模型层的段
 */
public class CardSection implements Item {
    //段id
    private int sectionId;
    //段标题
    private CardSectionHeader header;
    //段内容
    private List<CardSectionItem> items;
    //段扩展字段
    protected String extendData;
    //后台埋点透传字段
    private String reportJson;

    /**
     * A null section leaves every field at its default: id 0, and header, items and strings null.
     */
    public CardSection(LZModelsPtlbuf.cardSection section) {
        if (section == null) {
            return;
        }
        if (section.hasSectionId()) {
            this.sectionId = section.getSectionId();
        }
        if (section.hasHeader()) {
            this.header = CardSectionFactory.createHeader(section);
        }
        // items stays null, not an empty list, when the message has no items, so callers of
        // getItems must null-check it.
        if (section.getItemsCount() > 0) {
            this.items = CardSectionFactory.createItems(section);
        }
        if (section.hasExtendData()) {
            // extendData has no getter here, so only this package or subclasses can read it.
            this.extendData = section.getExtendData();
        }
        if (section.hasReportJson()) {
            this.reportJson = section.getReportJson();
        }
    }

    public int getSectionId() {
        return sectionId;
    }

    public CardSectionHeader getHeader() {
        return header;
    }

    public List<CardSectionItem> getItems() {
        return items;
    }

    public String getReportJson() {
        return reportJson;
    }
}
