/*
 * Base class for list adapters. It holds the list and common helpers, treats a null list as empty
 * and uses the position as the item id. refreshData replaces the list reference and notifies the
 * view.
 */
package com.norvenor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SharePreManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表和子类常用的对象，子类只需实现getView
 */
public abstract class TBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> list;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected Global global;
	protected int screen_width;

	public TBaseAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		global = Global.getInstance(mContext);
		// Falls back to 1080 when no screen_width has been saved.
		screen_width = SharePreManager.getInt("screen_width", 1080);
	}

	/**
	 * 换成新的数据并刷新列表
	 */
	public void refreshData(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount, this expects a non-null list and an index within range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so they are not stable across refreshData.
		return position;
	}
}
