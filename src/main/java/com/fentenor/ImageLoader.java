/*
 * Loads images with Picasso for two uses: warming the cache for every image URL found in a JSON
 * string, and painting a downloaded bitmap onto a view as its image or background. Each request's
 * Target is added to the static pendingTargets list before Picasso.into is called and removed
 * again by its own success or failure callback, because Picasso holds targets only weakly. View
 * loads first stamp the view with a tag, so a late callback can tell whether the view still wants
 * that URL.
 */
package com.fentenor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentenor.adhocsdk.AdhocTracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageLoader {
  /**
   * Keeps view and preload targets strongly reachable while their loads are in flight. It is created lazily by
   * initTargets.
   */
  private static List<Target> pendingTargets;

  /**
   * Returns -1 for null or empty input, otherwise the number of requests started, which may be 0;
   * a URL that appears twice is requested twice.
   */
  public static int preloadImages(String jsonStr) {
    if (TextUtils.isEmpty(jsonStr)) {
      return -1;
    }
    int count = 0;
    String regEx = "http(s)?://(?!http)[^\"\\s]*?\\.(?i)(png|jpeg|jpg)";
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher = pattern.matcher(jsonStr);
    while (matcher.find()) {
      String url = matcher.toMatchResult().group();
      // Preload targets are kept in pendingTargets until their load finishes or fails.
      PreloadTarget target = new PreloadTarget();
      target.setUrl(url);
      AdhocLog.info("TargetList", "preload img:" + url);
      addTarget(target);
      // into comes after addTarget because a memory-cache hit can call onBitmapLoaded during into,
      // and its removeTarget must find the entry already present or the target would stay in the
      // list.
      Picasso.with(AdhocTracker.sAdhocContext).load(url).into(target);
      count++;
    }
    AdhocLog.info("TargetList", "preload count " + count);

    return count;
  }

  public static class PreloadTarget implements Target {
    private String url;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      removeTarget(this);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
      removeTarget(this);
    }
  }

  /**
   * Holds the view only weakly, so a pending request does not keep it alive, and carries the tag
   * written on the view when the request started.
   */
  public static class ViewImageTarget implements Target {
    private WeakReference<View> viewRef = null;
    private String url = null;
    private String tag = null;
    private boolean imageMode;

    public ViewImageTarget(WeakReference<View> viewRef, String url, String tag, boolean imageMode) {
      this.viewRef = viewRef;
      this.url = url;
      this.tag = tag;
      this.imageMode = imageMode;
    }

    public String getUrl() {
      return url;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      // Removal comes first so the target is released even when the view is gone or no longer
      // wants this image.
      removeTarget(this);
      final View view = viewRef.get();
      if (view != null) {
        // The key is the id of the string resource named adhoc_tester_editor_in, the same lookup
        // loadImage uses when writing the tag; a view with no tag under that key gets nothing.
        Object tagObj = view.getTag((AdhocTracker.sAdhocContext.getResources().getIdentifier(
                "adhoc_tester_editor_in", "string", AdhocTracker.sAdhocContext.getPackageName())));
        if (tagObj != null) {
          // Example: loading a.png and then b.png into one view rewrites its tag to ADHOC_b.png,
          // so the late a.png callback compares ADHOC_a.png against it and drops the bitmap.
          String pasttag = tagObj.toString();
          // only apply the bitmap if the view still expects this image
          if (tag.equals(pasttag)) {
            AdhocLog.error("TargetList", "onBitmapLoaded -------- same  from = " + from);
            Drawable drawable = createDrawable(bitmap, ViewRenderUtils.isNinePatchPath(url));
            applyDrawable(view, imageMode, drawable);
            viewRef.clear();
            // Only bitmaps that came from the network and were actually applied are reported;
            // memory and disk hits are not.
            if (from == Picasso.LoadedFrom.NETWORK) {
              AdhocManager.getInstance().onNetworkImageLoaded();
            }
          } else {
            AdhocLog.error("TargetList", "onBitmapLoaded -------- not same");
            AdhocLog.error("TargetList", "onBitmapLoaded -------- old tag = " + tag);
            AdhocLog.error("TargetList", "onBitmapLoaded -------- new tag = " + pasttag);
            viewRef.clear();
          }
        }
      }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
      removeTarget(this);
      viewRef.clear();
    }
  }

  private static void initTargets() {
    if (pendingTargets == null) {
      pendingTargets = new LinkedList<Target>();
    }
  }

  public static void loadImage(View targetView, PropertyItem image) {
    loadImage(targetView, image, false);
  }

  private static void loadImage(final View targetView, PropertyItem image, boolean imageMode) {
    String imagePath = image.getValue();
    final String tag = "ADHOC_" + imagePath;

    if (targetView == null) {
      AdhocLog.error("TargetList", "loadImage -------- view is null return ");
    } else {
      int id = AdhocTracker.sAdhocContext.getResources().getIdentifier(
              "adhoc_tester_editor_in", "string", AdhocTracker.sAdhocContext.getPackageName());
      AdhocLog.error("TargetList", "loadImage -------- url is " + imagePath);

      targetView.setTag(id, tag);
      WeakReference<View> viewRef = new WeakReference<View>(targetView);
      ViewImageTarget imageTarget = new ViewImageTarget(viewRef, imagePath, tag, imageMode);
      // keep a strong reference to the target until loading finishes
      addTarget(imageTarget);
      Picasso.with(AdhocTracker.sAdhocContext).load(imagePath).into(imageTarget);
    }
  }

  /**
   * imageMode is true only through this overload, and Java chooses the overload by the argument's
   * static type, so an ImageView passed as a View still gets a background.
   */
  public static void loadImage(ImageView targetView, PropertyItem image) {
    loadImage(targetView, image, true);
  }

  /**
   * Nine-patch handling is chosen from the URL path, not from the bitmap contents.
   */
  private static Drawable createDrawable(Bitmap bitmap, boolean isNinePatch) {
    return isNinePatch ? ViewRenderUtils.toNinePatchDrawable(bitmap) : new BitmapDrawable(bitmap);
  }

  /**
   * The image slot is used only when requested and the view really is an ImageView; every other
   * case replaces the background.
   */
  private static void applyDrawable(View view, boolean imageMode, Drawable drawable) {
    if (imageMode && view instanceof ImageView) {
      ((ImageView) view).setImageDrawable(drawable);
    }  else {
      view.setBackgroundDrawable(drawable);
    }
  }

  /**
   * Both addTarget and removeTarget call initTargets, so either may run first; removal matches by
   * equals, which for these target classes is identity.
   */
  private static void addTarget(Target imageTarget) {
    initTargets();
    pendingTargets.add(imageTarget);
  }

  private static void removeTarget(Target imageTarget) {
    initTargets();
    pendingTargets.remove(imageTarget);
  }

}
