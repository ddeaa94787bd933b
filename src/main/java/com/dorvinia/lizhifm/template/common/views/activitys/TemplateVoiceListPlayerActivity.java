/*
 * Plays a list of recorded voices, either a single one passed in the intent or pages fetched from
 * the server with command 6661. Before super.onCreate it reads the paging cursor and the viewing
 * offset saved in RecordPrefs. onBookItemChanged writes them back as the user moves between items.
 * Each response adds a PageInfo holding the cursor that produced it and the item count before
 * appending, which is how a list index is mapped back to a page. Both loadInitialData and loadMore
 * route through playItemAt, which keeps at most one request pending.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;
import com.dorvinia.lizhifm.template.scene2.RecordVoiceListScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音列表播放界面
 *
 */

public class TemplateVoiceListPlayerActivity extends TemplateBasePlayerActivity {

	private String performanceId = "";
	private RecordVoice recordVoice;
	private RecordVoiceListScene voiceListScene;
	/**
	 * initialIndex is the saved offset into the first fetched page; pageStartIndex is how many
	 * items of the next response to skip, and it is used once and then zeroed.
	 */
	private int initialIndex = 0;
	private int pageStartIndex = 0;
	private List<PageInfo> pageList = new ArrayList<>();

	private class PageInfo {
		String performanceId;
		int startIndex;
	}

	public static void start(Context context) {
		IntentBuilder builder = new IntentBuilder(context, TemplateVoiceListPlayerActivity.class);
		context.startActivity(builder.getIntent());
	}

	public static void start(Context context, RecordVoice voice) {
		IntentBuilder builder = new IntentBuilder(context, TemplateVoiceListPlayerActivity.class);
		builder.putExtra("recordVoice", voice);
		context.startActivity(builder.getIntent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().hasExtra("recordVoice")) {//单个录音
			recordVoice = getIntent().getParcelableExtra("recordVoice");
			if (recordVoice != null) {
				setTutorialEnabled(false);
			}
			mPageFrom = 2;
		} else {
			mPageFrom = 1;
		}

		// Registration and the prefs reads happen before super.onCreate, so these fields are set
		// for anything the base onCreate calls.
		NetworkState.getNetCore().addNetSceneEndListener(6661, this);
		performanceId = RecordPrefs.getLastSuixintingReqPageId();
		initialIndex = RecordPrefs.getLastSuixintingViewingIndex();
		pageStartIndex = initialIndex;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkState.getNetCore().removeNetSceneEndListener(6661, this);

		if (voiceListScene != null) {
			NetworkState.getNetCore().cancel(voiceListScene);
		}
	}

	@Override
	protected void loadInitialData() {
		if (recordVoice != null) {
			List<RecordVoice> list = new ArrayList<>();
			list.add(recordVoice);
			updateVoiceList(list);
		} else if (StringUtils2.isBlankOrNull(performanceId)) {
			playItemAt(0);
		} else {
			playItemAt(1);
		}
	}

	@Override
	protected void loadMore() {
		// In single-voice mode, no further pages are ever requested.
		if (recordVoice == null) {
			if (StringUtils2.isBlankOrNull(performanceId)) {
				playItemAt(0);
			} else {
				playItemAt(1);
			}
		}
	}

	@Override
	public void onBookItemChanged(int index) {
		if (pageList != null) {
			int pageIndex;
			// Scans pages from newest to oldest for the first one whose startIndex is at or below
			// index. With pages starting at 0 and 10 and initialIndex 3, index 12 saves 12-10+1 =
			// 3, and index 4 saves 4-0+1+3 = 8.
			for (pageIndex = pageList.size() - 1; pageIndex >= 0; pageIndex--) {
				PageInfo pageInfo = pageList.get(pageIndex);
				if (index >= pageInfo.startIndex) {
					//得到当前播放所在页的index
					int relativeIndexInPage = index - pageInfo.startIndex + 1;
					if (0 == pageIndex) {
						relativeIndexInPage += initialIndex;
					}

					//缓存用户播放
					RecordPrefs.setLastSuixintingReqPageId(pageInfo.performanceId);
					RecordPrefs.setLastSuixintingViewingIndex(relativeIndexInPage);
					LogUtils.debug("index:" + pageIndex + " item:" + index + " performanceId:" + pageInfo.performanceId + "  relativeIndexInPage" + relativeIndexInPage);
					break;
				}
			}
		}
	}

	/**
	 * 获取播放列表
	 */
	protected void playItemAt(int position) {
		// A call made while a request is pending is ignored.
		if (voiceListScene == null) {
			voiceListScene = new RecordVoiceListScene(performanceId, position);
			NetworkState.getNetCore().send(voiceListScene);
		}
	}


	/**
	 * 数据请求返回结果
	 */
	private void handleVoiceInfoEnd(final int errType, final int errCode, final String errMsg, NetScene scene) {
		// Cleared first, so a failed or rejected reply still lets the next playItemAt send.
		voiceListScene = null;
		RecordVoiceListScene recordVoiceListScene = (RecordVoiceListScene) scene;
		boolean isOk = errType == 0 || errType == 4;
		if (isOk && errCode < 246) {
			LZRecordBusinessPtlbuf.ResponseRecordVoiceList resp = ((com.dorvinia.lizhifm.template.response.RecordVoiceListResponse) recordVoiceListScene.request.buildResponse()).response217;
			if (!(resp != null && resp.hasRcode() && resp.getRcode() == 0)) {
				return;
			}

			// A page is recorded even if it turns out to add no items, and its start index is the
			// item count before this page is appended.
			PageInfo pageInfo = new PageInfo();
			pageInfo.performanceId = this.performanceId;
			pageInfo.startIndex = getItemCount();
			pageList.add(pageInfo);
			performanceId = resp.getPerformanceId();
			// On the last page the cursor is blanked, so the next loadMore requests with position
			// 0.
			if (resp.getIsLastPage()) {
				performanceId = "";
			}
			if (resp.getRecordVoiceListCount() > 0) {
				List<RecordVoice> list = new ArrayList<>();
				// Only the first response skips pageStartIndex items. For example, with
				// initialIndex 5 and a 5-item page, the list is empty and loadMore follows.
				for (int i = pageStartIndex; i < resp.getRecordVoiceListList().size(); i++) {
					list.add(new RecordVoice(resp.getRecordVoiceListList().get(i)));
				}
				pageStartIndex = 0;

				if (list.size() == 0) {
					//当初始入口是从已播停止的索引开始时，列表中索引右侧没有数据了，自动向右load more
					loadMore();
				} else {
					updateVoiceList(list);
				}
			}
		} else {
			PayMessageUtils.showNetworkError(AppContext.getContext(), errType, errCode, errMsg, scene);
		}
	}

	@Override
	public void end(final int errType, final int errCode, final String errMsg, NetScene scene) {
		// The base class handles the reply first; this override acts only on command 6661.
		super.end(errType, errCode, errMsg, scene);
		if (scene != null) {
			LogUtils.info("bqtb  请求声音模板响应：errType=" + errType + "   errCode=" + errCode + "   Op=" + scene.getCmdId() + "   errMsg=" + errMsg);
			switch (scene.getCmdId()) {
				case 6661://请求模板列表
					handleVoiceInfoEnd(errType, errCode, errMsg, scene);
					break;
			}
		}
	}

}
