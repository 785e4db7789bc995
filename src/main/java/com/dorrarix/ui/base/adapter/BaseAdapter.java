/*
 * Adapts a list of ItemBean subclasses to a RecyclerView, with focus effects for key-driven
 * navigation, partial rebinds from Bundle payloads, and optional paging. RecyclerView callbacks
 * forward to public methods that subclasses can override: createHolder inflates the view and wires
 * listeners, bindHolder fills it, and attachHolder/detachHolder save and restore scrolling of
 * nested RecyclerViews. items is the displayed list; in simple paging it is a subList view over
 * allItems, and a scroll listener grows it page by page. Large updates replace the data at once,
 * while smaller ones are diffed in the background and then dispatched.
 */
package com.dorrarix.ui.base.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrarix.R;
import com.dorrarix.config.GlideHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.sdk.utils.Logger;
import com.dorrarix.ui.base.views.FocusBoardView;
import com.dorrarix.ui.listener.OnItemChildClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.utils.DiffCallBack;
import com.dorrarix.ui.views.focus.FocusDrawer;
import com.dorrarix.ui.views.focus.FocusManager;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T extends ItemBean>
		extends RecyclerView.Adapter<BaseHolder<T>>
{
	protected OnItemClickListener<T> itemClickListener;
	private OnItemChildClickListener childClickListener;
	protected OnItemFocusChangeListener<T> focusChangeListener;
	protected OnItemLongClickListener<T> longClickListener;
	/**
	 * Shared by every nested RecyclerView holder: detachHolder writes the first visible position
	 * and its left edge, and attachHolder scrolls back to them.
	 */
	private int scrollPosition, scrollOffset;
	protected boolean focusEffectEnabled = true;
	protected final FocusManager focusManager;
	protected int focusedPosition = -1;
	public SparseArray<Object> viewTags = new SparseArray();
	/**
	 * Displayed data; in simple paging this is a subList view of allItems, so structural changes
	 * to allItems invalidate it.
	 */
	protected List<T> items;
	/**
	 * Doubles as the view type, since getItemViewType returns layout resource ids and createHolder
	 * inflates the view type directly.
	 */
	int layoutRes = -1;
	private int pinnedPosition = -1;
	private int anchorPosition = -1;
	private int pendingPosition = -1;
	private int maxItemCount = -1;
	/**
	 * Full source list for simple paging; stays null or empty when all items are displayed
	 * directly.
	 */
	protected List<T> allItems;
	private int clickedPosition = -1;
	private boolean deselectOnAttach;
	private boolean useItemId = true;
	/**
	 * 0 means no paging, 1 simple paging over allItems, 2 infinite paging through loadRemaining.
	 */
	private int pagingMode = 0;
	/**
	 * Set before a page load starts so further scroll-idle events do not start another load.
	 */
	private boolean loading;
	private int pageSize = -1;


	@Override
	public void onBindViewHolder(final BaseHolder<T> holder, int position)
	{
		bindHolder(holder, position);
	}
	
	@Override
	public void onBindViewHolder(@NonNull BaseHolder<T> holder, int position, @NonNull List<Object> payloads)
	{
		bindPayload(holder, position, payloads);
	}
	
	@Override
	public BaseHolder<T> onCreateViewHolder(final ViewGroup parent, int res)
	{
		return createHolder(parent, res);
	}
	
	@Override
	public void onViewAttachedToWindow(@NonNull BaseHolder<T> holder)
	{
		attachHolder(holder);
	}

	@Override
	public void onViewDetachedFromWindow(BaseHolder<T> holder)
	{
		detachHolder(holder);
	}

	@Override
	public void onViewRecycled(@NonNull BaseHolder<T> holder)
	{
		releaseHolder(holder);
	}
	
	public BaseAdapter(List<T> items,
					   int layoutRes,
					   OnItemClickListener<T> itemClickListener)
	{
		if (this.layoutRes == 0)
		{
			throw new RuntimeException("res is null,please check your params !");
		}
		focusManager = new FocusManager();
		this.layoutRes = layoutRes;
		this.itemClickListener = itemClickListener;
		this.items = items;
		deselectOnAttach = false;
		pagingMode = 0;
	}
	
	public BaseAdapter()
	{
		this(0);
	}
	
	/**
	 * Both shorter constructors end here with an empty mutable list and no click listener.
	 */
	public BaseAdapter(int layoutRes) {this(new ArrayList(), layoutRes, null);}

	public int getClickedPosition()
	{
		return clickedPosition;
	}
	
	public void setClickedPosition(int clickedPosition)
	{
		this.clickedPosition = clickedPosition;
	}
	
	public void setFocusEnabled(boolean enabled)
	{
		focusManager.setFocusEnabled(enabled);
	}

	public void setFocusAndAnimate(boolean enabled)
	{
		focusManager.setAnimateEnabled(enabled);
		focusManager.setAnimateMode(2);
	}
	
	public void setDeselectOnAttach(boolean deselectOnAttach)
	{
		this.deselectOnAttach = deselectOnAttach;
	}
	
	public int getAllItemCount()
	{
		return maxItemCount;
	}
	
	public void setMaxItemCount(int maxItemCount)
	{
		this.maxItemCount = maxItemCount;
	}
	
	public int getAnchorPosition()
	{
		return anchorPosition;
	}
	
	public void setAnchorPosition(int anchorPosition)
	{
		this.anchorPosition = anchorPosition;
	}
	
	public int getPinnedPosition()
	{
		return pinnedPosition;
	}
	
	public void setPinnedPosition(int pinnedPosition)
	{
		this.pinnedPosition = pinnedPosition;
	}
	
	public void setFocusEffectEnabled(boolean focusEffectEnabled)
	{
		this.focusEffectEnabled = focusEffectEnabled;
	}
	
	/**
	 * Drops the card image and cancels its pending Glide request, so a recycled view neither shows
	 * nor receives the old item's bitmap; holders without that view are skipped.
	 */
	public void releaseHolder(@NonNull BaseHolder<T> holder)
	{
		try
		{
			ImageView imageView = holder.getView(R.id.cardImage);
			if (imageView != null)
			{
				imageView.setImageDrawable(null);
				GlideHelper.withApplication(imageView.getContext()).clear(imageView);
			}
		}
		catch (Exception e){}
		
		super.onViewRecycled(holder);
	}

	public boolean isSimplePaging()   { return pagingMode == 1; }
	public boolean isInfinitePaging() { return pagingMode == 2; }
	/**
	 * Base adapter is never endless, so infinite paging loads nothing unless a subclass overrides
	 * this.
	 */
	protected boolean isEndless()     { return false; }

	public void appendItems(List<T> newItems)
	{
		if (newItems != null && !newItems.isEmpty())
		{
			// When the list was empty, a full refresh replaces any placeholder; otherwise only the
			// appended range is announced, for example 10 old plus 5 new gives
			// notifyItemRangeInserted(10, 5).
			int oldSize = getItemCount();
			if (items.addAll(newItems))
			{
				if (oldSize == 0)
				{
					notifyDataSetChanged();
				}
				else
				{
					notifyItemRangeInserted(oldSize, newItems.size());
				}
			}
		}
	}

	public void setItems(List<T> newItems, boolean notifyUi)
	{
		if (items == null)
		{
			items = new ArrayList<>();
		}
		
		if (newItems != null)
		{
			items.clear();
			// A previous paged list left items as a subList of allItems; clearing allItems
			// invalidates that view, so items must become a fresh list.
			if (allItems != null && !allItems.isEmpty())
			{
				allItems.clear();
				items = new ArrayList<>();
			}
			
			if (notifyUi)
			{
				notifyDataSetChanged();
			}
			
			// in simple paging mode only the first page is shown, the rest stays in allItems
			if (isSimplePaging() && pageSize > 0 && pageSize < newItems.size())
			{
				if (allItems == null)
				{
					allItems = new ArrayList();
				}
				allItems.addAll(newItems);
				items = allItems.subList(0, pageSize);
				if (notifyUi)
				{
					notifyDataSetChanged();
				}
			}
			else if (items.addAll(newItems) && notifyUi)
			{
				notifyDataSetChanged();
			}
		}
		this.clickedPosition = -1;
	}

	/**
	 * With clearOld the UI is refreshed for the empty list before appendItems announces the new
	 * items.
	 */
	public void replaceItems(List<T> newItems, boolean clearOld)
	{
		if (clearOld)
		{
			this.items.clear();
			notifyDataSetChanged();
		}
		appendItems(newItems);
	}

	@NonNull
	public List<T> getItems()
	{
		if (items == null)
			items = new ArrayList();
		
		return items;
	}
	
	public BaseAdapter<T> setItemClickListener(OnItemClickListener<T> itemClickListener)
	{
		this.itemClickListener = itemClickListener;
		return this;
	}
	
	public BaseAdapter<T> setLongClickListener(OnItemLongClickListener<T> longClickListener)
	{
		this.longClickListener = longClickListener;
		return this;
	}
	
	public BaseAdapter<T> setFocusChangeListener(OnItemFocusChangeListener<T> focusChangeListener)
	{
		this.focusChangeListener = focusChangeListener;
		return this;
	}
	
	/**
	 * Returns null instead of throwing for positions outside items, which callers such as the span
	 * lookup rely on.
	 */
	@Nullable
	public T getItem(int position)
	{
		if (position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		return null;
	}

	/**
	 * Out-of-range positions, including the -1 from a failed indexOf, are ignored.
	 */
	public void removeItem(int position)
	{
		if (position >= 0 && position < items.size())
		{
			synchronized (BaseAdapter.class)
			{
				items.remove(position);
			}

			this.notifyItemRemoved(position);
			// Items after the removed one shift down, so their bound positions are refreshed;
			// example: 5 items, remove 1 leaves 4 and rebinds positions 1 to 3. Removing the last
			// item skips this.
			if (position != items.size())
			{
				this.notifyItemRangeChanged(position, items.size() - position);
			}

		}
	}

	public void removeBean(T bean)
	{
		try
		{
			if (items == null || bean == null) return;
			removeItem(items.indexOf(bean));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setUseItemId(boolean useItemId)
	{
		this.useItemId = useItemId;
	}
	
	/**
	 * Only used when stable ids are on; with useItemId (the default), or when the item id is 0 or
	 * negative, the hash code is used, otherwise the item's own id.
	 */
	@Override
	public long getItemId(int position)
	{
		if (!hasStableIds()) return RecyclerView.NO_ID;
		
		T item = getItem(position);
		if (item == null)
		{
			return super.getItemId(position);
		}
		if (useItemId || item.getId() <= 0)
		{
			return item.hashCode();
		}
		return item.getId();
	}
	
	/**
	 * Assumes a nested RecyclerView uses a LinearLayoutManager; the saved offset is the child's
	 * left edge minus its left margin, which attachHolder passes back as the scroll offset.
	 */
	public void detachHolder(BaseHolder<T> holder)
	{
		if (holder.view instanceof RecyclerView)
		{
			LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.view).getLayoutManager();
			scrollPosition = layoutManager.findFirstVisibleItemPosition();
			View view = layoutManager.findViewByPosition(scrollPosition);
			if (view != null)
			{
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				scrollOffset = view.getLeft() - lp.leftMargin;
			}
		}
		
		super.onViewDetachedFromWindow(holder);
		
		// Views left with running animations keep transient state; clearing it lets RecyclerView
		// reuse them.
		cancelTransientAnimations(holder.view);
	}
	
	private RecyclerView.OnScrollListener scrollListener;
	
	/**
	 * The listener is tied to the RecyclerView being detached, so it is removed here to avoid
	 * scroll events after the adapter is gone.
	 */
	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
	{
		super.onDetachedFromRecyclerView(recyclerView);
		if (scrollListener != null)
		{
			recyclerView.removeOnScrollListener(scrollListener);
		}
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		// The scroll listener exists only if setPagingMode ran before this attach; setting the
		// mode later registers nothing.
		configureSpanSizes(recyclerView);
		if (scrollListener != null)
		{
			recyclerView.addOnScrollListener(scrollListener);
		}
	}
	
	/**
	 * Needs a non-empty array; example: last visible positions 7, 9 and 8 in three spans give 9.
	 */
	private static int maxOf(int[] values)
	{
		int max = values[0];
		for (int i : values)
		{
			if (i > max)
			{
				max = i;
			}
		}
		return max;
	}
	
	public void setPagingMode(int mode)
	{
		this.pagingMode = mode;
		if (!isSimplePaging() && !isInfinitePaging())
		{
			this.scrollListener = null;
		}
		else
		{
			this.scrollListener = new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState)
				{
					super.onScrollStateChanged(recyclerView, newState);
					
					// Stops early unless the mode allows loading, there is something to page and
					// no load is running.
					if (!canLoadMore() || !shouldPage() || getLoading()) return;
					
					// Checks only once scrolling settles, so one fling triggers at most one load.
					if (newState == RecyclerView.SCROLL_STATE_IDLE)
					{
						RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
						boolean atEnd;
						
						if (lm instanceof LinearLayoutManager)
						{
							// At the end when the last visible position reaches the last adapter
							// position, e.g. 49 of 50 items.
							atEnd = ((LinearLayoutManager) lm).findLastVisibleItemPosition()
									>= lm.getItemCount() - 1;
						}
						else if (lm instanceof StaggeredGridLayoutManager)
						{
							StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
							int spanCount = sglm.getSpanCount();
							int[] lastPositions = new int[spanCount];
							sglm.findLastVisibleItemPositions(lastPositions);
							atEnd = BaseAdapter.maxOf(lastPositions) >= lm.getItemCount() - 1;
						}
						else
						{
							// Other layout managers fall back to the position of the last attached
							// child view.
							View last = lm.getChildAt(lm.getChildCount() - 1);
							atEnd = last != null && lm.getPosition(last) >= lm.getItemCount() - 1;
						}
						
						if (atEnd)
						{
							// The flag is raised before loading; loadNextPage clears it, while
							// loadRemaining does not in this class, so infinite paging stays
							// blocked until setLoading(false) is called.
							setLoading(true);
							triggerLoad();
						}
					}
				}
			};
		}
	}

	public void setPageSize(int size)
	{
		this.pageSize = size;
	}

	protected boolean canLoadMore()
	{
		switch (pagingMode)
		{
			// Simple paging needs a source list and a positive page size.
			case 1: return allItems != null && pageSize > 0;
			case 2: return true;
			default: return false;
		}
	}
	
	protected boolean hasHiddenItems() { return getSourceCount() > getItemCount(); }
	
	private boolean shouldPage()
	{
		switch (pagingMode)
		{
			case 1: return hasHiddenItems();
			case 2: return isEndless();
			default: return false;
		}
	}
	
	/**
	 * Grows the visible window by pageSize, capped at allItems; example with 50 source items and
	 * pageSize 20: 20 become 40 (insert 20 at 20), then 40 become 50 (insert 10 at 40), after
	 * which hasHiddenItems is false.
	 */
	protected void loadNextPage()
	{
		int end = getItemCount() + pageSize;
		if (end >= getSourceCount())
		{
			end = getSourceCount();
		}
		int oldSize = getItemCount();
		items = allItems.subList(0, end);
		if (oldSize == 0)
		{
			notifyDataSetChanged();
		}
		else
		{
			notifyItemRangeInserted(oldSize, end - oldSize);
		}
		setLoading(false);
	}
	
	protected void loadRemaining() {}

	private void triggerLoad()
	{
		switch (pagingMode)
		{
			case 1: loadNextPage();   break;
			case 2: loadRemaining();  break;
		}
	}
	
	public boolean getLoading()
	{
		return loading;
	}
	
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	protected boolean shouldClipChildren() { return false; }

	/**
	 * Sets a span size lookup on the RecyclerView's GridLayoutManager, if it uses one.
	 *
	 * @param recyclerView The RecyclerView whose GridLayoutManager span sizes will be configured
	 */
	public void configureSpanSizes(RecyclerView recyclerView)
	{
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		if (!(lm instanceof GridLayoutManager)) return;

		final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				if (items.isEmpty()) return gridLayoutManager.getSpanCount();
				T item = getItem(position);
				if (item instanceof SpannableItem)
				{
					SpannableItem spannable = (SpannableItem) item;
					if (spannable.isFullSpan()) return gridLayoutManager.getSpanCount();
					int spanSize = spannable.getSpanSize();
					if (spanSize > 0)
					{
						return spanSize <= gridLayoutManager.getSpanCount() ? spanSize : gridLayoutManager.getSpanCount();
					}
					return 1;
				}
				if (item != null)
				{
					int spanSize = item.getSpanSize();
					if (spanSize > 0)
					{
						return spanSize <= gridLayoutManager.getSpanCount() ? spanSize : gridLayoutManager.getSpanCount();
					}
					return 1;
				}
				return 1;
			}
		});
	}
	
	/**
	 * hasTransientState needs API 16. Recursion into children goes on only while the parent still
	 * reports transient state, so it stops once the remaining state is cleared.
	 */
	protected static void cancelTransientAnimations(View view)
	{
		if (android.os.Build.VERSION.SDK_INT < 16) return;
		
		if (view == null || !view.hasTransientState()) return;
		
		view.animate().cancel();
		
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			int childCount = group.getChildCount();
			
			for (int i = 0; view.hasTransientState() && i < childCount; i++)
			{
				cancelTransientAnimations(group.getChildAt(i));
			}
		}
	}

	/**
	 * Unless a subclass opts into clipping, child views of the item may draw outside its bounds.
	 */
	protected void prepareHolder(BaseHolder<T> holder)
	{
		holder.prepared = true;
		if (!shouldClipChildren() && holder.view instanceof ViewGroup)
		{
			((ViewGroup) holder.view).setClipChildren(false);
		}
	}

	protected void onHolderCreated(BaseHolder<T> holder, ViewGroup parent, View view, int res) {}

	protected void onBindItem(BaseHolder<T> holder, T item, int position) {}

	/**
	 * Resolves the view type for the given position.
	 * Items that are SpannableItem provide their own layout, all others use layoutRes.
	 *
	 * @param position the item position in the adapter
	 * @return the layout resource ID for this item
	 */
	public int resolveViewType(int position)
	{
		T item = items.get(position);
		if (item instanceof SpannableItem)
		{
			return ((SpannableItem) item).getLayoutRes();
		}
		return layoutRes;
	}

	@Override
	public int getItemViewType(int position)
	{
		return (position < items.size()) ? resolveViewType(position) : layoutRes;
	}

	public BaseHolder<T> createHolder(ViewGroup parent, int res)
	{
		Logger.debug("onCreateViewHolder");
		// A view type of 0 falls back to the adapter's layout.
		if (res == 0)
		{
			res = layoutRes;
		}
		final View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);

		// viewTags are copied onto each inflated root view; setTag with an int key needs a
		// resource id as key.
		if (viewTags != null && viewTags.size() > 0)
		{
			for (int i = 0; i < viewTags.size(); i++)
			{
				view.setTag(viewTags.keyAt(i), viewTags.valueAt(i));
			}
		}

		BaseHolder<T> holder = new BaseHolder<>(view);
		// Nested RecyclerView items skip preparation and, in setupHolderListeners, all listeners,
		// so only plain item views get focus and click handling.
		if (!(holder.view instanceof RecyclerView))
		{
			holder.prepared = false;
			prepareHolder(holder);
		}

		setupHolderListeners(holder);

		onHolderCreated(holder, parent, view, res);

		return holder;
	}

	/**
	 * SpannableItem binds itself; all other items go through onBindItem, which does nothing unless
	 * a subclass overrides it.
	 */
	public void bindHolder(BaseHolder<T> holder, int position)
	{
		T item = getItem(position);
		holder.setData(position, item);

		if (item instanceof SpannableItem)
		{
			((SpannableItem) item).onBind(holder, position);
		}
		else
		{
			onBindItem(holder, item, position);
		}
	}

	public void bindPayload(@NonNull BaseHolder<T> holder, int position, @NonNull List<Object> payloads)
	{
		if (payloads.isEmpty())
		{
			bindHolder(holder, position);
		}
		else
		{
			// Only the first payload is read, and it must be a Bundle; each key updates one part
			// of the view instead of rebinding the whole item.
			Bundle bundle = (Bundle) payloads.get(0);
			T item = getItem(position);
			holder.setData(position, item);
			for (String key : bundle.keySet())
			{
				switch (key)
				{
					case "KEY_CAN_SELECT":
						holder.view.setFocusable(bundle.getBoolean(key));
						break;
					case "KEY_IMG":
						// The image source comes from the payload, while title and subtitle are
						// reread from the current item.
						holder.setImage(R.id.cardImage, bundle.getString(key));
						break;
					case "KEY_TITLE":
						holder.setText(R.id.cardTitle, (CharSequence) item.getTitle());
						if (!TextUtils.isEmpty(item.getSubTitle()))
							holder.setText(R.id.cardSecondTitle, (CharSequence) item.getSubTitle());
						break;
					case "KEY_DEFAULT_SELECT":
						if (bundle.getBoolean(key))
						{
							holder.view.requestFocus();
						}
						break;
					case "KEY_OBJ":
						break;
					default:
						break;
				}
			}
		}
	}

	protected void setupHolderListeners(BaseHolder<T> holder)
	{
		if (holder == null || holder.view instanceof RecyclerView)
		{
			return;
		}
		if (focusEffectEnabled)
		{
			FocusDrawer.attach(holder.view, focusManager);
		}

		holder.setOnItemLongClickListener(longClickListener);
		// Wraps the external listener so clickedPosition is recorded after every click, even when
		// no listener is set.
		holder.setOnItemClickListener(new OnItemClickListener<T>()
		{
			@Override
			public void onItemClick(View view, int position, int viewType, T value)
			{
				if (itemClickListener != null)
				{
					itemClickListener.onItemClick(view, position, viewType, value);
				}
				clickedPosition = position;
			}
		});
		holder.setOnItemChildClickListener(childClickListener);
		holder.setOnItemFocusChangeListener(new OnItemFocusChangeListener<T>()
		{
			@Override
			public void onItemFocusChange(View view, int res, int position, T bean, boolean focused)
			{
				// Uses the shared FocusDrawer effect with the item's focus style; when effects are
				// off, a FocusBoardView is still told its focus state.
				if (focusEffectEnabled)
				{
					FocusDrawer.onFocusChange(view, focused, focusManager, bean.getFocusStyle());
				}
				else if (view instanceof FocusBoardView)
				{
					((FocusBoardView) view).setFocusState(focused);
				}
				if (focusChangeListener != null)
				{
					focusChangeListener.onItemFocusChange(view, res, position, bean, focused);
				}
			}
		});
	}

	/**
	 * Creates the list lazily so the count is 0 instead of throwing before any data is set.
	 */
	@Override
	public int getItemCount()
	{
		if (items == null)
			items = new ArrayList();
		
		return items.size();
	}
	
	public int getSourceCount()
	{
		// Creates allItems lazily, so hasHiddenItems is false when no paging data exists.
		if (allItems == null) allItems = new ArrayList();
		return allItems.size();
	}

	public void attachHolder(@NonNull BaseHolder<T> holder)
	{
		super.onViewAttachedToWindow(holder);
		
		if (holder.view instanceof RecyclerView)
		{
			LinearLayoutManager layoutManager = (LinearLayoutManager)
					((RecyclerView) holder.view).getLayoutManager();
			// Restores the scroll saved by detachHolder, so a nested list reappears where it was
			// left.
			layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
		}
		else if (deselectOnAttach && getClickedPosition() != -1)
		{
			// A recycled view may still show the selection of another item; only the clicked
			// position keeps it.
			if (holder.view.isSelected() && holder.getAdapterPosition() != getClickedPosition())
			{
				holder.view.setSelected(false);
			}
		}
	}

	/**
	 * 带 DiffUtil 的列表更新（无点击位置）
	 */
	public void updateItems(final ArrayList<T> list)
	{
		updateItemsAt(list, -1);
	}

	/**
	 * 带 DiffUtil 的列表更新，同时更新选中位置
	 */
	public void updateItemsAt(final ArrayList<T> list, final int position)
	{
		updateItemsWithDiff(list, position, 2);
	}

	/**
	 * 带 DiffUtil 和 flags 控制的列表更新
	 */
	public void updateItemsWithDiff(final ArrayList<T> list, final int position, final int flags)
	{
		if (list == null)
		{
			return;
		}
		// If either list has more than 100 items the diff is skipped and the data is replaced at
		// once with a full refresh.
		if (list.size() > 100 || getItemCount() > 100)
		{
			setItems(list, true);
			if (position != -1)
			{
				setClickedPosition(position);
			}
			return;
		}
		AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback2<DiffUtil.DiffResult>()
		{
			@Override
			public DiffUtil.DiffResult doInBackground()
			{
				// Runs off the main thread, comparing the current items with the new list under
				// the given flags.
				return DiffUtil.calculateDiff(new DiffCallBack(getItems(), list, flags), false);
			}

			@Override
			public void onSuccess(@Nullable DiffUtil.DiffResult result)
			{
				if (result != null)
				{
					// Data is replaced without notifying, because dispatching the diff result
					// performs the detailed inserts, removals and changes.
					setItems(list, false);
					result.dispatchUpdatesTo(BaseAdapter.this);
					if (position != -1)
					{
						setClickedPosition(position);
					}
				}
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onFail(Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
}
