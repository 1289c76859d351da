/*
 * Base list adapter that serves its rows from an ArrayList and uses each position as the item id,
 * leaving getView to subclasses. setList swaps in a new backing list and setLists appends to the
 * current one; both then notify the attached view.
 */
package com.valberex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据源的适配器基类，子类只需实现 getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 用给定列表替换当前数据并刷新
	 */
	public void setList(ArrayList<T> list) {
		// The caller's list becomes the backing list itself, so later setLists calls append into
		// that same object.
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 把给定列表追加到当前数据后面并刷新
	 */
	public void setLists(ArrayList<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mList;
	}
}
