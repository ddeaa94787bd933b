/*
 * Shows a fixed-width popup dialog with an image, a close control and a "never remind" control.
 * Data arrives in one of two ways: parse reads page JSON with Gson and hands the model to
 * ImageDialogHelper.display, or callers use the setters and set setIsFromJson(false). That flag
 * chooses between the finder-popup events and the first-ad events that carry position, eventId and
 * reportData. getViewInternal builds the Dialog but returns no page view. showDialog builds the
 * dialog if needed, consults the stored never-remind records, then shows it and reports exposure.
 * The context comes from the page fragment, or from setActivityContext when there is none.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.util.ImageDialog;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.page.json.utils.ImageDialogHelper;
import com.dorvinia.lizhifm.page.json.utils.ImageDialogListner;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ImageDialogModel extends BasePageModel implements ImageDialogListner {

    /**
     * Holds the popup settings from Gson or setData; it stays null if nothing was ever parsed or
     * set.
     */
    public ImageDialog data;

    private Dialog commonDialog;
    private TextView nerverRemindText;
    private ImageView image;
    private IconFontTextView exitImage;
    // true 数据来自json false 数据来自Model
    private boolean mIsFromJson = true;
    // mContext 为空时使用的 Context
    private Context mActivityContext;
    private String eventId;
    private String reportData;

    /**
     * The super constructor receives the fragment, and mContext is also assigned here when the
     * fragment is non-null, so getImageDialogContext prefers the fragment.
     */
    public ImageDialogModel(PageFragment pageFragment) {
        super(pageFragment);
        if (null != pageFragment) {
            mContext = pageFragment;
        }
    }

    public ImageDialogModel() {
        this(null);
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);

        // Exceptions from conversion or from display are caught and logged, so a failed parse
        // leaves data at its earlier value and the helper is not given new data.
        try {
            Gson gson = new Gson();
            String jsonString = NBSJSONObjectInstrumentation.toString(json);
            data = NBSGsonInstrumentation.fromJson(gson, jsonString, ImageDialog.class);

            if (null != json) {
                LogUtils.debug(" data=%s,parse json=%s", data, NBSJSONObjectInstrumentation.toString(json));
            }

            if (null != data) {
                LogUtils.debug(" delay=%s,id=%s,image=%s,interval=%s", data.delay, data.id, data.image,
                        data.interval);
            }

            LogUtils.debug("  mContext=%s", getImageDialogContext());

            if (null != getImageDialogContext()) {
                LogUtils.debug("  mContext.getActivity()=%s", getImageDialogContext());
            }
            //获取页面解析的数据，将数据赋值到ImageDialogHelper，ImageDialogHelper进行监听页面，做出相应的处理
            ImageDialogHelper.getInstance().display(data, this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    protected View getViewInternal() {
        try {
            // Without a context nothing is built, commonDialog stays null, and showDialog
            // therefore never shows anything.
            if (null != getImageDialogContext()) {
                // The width is fixed at 284 dp and the height scales by aspect; for example,
                // aspect 1.5 gives 426 dp, the int cast truncates fractions, and with no data the
                // image is a 284 dp square.
                int height = 284;
                if (null != data) {
                    height = (int) (284 * data.aspect);
                }

                // The dialog cannot be cancelled by back or an outside touch, so only the image,
                // close and never-remind controls dismiss it.
                commonDialog = new Dialog(getImageDialogContext(), R.style.CommonDialogNoBackground);
                commonDialog.setContentView(R.layout.image_dialog_view);
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);

                Window window = commonDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // The window width matches the image width, so the dialog wraps the image
                // horizontally.
                wl.width = ScreenUtils.dpToPx(getImageDialogContext(), 284);
                window.setAttributes(wl);
                LogUtils.debug(" imageDialog width=%s,height=%s", 284, height);


                image = (ImageView) commonDialog.findViewById(R.id.image_dialog_bg);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ScreenUtils.dpToPx(getImageDialogContext(), 284),
                        ScreenUtils.dpToPx(getImageDialogContext(), height));

                image.setLayoutParams(params);

                if (null != data) {
                    LZImageLoader.getInstance().displayImage(data.image, image);
                }

                exitImage = (IconFontTextView) commonDialog.findViewById(R.id.image_dialog_exit);
                nerverRemindText = (TextView) commonDialog.findViewById(R.id.image_dialog_nerver_remind);

                //只有不提醒标志位等于1的时候，才进行显示不提醒，否则不显示
                if ((null != data) && (data.showNeverRemind == 1)) {
                    // The never-remind control is shown only for a value of exactly 1; null data
                    // or any other value hides it.
                    nerverRemindText.setVisibility(View.VISIBLE);
                } else {
                    nerverRemindText.setVisibility(View.GONE);
                }

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        onModelClicked();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Records a never-remind choice for data.id, reports it under the event that
                // matches the data source, and closes the dialog.
                nerverRemindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (null != getImageDialogContext()) {
                            if (mIsFromJson) {
                                UmsAgent.onEvent(getImageDialogContext(), "EVENT_FINDER_POPUP_NEVER_CLICK");
                            } else if (null != data) {
                                StatsReporter.reportAd(getImageDialogContext(), "EVENT_FIRST_AD_NEVER",
                                        data.id, data.position, eventId, reportData);
                            }
                        }
                        //记录此弹窗不再提醒
                        if (null != data) {
                            // For id 7 the key is "image_dialog_nerver_remind7" and the value is
                            // "7", and showDialog looks up that key and checks for that value.
                            final ImageDialogRecord record = new ImageDialogRecord();
                            record.key = "image_dialog_nerver_remind" + data.id;
                            record.value = String.valueOf(data.id);
                            AppDbManager.getInstance().getDatabase().getFileStorage().save(record);
                        }

                        if (null != commonDialog) {
                            commonDialog.dismiss();

                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                exitImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (null != getImageDialogContext()) {
                            if (mIsFromJson) {
                                UmsAgent.onEvent(getImageDialogContext(), "EVENT_FINDER_POPUP_CLOSE");
                            } else if (null != data) {
                                StatsReporter.reportAd(getImageDialogContext(), "EVENT_FIRST_AD_CLOSE_CLICK",
                                        data.id, data.position, eventId, reportData);
                            }
                        }
                        if (null != commonDialog) {
                            commonDialog.dismiss();

                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // The result is always null, because the popup is displayed through showDialog as a
        // Dialog, not placed into the page layout.
        return null;
    }

    @Override
    public void onModelClicked() {
        // Stats and the action need both action and a context, but the dialog is dismissed after
        // any image click, even if action is null.
        if ((null != action) && (null != getImageDialogContext())) {
            /**
             * 首页弹窗 统计 相关处理 1.如果是来自首页json 走"EVENT_FINDER_POPUP_CLICK"
             * 2.如果来自model类 走"EVENT_FIRST_AD_CLICK"
             */
            if (mIsFromJson) {
                // With no data the id reported is "0".
                StatsReporter.reportIdEvent(getImageDialogContext(), "EVENT_FINDER_POPUP_CLICK",
                        (null == data) ? "0" : String.valueOf(data.id), 1);
            } else if (null != data) {
                StatsReporter.reportAd(getImageDialogContext(), "EVENT_FIRST_AD_CLICK",
                        data.id, data.position, eventId, reportData);
            }

            ActionEngine.getInstance().action(action, getImageDialogContext(), "");
        }
        if (null != commonDialog) {
            commonDialog.dismiss();
        }
    }

    @Override
    public void showDialog() {
        // Builds lazily, so showDialog can be the first call made after parse or the setters.
        if (null == commonDialog) {
            getViewInternal();
        }

        // The never-remind lookup runs only when a dialog exists that is not already showing.
        if (null != commonDialog && !commonDialog.isShowing()) {
            List<String> list = AppDbManager.getInstance().getDatabase().getFileStorage()
                    .getValuesByKey("image_dialog_nerver_remind" + data.id);

            if (null != list && list.size() > 0) {

                for (String cat : list) {
                    LogUtils.debug("showDialog value=%s，data.id=%s", cat, data.id);
                }
            } else {
                LogUtils.debug("showDialog list null data.id=%s", data.id);
            }

            // 判断是否可以显示弹窗
            if (null != data && (null != list) && (!list.contains(String.valueOf(data.id)))) {
                // Shown only when data exists, storage returned a non-null list, and that list
                // lacks this id, so a null list also keeps the dialog hidden.
                commonDialog.show();
                /**
                 * 首页弹窗 统计 相关处理 1.如果是来自首页json 走"EVENT_FINDER_POPUP_EXPOSURE"
                 * 2.如果来自model类 走"EVENT_FIRST_AD_EXPOSURE"
                 */

                if (null != getImageDialogContext()) {
                    if (mIsFromJson) {
                        StatsReporter.reportIdEvent(getImageDialogContext(),
                                "EVENT_FINDER_POPUP_EXPOSURE",
                                (null == data) ? "0" : String.valueOf(data.id), 1);
                    } else if (null != data) {
                        StatsReporter.reportAd(getImageDialogContext(), "EVENT_FIRST_AD_EXPOSURE",
                                data.id, data.position, eventId, reportData);
                    }
                }

            }

        }
    }

    @Override
    protected void releaseSelf() {
        // Resets the data source to JSON and drops both contexts and the action; data, eventId and
        // reportData are kept.
        LogUtils.debug(" releaseSelf");
        if (null != commonDialog) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        mIsFromJson = true;
        mContext = null;
        mActivityContext = null;
        action = null;

    }

    /**
     * getImageDialogContext falls back to this context whenever mContext is null, for example
     * before a fragment is set or after releaseSelf.
     */
    public void setActivityContext(Context activityContext) {
        this.mActivityContext = activityContext;
    }

    /**
     * True selects the finder-popup events; false selects the first-ad events, which need data for
     * their id and position.
     */
    public void setIsFromJson(boolean isFromJson) {
        this.mIsFromJson = isFromJson;
    }

    /**
     * Returns the fragment's context when one is set, otherwise the activity context, and null
     * when neither is available.
     */
    private Context getImageDialogContext() {
        return (null != mContext) ? mContext.getContext() : mActivityContext;
    }

    /**
     * Used when data is not parsed from JSON; it does not call ImageDialogHelper, so the caller
     * has to call showDialog.
     */
    public void setData(ImageDialog data) {
        this.data = data;
    }

    /**
     * Together with reportData, this is sent only with the first-ad events, that is, when
     * mIsFromJson is false.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }
}
