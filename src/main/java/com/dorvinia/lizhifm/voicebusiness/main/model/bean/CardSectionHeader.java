/*
 * Holds the header of a card section, built from a cardSectionHeader protocol message, and turns
 * some of its string fields into richer values on demand. The constructor copies each field that
 * the message marks as present and leaves absent ones null or 0. parseExtendData decodes the
 * extendData JSON into a BaseExtendDataBean once and caches it in extendDataBean. getSubTitleList
 * reads subTitle as a JSON array of strings. SectionHeaderData.create uses the parsed bean to
 * build its data for the more page.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于区间展示样式的标题内容
 *
 */
@NBSInstrumented
public class CardSectionHeader<T extends CardSectionHeader.BaseExtendDataBean> {

  /**
   * 行为
   */
  private String action;
  /**
   * 右侧按钮类型
   */
  private int handleBtnType;
  /**
   * 标题
   */
  private String title;
  /**
   * 标题图片标签
   */
  private String titleTag;
  /**
   * 副标题
   */
  private String subTitle;
  /**
   * 副标题图片标签
   */
  private String subTag;
  /**
   * 图片
   */
  private String imageUrl;
  /**
   * 扩展数据
   */
  protected String extendData;
  /**
   * 上报字段
   */
  private String reportJson;
  /**
   * 扩展数据bean
   */
  protected T extendDataBean;

  public String getAction() {
    return action;
  }

  public int getHandleBtnType() {
    return handleBtnType;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitleTag() {
    return titleTag;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getSubTag() {
    return subTag;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getReportJson() {
    return reportJson;
  }

  /**
   * Lazily decodes extendData with Gson into a BaseExtendDataBean and caches it. Once
   * extendDataBean is non-null the JSON is not read again, and a subclass that assigns the
   * protected field first skips parsing altogether. Returns null when extendData is null or empty,
   * or when Gson throws JsonSyntaxException. That exception is printed and swallowed, and the
   * field stays null, so a later call tries the parse again.
   */
  public T parseExtendData() {
    if (extendDataBean == null) {
      if (!TextUtils.isEmpty(extendData)) {
        try {
          Gson gson = new Gson();
          extendDataBean = (T) NBSGsonInstrumentation.fromJson(gson, extendData, BaseExtendDataBean.class);
        } catch (JsonSyntaxException jse) {
          jse.printStackTrace();
        }
      }
    }
    return extendDataBean;
  }

  /**
   * 将副标题按JSON字符串数组解析
   */

  public List<String> getSubTitleList() {
    // Returns null when subTitle is null or empty; otherwise returns a new list of the array's
    // elements in order. For subTitle ["a","b"] the result is [a, b]. For plain text such as abc
    // the JSONArray constructor throws, the error is printed, and an empty list comes back. A
    // failure partway through keeps the elements read before it.
    List<String> toReturn = null;
    if (!TextUtils.isEmpty(getSubTitle())) {
      toReturn = new ArrayList<>();
      try {
        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(getSubTitle());
        for (int i = 0; i < jsonArray.length(); i++) {
          toReturn.add(jsonArray.getString(i));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return toReturn;
  }

  /**
   * Copies only the fields the message reports as set through its has- methods, so an unset field
   * stays null, or 0 for handleBtnType, rather than taking the protocol default. A null input
   * yields a header with every field unset.
   */
  public CardSectionHeader(LZModelsPtlbuf.cardSectionHeader input) {
    if (input != null) {
      if (input.hasAction()) {
        action = input.getAction();
      }
      if (input.hasHandleBtnType()) {
        handleBtnType = input.getHandleBtnType();
      }
      if (input.hasTitle()) {
        title = input.getTitle();
      }
      if (input.hasTitleTag()) {
        titleTag = input.getTitleTag();
      }
      if (input.hasSubTitle()) {
        subTitle = input.getSubTitle();
      }
      if (input.hasSubTag()) {
        subTag = input.getSubTag();
      }
      if (input.hasImageUrl()) {
        imageUrl = input.getImageUrl();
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
   * 关联数据基类
   */
  public class BaseExtendDataBean implements Serializable {

    /**
     * 目标id
     */
    private long targetId;
    /**
     * 类型
     */

    private int type;
    /**
     * 样式
     */

    private int style;
    /**
     * 跳转来源
     */
    private String fromClass;

    public String getFromClass() {
      return fromClass;
    }

    public void setFromClass(String fromClass) {
      this.fromClass = fromClass;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }

    public long getTargetId() {
      return targetId;
    }

    public void setTargetId(long targetId) {
      this.targetId = targetId;
    }

    public int getStyle() {
      return style;
    }

    public void setStyle(int style) {
      this.style = style;
    }
  }

  /**
   * 行为类型
   */
  public @interface HandleType {
  }
}
