/*
 * Holds the fields of one sticker: sizes, a GIF flag, an id, text and image addresses. An instance
 * is filled either from a JSON object or by copying an emoji SDK's BQMMGif bean. GifMessage builds
 * it from its stored JSON string.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import com.melink.bqmmsdk.bean.BQMMGif;

import java.io.Serializable;

import org.json.JSONObject;

public class LZBQMMGif implements Serializable {

    private int sticker_width;
    private int sticker_height;
    private int is_gif;
    private String sticker_id;

    private String text;
    private String gif_thumb;
    private String main;
    private String thumb;

    public LZBQMMGif(){
    }
    /**
     * Uses optString and optInt, so a missing or unusable key gives "" or 0 instead of throwing.
     * For example, {"text":"hi"} yields text "hi", main "" and sticker_width 0. jsonObject itself
     * must not be null.
     */
    public LZBQMMGif(JSONObject jsonObject) {
        setText(jsonObject.optString("text"));
        setGif_thumb(jsonObject.optString("gif_thumb"));
        setMain(jsonObject.optString("main"));
        setThumb(jsonObject.optString("thumb"));
        setSticker_width(jsonObject.optInt("sticker_width"));
        setSticker_height(jsonObject.optInt("sticker_height"));
        setIs_gif(jsonObject.optInt("is_gif"));
        setSticker_id(jsonObject.optString("sticker_id"));
    }

    /**
     * Copies each field one to one, except that main takes the SDK's sticker URL. The gif argument
     * must not be null, because its getters are called directly.
     */
    public static LZBQMMGif copyFrom(BQMMGif gif) {
        LZBQMMGif gifInfo = new LZBQMMGif();
        gifInfo.setText(gif.getText());
        gifInfo.setGif_thumb(gif.getGif_thumb());
        gifInfo.setMain(gif.getSticker_url());
        gifInfo.setThumb(gif.getThumb());
        gifInfo.setSticker_width(gif.getSticker_width());
        gifInfo.setSticker_height(gif.getSticker_height());
        gifInfo.setSticker_id(gif.getSticker_id());
        gifInfo.setIs_gif(gif.getIs_gif());
        return gifInfo;
    }

    public int getSticker_width() {
        return sticker_width;
    }

    public void setSticker_width(int sticker_width) {
        this.sticker_width = sticker_width;
    }

    public int getSticker_height() {
        return sticker_height;
    }

    public void setSticker_height(int sticker_height) {
        this.sticker_height = sticker_height;
    }

    public int getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(int is_gif) {
        this.is_gif = is_gif;
    }

    public String getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(String sticker_id) {
        this.sticker_id = sticker_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGif_thumb() {
        return gif_thumb;
    }

    public void setGif_thumb(String gif_thumb) {
        this.gif_thumb = gif_thumb;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
