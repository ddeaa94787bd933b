/*
 * Shows recent search keywords as a group of tags. setKeywords copies the given keywords into its
 * own list and adds one tag for each keyword's text. A tag tap is matched back to the keywords by
 * text and forwarded to the listener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;

import java.util.LinkedList;
import java.util.List;

public class TagKeywordHistoryItemView extends RelativeLayout {

	@BindView(R2.id.tag_group)
	TagGroup tagGroup;

	/**
	 * Kept so that a tapped tag's text can be mapped back to its RecommendKeyword.
	 */
	private List<RecommendKeyword> keywords = new LinkedList<>();
	private SearchEntryTagKeywordListAdapter.OnAdapterListener listener;

	public TagKeywordHistoryItemView(Context context) {

		this(context, null);
	}

	public TagKeywordHistoryItemView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public TagKeywordHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_tag_keyword_history_item, this);
		ButterKnife.bind(this);

		tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {

			@Override
			public void onTagClick(String tag) {

				if (listener != null) {
					// Matching is by exact text and does not stop at the first hit, so keywords
					// that share the same text each produce one callback; 0 is passed as the
					// second argument.
					for (RecommendKeyword keyword : keywords) {
						if (keyword.keyword.equals(tag)) {
							listener.onTagClick(keyword, 0);
						}
					}
				}
			}
		});
	}

	/**
	 * Replaces rather than appends. Existing tags and keywords are cleared first, so passing an
	 * empty list empties the group.
	 */
	public void setKeywords(@NonNull List<RecommendKeyword> keywords) {

		tagGroup.removeAllViews();
		this.keywords.clear();
		this.keywords.addAll(keywords);
		for (RecommendKeyword keyword : this.keywords) {
			tagGroup.addTag(keyword.keyword);
		}
	}

	public void setOnAdapterListener(SearchEntryTagKeywordListAdapter.OnAdapterListener listener) {

		this.listener = listener;
	}

}
