/*
 * Shows search-as-you-type suggestions in a vertical list. updateThinkWords turns a list of
 * SearchThinkComplex entries into user, playlist, text and live items, logs an exposure report for
 * each item it adds, and then refreshes the list. The item list is handed to the adapter built in
 * initViews, which routes each item class to its own provider. The setters pass the search bar and
 * listeners on to those providers, which exist from construction onward.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.DividerItemDecoration;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkComplex;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkLiveProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkPlaylistProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkTextProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkUserProvider;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkTextItemView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SearchThinkWordsView extends FrameLayout {

	private OnSearchThinkWordViewListener listener;
	private SearchBarView searchHeader;
	private Context context;
	private RecyclerView recyclerView;
	private ProviderAdapter adapter;
	/**
	 * Passed to the adapter in initViews; updateThinkWords clears and refills this same instance
	 * before notifying the adapter.
	 */
	private List<Item> thinkItems = new ArrayList<Item>();

	/**
	 * Created in initViews and kept so that later setters can configure them after registration.
	 */
	private SearchThinkUserProvider userProvider;
	private SearchThinkPlaylistProvider playlistProvider;
	private SearchThinkTextProvider textProvider;
	private SearchThinkLiveProvider liveProvider;

	/**
	 * Callbacks to the host: a chosen suggestion word with its report data, and any touch on the
	 * list.
	 */
	public interface OnSearchThinkWordViewListener {

		void onThinkWordItemClick(String word, String reportData);

		void onListTouch();
	}

	public SearchThinkWordsView(Context context) {

		this(context, null);
	}

	public SearchThinkWordsView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.view_finder_search_think, this);
		initViews();
	}

	/**
	 * Stored for updateThinkWords, which reads its current search text, and handed to the user,
	 * playlist and live providers; the text provider does not receive it.
	 */
	public void setSearchHeader(SearchBarView header) {

		this.searchHeader = header;
		if (userProvider != null) {
			userProvider.setSearchBar(header);
		}
		if (playlistProvider != null) {
			playlistProvider.setSearchBar(header);
		}
		if (liveProvider != null) {
			liveProvider.setSearchBar(header);
		}
	}

	/**
	 * Only the text provider receives this listener. The list's touch callback reads the field
	 * directly, so a replaced listener gets touches at once.
	 */
	public void setOnSearchThinkWordViewListener(OnSearchThinkWordViewListener listener) {

		this.listener = listener;
		if (textProvider != null) {
			textProvider.setWordListener(this.listener);
		}
	}

	/**
	 * Goes straight to the text provider and is not stored here.
	 */
	public void setOnTextItemClickListener(SearchThinkTextItemView.OnTextItemClickListener listener) {

		if (textProvider != null) {
			textProvider.setTextClickListener(listener);
		}
	}

	/**
	 * Rebuilds the list from scratch on each call. Entries that are not available, or whose type
	 * is outside 1 to 4, are dropped, and each kept entry triggers one exposure report tagged with
	 * the current search text. An empty list clears the view.
	 */
	public void updateThinkWords(List<SearchThinkComplex> list) {

		thinkItems.clear();
		// The search text is read once before the loop, so every report in this batch carries the
		// same text; it stays empty when no header has been set.
		String reportWord = "";
		String search = "";
		if (searchHeader != null) {
			search = searchHeader.getSearchContent();
		}
		for (SearchThinkComplex data : list) {
			// Reset for each entry so a word parsed for one entry never carries over to the next.
			reportWord = "";
			if (data.isAvailable()) {
				switch (data.type) {
					case 1:
						// User entries with a voiceId of 0 are skipped entirely: they are neither
						// shown nor reported.
						if(data.searchThinkUser.voiceId==0){
							continue;
						}
						thinkItems.add(data.searchThinkUser);
						UserPlus userPlus = data.searchThinkUser.user;
						if (userPlus != null && userPlus.user != null) {
							// The report word prefers the "word" field of the entry's reportData
							// JSON and falls back to the user's name. For example, reportData
							// {"word":"abc"} gives "abc", while empty or word-less data gives the
							// name. If the user is missing, the word stays empty.
							reportWord = parseWord(data.searchThinkUser.reportData);
							if (StringUtils2.isEmpty(reportWord)) {
								reportWord = userPlus.user.name;
							}

						}
						// The second argument names the id kind. The third is 1 for user, playlist
						// and live entries and 0 for text entries.
						SearchReport.reportAssociationExposure(getContext(),
							"userId", 1, data.searchThinkUser.reportData, reportWord, search);
						break;
					case 2:
						thinkItems.add(data.searchThinkPlaylist);
						if (data.searchThinkPlaylist.playlist != null) {
							reportWord = parseWord(data.searchThinkPlaylist.reportData);
							if (StringUtils2.isEmpty(reportWord)) {
								reportWord = data.searchThinkPlaylist.playlist.name;
							}
						}
						SearchReport.reportAssociationExposure(getContext(),
							"playListsId", 1, data.searchThinkPlaylist.reportData, reportWord,
							search);

						break;
					case 3:
						// Text entries report their shown text directly, without parsing
						// reportData.
						thinkItems.add(data.searchThinkText);
						SearchReport.reportAssociationExposure(getContext(), "text",
							0, data.searchThinkText.reportData,
							data.searchThinkText.shownText, search);

						break;
					case 4:
						// Unlike the other cases, the word is worked out before the item is added;
						// the order does not change the result.
						if (data.searchThinkLive.simpleLiveCard != null) {
							reportWord = parseWord(data.searchThinkLive.reportData);
							if (StringUtils2.isEmpty(reportWord)) {
								reportWord = data.searchThinkLive.simpleLiveCard.name;
							}
						}
						thinkItems.add(data.searchThinkLive);
						SearchReport
							.reportAssociationExposure(getContext(), "liveId", 1,
								data.searchThinkLive.reportData, reportWord, search);
						break;
					default:
				}
			}
		}
		// The adapter is notified through post, so the refresh runs later on the view's message
		// queue rather than inside this call.
		post(new Runnable() {
			@Override
			public void run() {

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Returns the "word" string from a JSON object. It returns an empty string when the input is
	 * empty, is not valid JSON, or has no "word" key.
	 */
	private String parseWord(String extendData) {

		String word = "";
		if (!StringUtils2.isEmpty(extendData)) {
			try {
				JSONObject object = NBSJSONObjectInstrumentation.init(extendData);
				if (object.has("word")) {
					return object.getString("word");
				}
			} catch (JSONException e) {
			}
		}
		return word;
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.search_think_RecycleView);
		// Each item class registered below is bound to its provider, so an item's class decides
		// which provider renders it. A new suggestion type needs both a registration here and a
		// case in updateThinkWords.
		adapter = new ProviderAdapter(thinkItems);
		userProvider = new SearchThinkUserProvider(context);
		playlistProvider = new SearchThinkPlaylistProvider(context);
		textProvider = new SearchThinkTextProvider(context);
		liveProvider = new SearchThinkLiveProvider(context);
		adapter.register(SearchThinkUser.class, userProvider);
		adapter.register(SearchThinkPlaylist.class, playlistProvider);
		adapter.register(SearchThinkText.class, textProvider);
		adapter.register(SearchThinkLive.class, liveProvider);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
				context, 16.0F, 0.0F,
				R.drawable.view_search_think_item_divider);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setAdapter(adapter);
		// Returning false leaves the event unconsumed, so the list still scrolls and its rows
		// still receive the touch; the listener is only told that a touch happened.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (listener != null) {
					listener.onListTouch();
				}
				return false;
			}
		});
	}


}
