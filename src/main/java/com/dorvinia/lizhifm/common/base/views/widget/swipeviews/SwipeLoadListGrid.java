/*
 * Lays out a source ListAdapter as a grid by placing rowCount items side by side in each list row,
 * on top of the load-more list. setAdapter hides the caller's adapter behind an inner adapter.
 * That inner adapter turns each list position into a horizontal LinearLayout and fills it with the
 * source adapter's views for that row. Child views whose item type changes are parked in per-type
 * pools and reused later. Item clicks are handled here and reported with the flat source position,
 * so ListView's own item listeners are bypassed.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.LinkedList;
import java.util.List;

/**
 * 可以侧滑的GridList,默认rowCount是1，即单列
 *
 */
public class SwipeLoadListGrid extends SwipeLoadListView {

	/**
	 * Each list position is one row. Row r holds source items r*cols through r*cols+cols-1.
	 */
	@NBSInstrumented
	class GridAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
		/**
		 * Keyed by the source item view type. It holds child views taken out of a row because the
		 * item now at that slot has a different type.
		 */
		private SparseArray<List<View>> viewPool = new SparseArray<List<View>>();
		/**
		 * getCount caches the source count here. getView reads it before calling getCount again,
		 * so it holds the value from the latest earlier getCount call.
		 */
		private int itemCount = 0;

		/**
		 * Takes the oldest pooled view of this type out of the pool. It returns null when there is
		 * none, which lets the source adapter inflate a new view.
		 */
		public View obtainRecycledView(int itemType) {
			List<View> views = viewPool.get(itemType);
			if (views != null && views.size() > 0) {
				View recycledView = views.remove(0);
				return recycledView;
			} else {
				return null;
			}
		}

		/**
		 * A view without a type tag is not pooled and is simply dropped.
		 */
		public void recycleView(View view) {
			Integer type = (Integer) view.getTag(R.id.tag_for_list_item_type);
			if (type != null) {
				List<View> typeViewPool = viewPool.get(type);
				if (typeViewPool == null) {
					typeViewPool = new LinkedList<View>();
					viewPool.put(type, typeViewPool);
				}
				typeViewPool.add(view);
			}
		}

		@Override
		public long getItemId(int position) {
			return sourceAdapter.getItemId(position);
		}

		@Override
		public Object getItem(int position) {
			return sourceAdapter.getItem(position);
		}

		@Override
		public int getCount() {
			if (sourceAdapter == null) {
				return 0;
			} else {
				itemCount = sourceAdapter.getCount();
				if (rowCount <= 0) {
					return itemCount;
				} else {
					// With 7 items and rowCount 3 this gives ceil(7 / 3.0) = 3 rows.
					return (int) Math.ceil(itemCount / (double) rowCount);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (sourceAdapter == null) {
				return null;
			} else {
				LinearLayout container;
				// A reused row keeps its earlier children, and those children are matched slot by
				// slot below.
				if (convertView instanceof LinearLayout) {
					container = (LinearLayout) convertView;
				} else {
					container = new LinearLayout(parent.getContext());
					AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
					container.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
					container.setLayoutParams(lParams);
					container.setOrientation(LinearLayout.HORIZONTAL);
				}
				// cols is at least 1, so the division and modulo below never use zero or a
				// negative divisor.
				final int cols = rowCount > 0 ? rowCount : 1;
				int leftItemCount = cols;
				// A rowCount of 0 or less shows one item per row. With 7 items and rowCount 3, the
				// last row shows 7 % 3 = 1 item; with 6 items the last row stays full.
				int leftCnt = itemCount % cols;
				boolean isLastItem = (position == getCount() - 1);
				if (isLastItem && leftCnt != 0) {
					leftItemCount = leftCnt;
				}
				for (int i = 0; i < leftItemCount; i++) {
					// The flat source index. For row 2 with cols 3, slot 1 maps to item 2*3+1 = 7.
					int realPosition = position * cols + i;
					int type = sourceAdapter.getItemViewType(realPosition);
					View subConvertView = null;
					boolean reuse = false;
					// An existing child of the same type is passed back to the source adapter as
					// its convertView. A child of a different type is removed and pooled. It is
					// made visible first, because a child hidden by an earlier short row would
					// otherwise come back out of the pool still GONE.
					if (container.getChildCount() > i) {
						subConvertView = container.getChildAt(i);
						Integer lastType = (Integer) subConvertView.getTag(R.id.tag_for_list_item_type);
						if (lastType == null || lastType != type) {
							container.removeView(subConvertView);
							subConvertView.setVisibility(View.VISIBLE);
							recycleView(subConvertView);
							subConvertView = null;
						} else {
							reuse = true;
							subConvertView.setVisibility(View.VISIBLE);
						}
					}
					if (subConvertView == null) {
						subConvertView = obtainRecycledView(type);
					}
					// When reuse is true, the child already sits at index i, so it is not added
					// again below.
					View item = sourceAdapter.getView(realPosition, subConvertView, container);
					// This type tag is what later calls compare against, both in the slot check
					// and in recycleView.
					item.setTag(R.id.tag_for_list_item_type, type);
					LinearLayout.LayoutParams itemLp;
					if (item.getLayoutParams() != null
							&& item.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						itemLp = (LinearLayout.LayoutParams) item.getLayoutParams();
					} else {
						itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					// Screen width minus the list's side margins, the row paddings and the cols-1
					// gaps, split evenly. For example, with width 1080, no margins, paddings
					// 30+30, colMargin 20 and 3 cols: (1080-60-40)/3 = 326.
					if (getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
						MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
						itemLp.width = (DensityUtils2.getScreenWidth(getContext())
								- (lp.leftMargin + lp.rightMargin) - itemPaddingLeft - itemPaddingRight - itemColMargin
								* (cols - 1))
								/ cols;
					} else {
						itemLp.width = (DensityUtils2.getScreenWidth(getContext()) - itemPaddingLeft - itemPaddingRight - itemColMargin
								* (cols - 1))
								/ cols;
					}
					// Only the items after the first get the column gap, so the row's left edge
					// lines up with its padding.
					if (i > 0) {
						itemLp.leftMargin = itemColMargin;
					} else {
						itemLp.leftMargin = 0;
					}
					// The row spacing is split between top and bottom by integer division. A
					// spacing of 15 gives 7 above and 7 below.
					itemLp.bottomMargin = itemRowSpacing / 2;
					itemLp.topMargin = itemRowSpacing / 2;
					item.setOnClickListener(this);
					item.setOnLongClickListener(this);
					// The flat source position is read back by onClick and onLongClick.
					item.setTag(R.id.tag_second, Integer.valueOf(realPosition));
					if (!reuse) {
						container.addView(item, i, itemLp);
					}
				}
				// Extra children left over from a fuller row are hidden rather than removed, so a
				// later full row can make them visible again and reuse them.
				if (container.getChildCount() > leftItemCount) {
					for (int i = leftItemCount; i < container.getChildCount(); i++) {
						View child = container.getChildAt(i);
						child.setVisibility(View.GONE);
					}
				}
				return container;
			}
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// The listener gets the source position, and the clicked view's id as the id argument.
			int pos = (Integer) v.getTag(R.id.tag_second);
			if (itemClickListener != null) {
				itemClickListener.onItemClick(SwipeLoadListGrid.this, v, pos, v.getId());
			}
			NBSActionInstrumentation.onClickEventExit();

		}

		@Override
		public boolean onLongClick(View v) {
			int pos = (Integer) v.getTag(R.id.tag_second);
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(SwipeLoadListGrid.this, v, pos, v.getId());
			}
			// Returning false reports the long press as not consumed.
			return false;
		}
	}

	private BaseAdapter gridAdapter;
	private ListAdapter sourceAdapter;
	private DataSetObserver sourceObserver;
	/**
	 * The number of items per row. It defaults to 1, and any value of 0 or less also lays out one
	 * item per row.
	 */
	private int rowCount;

	private int itemColMargin = 0;

	private int itemPaddingLeft;
	private int itemPaddingRight;
	private int itemRowSpacing;

	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;

	public SwipeLoadListGrid(Context context) {
		super(context);
		init();
	}

	public SwipeLoadListGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeLoadListGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * useRawAdapter makes the parent's setAdapter pass gridAdapter straight to ListView without
	 * its own wrapper. Padding and column margin start from dimension resources and can be
	 * overridden with the setters.
	 */
	private void init() {
		this.rowCount = 1;
		gridAdapter = new GridAdapter();
		gridAdapter.notifyDataSetChanged();
		Resources r = getResources();

		itemPaddingLeft = (int) r.getDimension(R.dimen.fav_radio_item_padding_left);
		itemPaddingRight = (int) r.getDimension(R.dimen.fav_radio_item_padding_right);
		itemColMargin = (int) r.getDimension(R.dimen.fav_radio_item_padding_colmargin);

		useRawAdapter = true;
	}

	/**
	 * 每一行的Item数量
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Dividers are removed for multi-item rows. The new count is read on the next getCount or
	 * getView.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		if (rowCount > 1) {
			setDividerHeight(0);
			setDivider(null);
		}
	}

	@Override
	public void resetLoadState() {
		// A change deferred during a refresh is replayed through gridAdapter. The parent's wrapper
		// is not used for this view.
		if (refreshPending && gridAdapter != null) {
			refreshPending = false;
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (sourceAdapter != null && sourceObserver != null) {
			sourceAdapter.unregisterDataSetObserver(sourceObserver);
		}
		sourceAdapter = adapter;
		sourceObserver = null;
		// The previous observer is removed and a new one registered on every call. While
		// refreshing, changes only set refreshPending and are replayed by resetLoadState.
		if (sourceAdapter != null) {
		sourceObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				if (refreshStateListener != null && refreshStateListener.isStateRefreshing()) {
					refreshPending = true;
				} else {
					refreshPending = false;
					gridAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onInvalidated() {
				gridAdapter.notifyDataSetInvalidated();
			}
		};
		sourceAdapter.registerDataSetObserver(sourceObserver);
		}
		// gridAdapter is installed even for a null source, and getCount then returns 0.
		super.setAdapter(gridAdapter);
	}

	/**
	 * Stored for GridAdapter's own per-item listeners instead of being given to ListView.
	 */
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	/**
	 * The row padding is applied only when a new row container is created, while the item width
	 * uses the current values on every getView.
	 */
	public void setItemPaddingLeftRight(int left, int right) {
		this.itemPaddingLeft = left;
		this.itemPaddingRight = right;
	}

	public void setItemColMargin(int margin) {
		this.itemColMargin = margin;
	}

	public void setItemRowSpacing(int spacing) {
		this.itemRowSpacing = spacing;
	}

}
