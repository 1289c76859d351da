/*
 * Pages through a fixed list of XListView pages, using each view itself as its page object.
 * instantiateItem adds the page to the ViewPager and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the page again.
 */
package com.valberex.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valberex.view.XListView;

import java.util.ArrayList;

/**
 * 
 * 分页显示多个 XListView 的适配器
 * 
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
	     
	    private ArrayList<XListView> viewLists;//将要分页显示的View装入数组中
	    
	    public ViewPagerAdapter(ArrayList<XListView> list){
	    	viewLists = list;
	    }
		@Override
		public void destroyItem(View view, int postion, Object object) {
			((ViewPager)view).removeView(viewLists.get(postion));
		}

		@Override
		public void finishUpdate(View piew) {
			
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return viewLists == null ? 0 : viewLists.size();
		}
		
		@Override
		public Object instantiateItem(View view, int postion) {
			((ViewPager)view).addView(viewLists.get(postion), 0);
			return viewLists.get(postion);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// No paging state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
			
		}

	}
