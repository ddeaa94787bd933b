/*
 * Shows a "check all" row whose look depends on a number taken from a playlist or playlist-set
 * header, and opens the header's action when tapped. The constructor inflates the layout and finds
 * its three child views. setData derives the more title, updates the views, and installs a click
 * handler that runs the action and dispatches an exposure for the tab, header and row.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.report.ListExposureDispatcher;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistSetHeaderExtendData;

public class CheckAllItem extends RelativeLayout {

    TextView moreTitleTv;
    IconFontTextView musicIcon;
    ImageView checkAllIv;

    public CheckAllItem(Context context) {
        this(context, null);
    }

    public CheckAllItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_check_more_item, this);
        initViews();
    }

    private void initViews() {
        moreTitleTv = (TextView) findViewById(R.id.tv_more_title);
        musicIcon = (IconFontTextView) findViewById(R.id.icon_music);
        checkAllIv = (ImageView) findViewById(R.id.iv_check_all);
    }

    public void setData(final int tabIndex, final CardSectionHeader header, final int row) {
        // Only the two playlist header types yield a title; for any other header, or a null one,
        // the title stays empty.
        String moreTitle = "";
        if (header instanceof CardPlaylistHeaderExtendData) {
            int moreTitleId = ((CardPlaylistHeaderExtendData) header).parseExtendData().getMoreTitle();
            // A value of 12 shows "12"; zero or a negative value leaves the title empty.
            if (moreTitleId > 0) {
                moreTitle = String.valueOf(moreTitleId);
            }
        } else if (header instanceof CardPlaylistSetHeaderExtendData) {
            int moreTitleId = ((CardPlaylistSetHeaderExtendData) header).parseExtendData().getMoreTitle();
            if (moreTitleId > 0) {
                moreTitle = String.valueOf(moreTitleId);
            }
        }
        updateMoreTitle(moreTitle);
        // Each call replaces the previous click handler. The handler calls getAction on the
        // header, so a tap needs a non-null header.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.handleActionJson(getContext(), header.getAction());
                ListExposureDispatcher.dispatchExposure(tabIndex, header, row);
            }
        });
    }

    private void updateMoreTitle(String moreTitleStr) {
        // A non-empty title shows the music icon and the bottom-style arrow. An empty one clears
        // the text, removes the icon from layout and uses the middle-style arrow.
        if (!StringUtils2.isEmpty(moreTitleStr)) {
            moreTitleTv.setText(moreTitleStr);
            musicIcon.setVisibility(View.VISIBLE);
            checkAllIv.setImageResource(R.drawable.voice_ic_check_more_bottom);
        } else {
            moreTitleTv.setText("");
            musicIcon.setVisibility(View.GONE);
            checkAllIv.setImageResource(R.drawable.voice_ic_check_more_middle);
        }
    }
}
