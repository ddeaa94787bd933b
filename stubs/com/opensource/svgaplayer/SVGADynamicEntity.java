// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
// The images and texts that replace named layers of an animation.
package com.opensource.svgaplayer;

import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, String> dynamicImages = new HashMap<>();
    private final Map<String, CharSequence> dynamicTexts = new HashMap<>();
    private final Map<String, TextPaint> dynamicTextPaints = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        dynamicImages.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicTexts.put(forKey, layoutText.getText());
        dynamicTextPaints.put(forKey, layoutText.getPaint());
    }

    /** The short name the code uses for setDynamicText(text, paint, key). */
    public void a(String text, TextPaint textPaint, String forKey) {
        setDynamicText(text, textPaint, forKey);
    }

    public Map<String, String> getDynamicImages() {
        return dynamicImages;
    }

    public Map<String, CharSequence> getDynamicTexts() {
        return dynamicTexts;
    }
}
