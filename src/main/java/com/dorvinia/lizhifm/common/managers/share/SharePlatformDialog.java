/*
 * Shows share targets as a horizontal list in a dialog and routes a tap either to the platform
 * manager or to the clipboard. The constructor turns the given ThirdPlatform array into
 * ShareOption entries and wires the click handler. The order is the id-29 platform first when it
 * is last in the array, then every client-share platform, then an optional copy-URL entry. A tap
 * on a listed platform id asks the manager for that id's platforms and shares the provider's data.
 * A tap on the copy entry puts the provider's url on the clipboard, and every tap then dismisses
 * the dialog.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.dialogs.BaseDialog;
import com.dorvinia.lizhifm.common.managers.share.adapter.ShareOptionsAdapter;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformDialog extends BaseDialog {
    private Activity activity;
    private IThirdPlatformManager platformManager;
    private ShareViewAndDataProvider dataProvider;
    /**
     * Passed unchanged to platformManager.share.
     */
    private boolean canShareImage;
    private List<ShareMoreOptionsPopWindow.ShareOption> options = new ArrayList<>();
    private ShareOptionsAdapter adapter;
    /**
     * Set from the showText constructor argument. It controls both the copy-URL entry and the last
     * flag passed to share.
     */
    private boolean showCopyUrl;

    public SharePlatformDialog(Activity activity, ThirdPlatform[] origPlatforms, ShareViewAndDataProvider dataProvider, boolean canShareImage, boolean showText, boolean showIcon) {
        super(activity);
        this.activity = activity;
        this.dataProvider = dataProvider;
        this.canShareImage = canShareImage;
        this.showCopyUrl = showText;
        // Neither the back key nor an outside touch cancels this dialog.
        setBackCancelable(false);
        setTouchOutsideCancelable(false);
        platformManager = ThirdPlatformHelper.getPlatformManager();

        addPlatformOptions(origPlatforms);
        setupItemClick();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.lz_common_share_dialog, null);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView rcShareOption = (RecyclerView) view.findViewById(R.id.rc_share_option);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcShareOption.setLayoutManager(linearLayoutManager);
        adapter = new ShareOptionsAdapter(context);
        rcShareOption.setAdapter(adapter);
    }

    private void addPlatformOptions(ThirdPlatform[] origPlatforms) {
        // When the last platform has id 29, its option goes to the front, and the loop below skips
        // id 29 so it is not listed twice. An id-29 platform anywhere else is left out. With ids
        // [0, 1, 29] where 0 and 1 use client sharing, the options are 29, 0, 1.
        if (origPlatforms != null && origPlatforms.length > 0 && origPlatforms[origPlatforms.length - 1].getId() == 29) {
            ShareMoreOptionsPopWindow.ShareOption wechatPlatformOption = buildOption(origPlatforms[origPlatforms.length - 1]);
            options.add(wechatPlatformOption);
        }

        for (ThirdPlatform plat : origPlatforms != null ? origPlatforms : new ThirdPlatform[0]) {
            // Only platforms that share through their own client are listed.
            if (plat.isUseClientToShare()) {
                LzLogger.log("id = " + plat.getId() + ", name = "
                        + plat.getName() + ", iconfontResId = "
                        + plat.iconfontResId() + ", plat.getShowText() = "
                        + plat.getShowText() + ", plat.drawableResId() = "
                        + plat.drawableResId());
                ShareMoreOptionsPopWindow.ShareOption option = buildOption(plat);
                if (option.platformId != 29) {
                    options.add(option);
                }
            }
        }
        if (showCopyUrl) {
            // The copy entry has platform id -1, so the click handler reaches it through its view
            // id R.id.btn_url.
            ShareMoreOptionsPopWindow.ShareOption copyOption = new ShareMoreOptionsPopWindow.ShareOption(-1, R.id.btn_url, getContext().getString(R.string.ic_dialog_copy_url),
                    getContext().getString(R.string.copy_url), getContext().getResources().getColor(R.color.color_80000000), R.drawable.lz_common_shape_80000000_stroke_circle);
            options.add(copyOption);
        }
        adapter.setOptions(options);
    }

    private ShareMoreOptionsPopWindow.ShareOption buildOption(ThirdPlatform plat) {
        Resources res = context.getResources();
        // The view id is looked up by name: a platform named "Foo" resolves to btn_foo.
        // getIdentifier returns 0 when no such id exists.
        int btnID = res.getIdentifier("btn_" + plat.getName().toLowerCase(), "id", context.getPackageName());
        // Id 29 gets fixed icon text, a white icon color and its own circle drawable; other
        // platforms supply their own.
        if (plat.getId() == 29) {
            return new ShareMoreOptionsPopWindow.ShareOption(plat.getId(), btnID, res.getString(R.string.ic_common_share_lizhi_trend),
                    plat.getShowText(), res.getColor(R.color.color_ffffff),
                    R.drawable.lz_common_shape_fe5353_circle);
        } else {
            return new ShareMoreOptionsPopWindow.ShareOption(plat.getId(), btnID, res.getString(plat.iconfontResId()),
                    plat.getShowText(), res.getColor(plat.icColorResId()),
                    plat.drawableResId());
        }
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new ShareOptionsAdapter.OnItemClickListener() {
            @Override
            public void onClick(ShareMoreOptionsPopWindow.ShareOption item) {
                int id = item.viewId;
                // Each listed id fetches its platforms from the manager by that id. An option with
                // any other platform id whose view id is not btn_url only dismisses the dialog.
                if (item.platformId == 0) {
                    sharePlatforms(platformManager.getPlatforms(0), dataProvider);
                } else if (item.platformId == 29) {
                    sharePlatforms(platformManager.getPlatforms(29), dataProvider);
                } else if (item.platformId == 23) {
                    sharePlatforms(platformManager.getPlatforms(23), dataProvider);
                } else if (item.platformId == 22) {
                    sharePlatforms(platformManager.getPlatforms(22), dataProvider);
                } else if (item.platformId == 1) {
                    sharePlatforms(platformManager.getPlatforms(1), dataProvider);
                } else if (item.platformId == 24) {
                    sharePlatforms(platformManager.getPlatforms(24), dataProvider);
                } else if (item.platformId == 6) {
                    sharePlatforms(platformManager.getPlatforms(6), dataProvider);
                } else if (id == R.id.btn_url) {
                    ((ClipboardManager) activity.getSystemService("clipboard")).setText((CharSequence) dataProvider.getShareData(0).get("url"));
                    ToastUtils.showToast(activity, activity.getString(R.string.has_copy_url));
                }
                // Runs after every branch, including the share calls.
                dismiss();
            }
        });
    }

    private void sharePlatforms(ThirdPlatform[] plats, ShareViewAndDataProvider dataProvider) {
        // No share happens when no manager was obtained or there is no activity.
        if (platformManager != null && activity != null) {
            platformManager.share(activity, plats, dataProvider, canShareImage, showCopyUrl);
        }
    }
}
