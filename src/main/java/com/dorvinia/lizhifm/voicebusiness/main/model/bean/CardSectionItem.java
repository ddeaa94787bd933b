/*
 * Holds one item of a home-page card, copied from a cardSectionItem protocol message, plus helpers
 * that decode some string fields as JSON. The constructor copies each field the message marks as
 * present, and the plain getters return those raw values. getLeftTopLabel, getRightTopTextList and
 * getRightBottomTextList parse leftTopTypeTag, rightTopText and rightBottomText on every call
 * without caching, so each call builds fresh objects. Parse failures are printed and turned into
 * null or empty results rather than thrown.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页的卡片的item bean
 *
 */

@NBSInstrumented
public class CardSectionItem {

  /**
   * 左上角类型标签内容
   */
  private String leftTopTypeTag;
  /**
   * 左下角按钮文案
   */
  private String leftBottomText;
  /**
   * 图片
   */
  private String imageUrl;
  /**
   * 右下角图片
   */
  private String imageRightBottomUrl;
  /**
   * 标题左侧tag
   */
  private String titleTag;
  /**
   * 标题
   */
  private String title;
  /**
   * 描述内容
   */
  private String desc;
  /**
   * 右上角主内容
   */
  private String rightTopText;
  /**
   * 右下角副内容
   */
  private String rightBottomText;
  /**
   * 行为
   */
  private int handleBtnType;

  /**
   * 跳转
   */
  private String action;
  /**
   * 上报json
   */
  private String reportJson;

  /**
   * 扩展数据
   */
  protected String extendData;

  /**
   * Each copy is guarded by the matching has- check, so unset fields stay null, or 0 for
   * handleBtnType. A null input leaves every field unset.
   */
  public CardSectionItem(LZModelsPtlbuf.cardSectionItem input) {
    if (input != null) {
      if (input.hasLeftTopTypeTag()) {
        leftTopTypeTag = input.getLeftTopTypeTag();
      }
      if (input.hasLeftBottomText()) {
        leftBottomText = input.getLeftBottomText();
      }
      if (input.hasImageUrl()) {
        imageUrl = input.getImageUrl();
      }
      if (input.hasImageRightBottomUrl()) {
        imageRightBottomUrl = input.getImageRightBottomUrl();
      }

      if (input.hasTitleTag()) {
        titleTag = input.getTitleTag();
      }
      if (input.hasTitle()) {
        title = input.getTitle();
      }
      if (input.hasDesc()) {
        desc = input.getDesc();
      }
      if (input.hasRightTopText()) {
        rightTopText = input.getRightTopText();
      }
      if (input.hasRightBottomText()) {
        rightBottomText = input.getRightBottomText();
      }
      if (input.hasHandleBtnType()) {
        handleBtnType = input.getHandleBtnType();
      }
      if (input.hasAction()) {
        action = input.getAction();
      }
      if (input.hasExtendData()) {
        extendData = input.getExtendData();
      }
      if (input.hasReportJson()) {
        reportJson = input.getReportJson();
      }
    }
  }

  /**
   * 左上角类型标签，JSON数组
   */

  public String getLeftTopTypeTag() {
    return leftTopTypeTag;
  }

  /**
   * Parses leftTopTypeTag with Gson as a JSON array of LeftTopLabel and returns only its first
   * element. Returns null when StringUtils2.isEmpty accepts the tag, when parsing throws
   * JsonSyntaxException, or when the array is empty. For a two-object array the first object is
   * returned and the second is dropped.
   */
  public LeftTopLabel getLeftTopLabel() {
    List<LeftTopLabel> toReturn = null;
    if (!StringUtils2.isEmpty(leftTopTypeTag)) {
      try {
         toReturn = NBSGsonInstrumentation.fromJson(new Gson(),
            leftTopTypeTag, new TypeToken<List<LeftTopLabel>>() {
            }.getType());
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
      if (!ListUtils.isEmpty(toReturn)) {
        return toReturn.get(0);
      }
    }
    return null;
  }

  public String getLeftBottomText() {
    return leftBottomText;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * 右下角图片
   */

  public String getImageRightBottomUrl() {
    return imageRightBottomUrl;
  }

  public String getTitleTag() {
    return titleTag;
  }

  public String getTitle2() {
    return title;
  }

  public String getDesc() {
    return desc;
  }

  public String getRightTopText() {
    return rightTopText;
  }

  /**
   * 将右上角主内容按JSON字符串数组解析
   */
  public List<String> getRightTopTextList() {
    // Returns null when StringUtils2.isBlankOrNull accepts rightTopText; otherwise returns a new
    // list of the array's elements in order. For ["1","2"] the result is [1, 2]. Text that is not
    // a JSON array prints the JSONException and yields an empty list, and a failure partway keeps
    // the elements already added.
    List<String> toReturn = null;
    if (!StringUtils2.isBlankOrNull(getRightTopText())) {
      toReturn = new ArrayList<>();
      try {
        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(getRightTopText());
        for (int i = 0; i < jsonArray.length(); i++) {
          toReturn.add(jsonArray.getString(i));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return toReturn;
  }

  public String getRightBottomText() {
    return rightBottomText;
  }

  /**
   * 将右下角副内容按JSON字符串数组解析
   */
  public List<String> getRightBottomTextList() {
    // Follows the same rules as getRightTopTextList, applied to rightBottomText: null for blank
    // input, and an empty or partial list when parsing fails.
    List<String> toReturn = null;
    if (!StringUtils2.isBlankOrNull(getRightBottomText())) {
      toReturn = new ArrayList<>();
      try {
        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(getRightBottomText());
        for (int i = 0; i < jsonArray.length(); i++) {
          toReturn.add(jsonArray.getString(i));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return toReturn;
  }

  public int getHandleBtnType() {
    return handleBtnType;
  }

  public String getAction() {
    return action;
  }

  public String getReportJson() {
    return reportJson;
  }

  public @interface HandleType {
  }
}
