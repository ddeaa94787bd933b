package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
 * 支持GridView方式显示多个子项，可受NestedScrollingParent控制上滑下滑的滚动行为
 */
public class SwipeLoadNestedListGrid extends SwipeLoadListView
		implements NestedScrollingChild {

	public SwipeLoadNestedListGrid(Context context) {
		super(context);
		init();
	}

	public SwipeLoadNestedListGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeLoadNestedListGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Wraps the external adapter so that each list row is a horizontal LinearLayout of its items.
	 * rowCount is the number of items placed side by side in one row.
	 */
	@NBSInstrumented
	class GridAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener{
		
		/**
		 * Pool of child views taken out of rows, keyed by the item view type stored under
		 * tag_for_list_item_type and shared by all rows.
		 */
		private SparseArray<List<View>> recycledViews = new SparseArray();
		
		private int itemCount = 0;
		
		public GridAdapter() {
		}
		
		/**
		 * Returns the oldest pooled view of that type, or null when the pool for that type is
		 * empty or was never created.
		 */
		public View obtainRecycledView(int itemViewType) {
			List<View> recycledViewTypeList = recycledViews.get(itemViewType);
			if (recycledViewTypeList != null && recycledViewTypeList.size() > 0) {
				return recycledViewTypeList.remove(0);
			} else {
				return null;
			}
		}
		
		/**
		 * Views without a type tag are not pooled and are simply dropped.
		 */
		public void recycleView(View childView) {
			Integer childViewType = (Integer) childView.getTag(R.id.tag_for_list_item_type);
			if (childViewType != null) {
				List<View> recycledViewTypeList = recycledViews.get(childViewType);
				if (recycledViewTypeList == null) {
					recycledViewTypeList = new LinkedList();
					recycledViews.put(childViewType, recycledViewTypeList);
				}
				
				recycledViewTypeList.add(childView);
			}
		}

		@Override
		public long getItemId(int position) {
			return SwipeLoadNestedListGrid.this.listAdapter.getItemId(position);
		}

		@Override
		public Object getItem(int position) {
			return SwipeLoadNestedListGrid.this.listAdapter.getItem(position);
		}

		/**
		 * Counts rows, not items: ceil(itemCount / rowCount), so 7 items with rowCount 3 give 3
		 * rows. A rowCount of zero or less gives one row per item. This also refreshes itemCount,
		 * which getView reads.
		 */
		@Override
		public int getCount() {
			int m = 0;
			if (listAdapter == null) {
				m = 0;
			} else {
				itemCount = listAdapter.getCount();
				m = (rowCount > 0 ? (int) (Math.ceil((double) itemCount / rowCount)) : itemCount);
			}

			return m;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			LinearLayout listItemLayout = null;
			if (listAdapter == null) {
				return null;
			} else {
				if (!(convertView instanceof LinearLayout)) {
					listItemLayout = new LinearLayout(parent.getContext());
					LayoutParams lp = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					listItemLayout.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
					listItemLayout.setLayoutParams(lp);
					listItemLayout.setOrientation(LinearLayout.HORIZONTAL);
				} else {
					listItemLayout = (LinearLayout) convertView;
				}
				
				final int cols = rowCount > 0 ? rowCount : 1;
				int colCount = cols;
				// Only the last row can be short. 7 items with rowCount 3 leave 7 % 3 = 1, so the
				// last row fills one column; an exact multiple fills every column.
				final int left = itemCount % cols;
				if (position == this.getCount() - 1 && left != 0) {
					colCount = left;
				}
				
				// Column i of a row shows external item position * rowCount + i. With rowCount 3,
				// row 2, column 1 is item 7.
				for (int i = 0; i < colCount; ++i) {
					/** 是否重用 */
					boolean isRecycle = false;
					/** 重用的View */
					View childView = null;
					/** 要显示的项目在adapter中的index */
					int index = position * cols + i;
					/** 要显示的项目在adapter中的类型 */
					int childViewType = listAdapter.getItemViewType(index);
					
					/** 如果childViewType相同，则使用现有的View，否则放弃 */
					if (listItemLayout.getChildCount() > i) {
						// A child already at column i stays in place only when its stored type
						// matches the new item's type. Otherwise it is removed and pooled, so the
						// external adapter never gets a convertView of another type.
						childView = listItemLayout.getChildAt(i);
						Integer currentChildViewType = (Integer) childView.getTag(R.id.tag_for_list_item_type);
						if (currentChildViewType != null && currentChildViewType == childViewType) {
							/** 如果类型与index对应的child类型相同，立即重用 */
							isRecycle = true;
							// It may have been hidden as surplus by an earlier, shorter row.
							childView.setVisibility(View.VISIBLE);
						} else {
							/** 放弃childView，加入回收池，等待重新生成 */
							listItemLayout.removeView(childView);
							childView.setVisibility(View.VISIBLE);
							recycleView(childView);
							childView = null;
						}
					}
					
					/** 如果还没找到可用View，则尝试从回收池中获取 */
					if (childView == null) {
						childView = obtainRecycledView(childViewType);
					}

					/** 将子项目真正显示出来 */
					childView = listAdapter.getView(index, childView, listItemLayout);
					// Later reuse and pooling decisions compare against this tag; a view without
					// it is never pooled.
					childView.setTag(R.id.tag_for_list_item_type, childViewType);
					
					/** 设置子项目的宽度，高度 */
					LinearLayout.LayoutParams subItemParams = null;
					// Existing LinearLayout params are kept so their other fields survive; width
					// and margins are overwritten below on every call.
					if (childView.getLayoutParams() != null && childView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						subItemParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
					} else {
						subItemParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					// Column width is the screen width, less this list's horizontal margins, the
					// row padding and the gaps between columns, divided by rowCount. Screen 1080,
					// no margins, padding 30 + 30, gap 20 and rowCount 3 give (1080 - 60 - 40) / 3
					// = 326. The screen width is used, not the list's measured width.
					if (SwipeLoadNestedListGrid.this.getLayoutParams() instanceof MarginLayoutParams) {
						MarginLayoutParams marginLayoutParams = (MarginLayoutParams)SwipeLoadNestedListGrid.this.getLayoutParams();
						subItemParams.width = ((DensityUtils2.getScreenWidth(getContext()) - marginLayoutParams.leftMargin - marginLayoutParams.rightMargin - itemPaddingLeft - itemPaddingRight - itemColMargin * (cols-1)) / cols);
					} else {
						subItemParams.width = ((DensityUtils2.getScreenWidth(getContext()) - itemPaddingLeft - itemPaddingRight - itemColMargin * (cols-1)) / cols);
					}
					// Gaps go only between columns, so the first column has no left margin.
					if (i > 0) {
						subItemParams.leftMargin = itemColMargin;
					} else {
						subItemParams.leftMargin = 0;
					}
					// Half the spacing above and half below add up to the full spacing between
					// adjacent rows. An odd value loses a pixel: 15 gives 7 + 7.
					subItemParams.bottomMargin = itemRowSpacing / 2;
					subItemParams.topMargin = itemRowSpacing / 2;
					
					/** 项目点击以及长按处理 */
					childView.setOnClickListener(this);
					// Clicks are reported with the external adapter index saved under tag_second,
					// not the row position.
					childView.setOnLongClickListener(this);
					// 将position保存在itemView的Tag中，以便点击时进行相应的处理
					childView.setTag(R.id.tag_second, index);

					// Reused children already sit at index i; only new or pooled views are
					// inserted.
					if (!isRecycle) {
						listItemLayout.addView(childView, i, subItemParams);
					}
				}
				
				/** 将多余的Views设置为GONE */
				if (listItemLayout.getChildCount() > colCount) {
					// Surplus children are hidden rather than removed, so a later full row can
					// show them again.
					for (int i = colCount; i < listItemLayout.getChildCount(); i ++) {
						listItemLayout.getChildAt(i).setVisibility(View.GONE);
					}
				}
				
				return listItemLayout;
			}
		}
		
		/**
		 * Reports the item index as the position and the clicked view's id as the id; the external
		 * adapter's getItemId is not used. The instrumentation enter and exit calls must stay
		 * paired around the body.
		 */
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			int position = (Integer) v.getTag(R.id.tag_second);
			if (itemClickListener != null) {
				itemClickListener.onItemClick(SwipeLoadNestedListGrid.this, v, position, v.getId());
			}
			NBSActionInstrumentation.onClickEventExit();
		}

		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_second);
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(SwipeLoadNestedListGrid.this, v, position,
						v.getId());
			}
			// The long press is not consumed, so the view's normal click can still follow when the
			// finger lifts.
			return false;
		}
		
	}
	
	/** 外部传入的数据adapter */
	private ListAdapter listAdapter;
	
	/** 每行显示的item项目数量 */
	private int rowCount;
	/** 显示item项目间隔 */
	private int itemRowSpacing;
	/** 列间距(margin-left or margin-right) */
	private int itemColMargin = 0;
	/** 显示item项目左边padding */
	private int itemPaddingLeft;
	/** 显示item项目右边padding */
	private int itemPaddingRight;
	/** item项目单击事件 */
	private OnItemClickListener itemClickListener;
	/** item项目长按事件 */
	private OnItemLongClickListener itemLongClickListener;
	
	/** 本类的adapter */
	private BaseAdapter gridAdapter;
	
	/** 注册在外部adapter上的observer */
	private DataSetObserver listObserver;
	
	/** NestedScroll相关 */
	private NestedScrollingChildHelper nestedScrollingHelper;
	
	/**
	 * rowCount starts at 1, so the grid behaves as a plain list until setRowCount is called.
	 */
	private void init() {
		rowCount = 1;
		gridAdapter = new GridAdapter();
		gridAdapter.notifyDataSetChanged();

		/** 设置默认的左右边距 */
		Resources r = this.getResources();
		itemPaddingLeft = (int) r.getDimension(R.dimen.fav_radio_item_padding_left);
		itemPaddingRight = (int) r.getDimension(R.dimen.fav_radio_item_padding_right);
		/** 设置默认的列间距 */
		itemColMargin = (int) r.getDimension(R.dimen.fav_radio_item_padding_colmargin);

		useRawAdapter = true;
		nestedScrollingHelper = new NestedScrollingChildHelper(this);
		// Nested scrolling is delegated to the support helper and switched on only from Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setNestedScrollingEnabled(true);
		}
	}
	
	/**
	 * 获取每行的网格数量
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	/**
	 * 默认网格项目数量为1
	 * 如果设大于1的值，则不显示分隔条，若需要自定义Divider，请保证row count为1，否则将被屏蔽。
	 * @param rowCount 一行的网格数量
	 */
	public void setRowCount(int rowCount) {
		// Rows already built keep their old column count until the adapter is notified.
		this.rowCount = rowCount;
		
		// The divider is removed once rowCount exceeds 1 and is not restored when it is set back
		// to 1.
		if (rowCount > 1) {
			setDividerHeight(0);
			setDivider(null);
		}
	}
	
	/**
	 * 若刷新期间有挂起的数据变化，则刷新界面
	 */
	@Override
	public void resetLoadState(){
		// Applies a data change that arrived while pull-to-refresh was running; does nothing when
		// none is pending.
		if(refreshPending && gridAdapter!=null){
			refreshPending = false;
			gridAdapter.notifyDataSetChanged();
		}
	}	
	
	/**
	 * 设置显示Item的Adapter
	 * @param adapter Grid显示的数据的adapter（而不是Grid的adapter）
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.listAdapter != null && listObserver != null) {
			this.listAdapter.unregisterDataSetObserver(listObserver);
		}
		this.listAdapter = adapter;
		// The observer on the previous adapter is removed first. Changes made during a refresh are only marked
		// pending and are applied later by resetLoadState; invalidation is forwarded at once.
		listObserver = new DataSetObserver(){
			@Override
			public void onChanged() {
				if (refreshStateListener!=null&&refreshStateListener.isStateRefreshing()) {
					refreshPending = true;
				}else {
					refreshPending = false;
					gridAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onInvalidated() {
				gridAdapter.notifyDataSetInvalidated();
			}
			
		};
		if (this.listAdapter != null) {
			this.listAdapter.registerDataSetObserver(listObserver);
		}

		// The list always shows the wrapping adapter; the external adapter is only read through
		// it.
		super.setAdapter(gridAdapter);
	}

	/**
	 * 设置单击处理
	 * @param listener
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 设置长按处理
	 * @param listener
	 */
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}
	
	/**
	 * 设置item的padding至（左，右）
	 * @param l left padding
	 * @param r right padding
	 */
	public void setItemPaddingLeftRight(int l, int r) {
		// Row padding is set only when a row layout is first created, so rows already built keep
		// the old padding. Column width picks up the new values on the next getView.
		this.itemPaddingLeft = l;
		this.itemPaddingRight = r;
	}
	
	/**
	 * 设置两栏item的列间距(左，右)
	 * @param colMargin
	 */
	public void setItemColMargin(int colMargin) {
		this.itemColMargin = colMargin;
	}
	
	/**
	 * 设置item的行间距
	 * @param rowSpacing 要设置的行间距
	 */
	public void setItemRowSpacing(int rowSpacing) {
		this.itemRowSpacing = rowSpacing;
	}
	
	/**
	 * Enable or disable nested scrolling for this view.
	 *
	 * If this property is set to true the view will be permitted to initiate nested
	 * scrolling operations with a compatible parent view in the current hierarchy.
	 */
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		nestedScrollingHelper.setNestedScrollingEnabled(enabled);
	}

	/**
	 * Returns true if nested scrolling is enabled for this view.
	 */
	@Override
	public boolean isNestedScrollingEnabled() {
		return nestedScrollingHelper.isNestedScrollingEnabled();
	}

	/**
	 * Begin a nestable scroll operation along the given axes.
	 *
	 * @param axes Flags consisting of a combination of {@link View#SCROLL_AXIS_HORIZONTAL}
	 * and/or {@link View#SCROLL_AXIS_VERTICAL}.
	 * @return true if a cooperative parent was found and nested scrolling has been enabled
	 */
	@Override
	public boolean startNestedScroll(int axes) {
		return nestedScrollingHelper.startNestedScroll(axes);
	}

	/**
	 * Stop a nested scrolling operation.
	 */
	@Override
	public void stopNestedScroll() {
		nestedScrollingHelper.stopNestedScroll();
	}

	/**
	 * Returns true if this view has a nested scrolling parent.
	 *
	 * @return true if this view has a nested scrolling parent
	 */
	@Override
	public boolean hasNestedScrollingParent() {
		return nestedScrollingHelper.hasNestedScrollingParent();
	}

	/**
	 * Dispatch one step of a nested scrolling operation to the nested scrolling parent.
	 *
	 * @param dxConsumed Horizontal distance in pixels consumed by this view during this scroll step
	 * @param dyConsumed Vertical distance in pixels consumed by this view during this scroll step
	 * @param dxUnconsumed Horizontal scroll distance in pixels not consumed by this view
	 * @param dyUnconsumed Vertical scroll distance in pixels not consumed by this view
	 * @param offsetInWindow Optional. If not null, on return this will contain the offset
	 * in local view coordinates of this view from before this operation
	 * to after it completes.
	 */
	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
										int dyUnconsumed, int[] offsetInWindow) {
		return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	/**
	 * Dispatch one step of a nested scrolling operation to the nested scrolling parent
	 * before this view consumes any part of it.
	 *
	 * @param dx Horizontal scroll distance in pixels
	 * @param dy Vertical scroll distance in pixels
	 * @param consumed Optional. If not null, on return this will contain the distance in pixels
	 * consumed by the nested scrolling parent
	 * @param offsetInWindow Optional. If not null, on return this will contain the offset
	 * in local view coordinates of this view from before this operation
	 * to after it completes.
	 */
	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
										   int[] offsetInWindow) {
		return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	/**
	 * Dispatch a fling to a nested scrolling parent.
	 *
	 * @param velocityX Horizontal velocity in pixels per second
	 * @param velocityY Vertical velocity in pixels per second
	 * @param consumed true if the child consumed the fling, false otherwise
	 */
	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	/**
	 * Dispatch a fling to a nested scrolling parent before it is processed by this view.
	 *
	 * @param velocityX Horizontal velocity in pixels per second
	 * @param velocityY Vertical velocity in pixels per second
	 */
	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

}
