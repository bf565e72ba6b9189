/*
 * Generic list adapter base that keeps its items in a mutable list and answers count, item and id
 * lookups; subclasses override getView to build rows. The add, remove, clear and addAll helpers
 * change the list and then ask attached views to redraw.
 */
package com.obvelix.ppg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseWrapperAdapter<E> extends BaseAdapter {

	protected List<E> lists=new ArrayList<E>();
	
	/**
	 * Returns the live list, not a copy, so changes made by callers show up in the adapter.
	 */
	public List<E> getLists() {
		return lists;
	}
	protected LayoutInflater layoutInflater;
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void setLists(List<E> lists) {
		this.lists = lists;
	}

	public BaseWrapperAdapter(Context context){
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public E getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	/**
	 * 需派生类中自定义
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
	
	/**
	 * add方法
	 * @param e E
	 */
	public synchronized void add(E e){
		lists.add(e);
		notifyDataSetChanged();
	}
	/**
	 * remove方法
	 * @param e E
	 */
	public synchronized void remove(E e){
		lists.remove(e);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空List
	 */
	public synchronized void clear(){
		lists.clear();
		notifyDataSetChanged();
	}
	/**
	 * addAll方法
	 * @param c1 Collection
	 */
	public synchronized void addAll(Collection<E> c1){
		lists.addAll(c1);
		// An empty collection changes nothing, so no redraw is requested.
		if(c1.size()>0){
			notifyDataSetChanged();
		}
	}
	

}
