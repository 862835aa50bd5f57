/*
 * Shows a grid and a banner pager. The grid adapter gets imageIds, which getBitmap fills from
 * picid through numS. HuaDong drives the ViewPager with the five entries from getList, reading the
 * "imgurl" and "title" keys of each map, and it is given handler, which handles two message codes.
 * init starts HuaDong in onCreateView and stop ends it in onDestroyView.
 */
package com.example.theessenceof;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.theessenceof.adapter.SeurceKeyboardGridViewAdapter;
import com.example.theessenceof.util.HuaDong;
import com.jalvetra.uu.net.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeFragment extends Fragment {
	View main;
	GridView gv;
	int[] picid = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	int[] numS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * imageIds has 12 slots, but getBitmap fills only the first 10, so slots 10 and 11 stay 0.
	 */
	int[] imageIds = new int[12];
    List<Map<String, Object>>list=new ArrayList<Map<String,Object>>();
	TextView tvTitle;
	SeurceKeyboardGridViewAdapter adapter;
    Map<String, Object>map;
	ViewGroup imageCircleView;
	ViewPager viewPager;
	HuaDong info;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.abc_search_view, null);
		getBitmap();
		gv = (GridView) main.findViewById(R.id.seurce_gridview);
		adapter = new SeurceKeyboardGridViewAdapter(getActivity(), imageIds);
		gv.setAdapter(adapter);
		
		viewPager=(ViewPager) main.findViewById(R.id.adv_pager);
        tvTitle=(TextView) main.findViewById(R.id.tv_image_info);
        imageCircleView=(ViewGroup) main.findViewById(R.id.viewGroup);
        info=new HuaDong(getActivity(),"1",getList(),"imgurl","title",tvTitle, viewPager, imageCircleView, handler, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
				com.facebook.react.R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha,R.drawable.abc_ic_menu_cut_mtrl_alpha);
        info.init();
		return main;
	}

	@Override
	public void onDestroyView() {
		// Stops HuaDong before the view is torn down, which pairs with info.init() in
		// onCreateView.
		info.stop();
		super.onDestroyView();
	}
	
	private void getBitmap() {
		for (int i = 0; i < numS.length; i++) {
			// numS picks which picid entry goes into each slot; with both arrays holding 0 to 9,
			// slot i gets i, for example imageIds[3] = picid[3] = 3. A numS value above 9 would
			// throw ArrayIndexOutOfBoundsException.
			imageIds[i] = picid[numS[i]];
		}
	}
	public List<Map<String, Object>>getList(){
		// Builds a new local list each call and reassigns the map field for every entry. The
		// "imgurl" and "title" keys must match the names passed to HuaDong.
		List<Map<String, Object>>list=new ArrayList<Map<String,Object>>();
		map=new HashMap<String, Object>();
		map.put("imgurl", R.drawable.abc_list_pressed_holo_light);
		map.put("title", "广告1");
		list.add(map);
		map=new HashMap<String, Object>();
		map.put("imgurl", R.drawable.abc_list_selector_background_transition_holo_dark);
		map.put("title", "广告2");
		list.add(map);
		map=new HashMap<String, Object>();
		map.put("imgurl", R.drawable.abc_list_selector_background_transition_holo_light);
		map.put("title", "广告3");
		list.add(map);
		map=new HashMap<String, Object>();
		map.put("imgurl", R.drawable.abc_list_selector_disabled_holo_dark);
		map.put("title", "广告4");
		list.add(map);
		map=new HashMap<String, Object>();
		map.put("imgurl", R.drawable.abc_list_selector_disabled_holo_light);
		map.put("title", "广告5");
		list.add(map);
		return list;
	}
	 public	final Handler handler=new Handler(){
		    	@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// what 1000 only logs the page index in arg1; what 1001 carries the
						// ViewPager in obj and moves it to page arg1.
						if (msg.what == 1000) {
							int pageIndex = msg.arg1;
							System.out.println("pageIndex=="+pageIndex);
						}else if(msg.what == 1001){
							ViewPager viewPager = (ViewPager) msg.obj;
							int pageIndex = msg.arg1;
							System.out.println("pageIndex2=="+pageIndex);
							viewPager.setCurrentItem(pageIndex);
						}
					}   
		    	
		    };

}
