/*
 * Backs a keyboard grid of displayCount cells. Cells 10 and 11 are labelled delete and confirm,
 * and every other cell shows the number stored at its index in the array given to the constructor.
 * A click on a cell's button is forwarded to the parent GridView as an item click, so callers
 * handle keys through the grid's OnItemClickListener.
 */
package com.example.theessenceof.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.jalvetra.uu.net.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘的适配器
 */
public class SeurceKeyboardGridViewAdapter extends BaseAdapter {
	/**
	 * -1 means no key is selected; getView reads it only for number cells.
	 */
	private int selectedPosition = -1;
	public int pageIndex = 0;
	/**
	 * getCount returns this, and getItem can be asked for any index up to displayCount - 1, so
	 * with the default 12 the array needs 12 entries.
	 */
	public int displayCount = 12;
	private Context context;
	private LayoutInflater inflater;
	int[] numkeys_bitmap;

	public SeurceKeyboardGridViewAdapter(Context context,int[] numkeys_bitmap) {
		this.numkeys_bitmap = numkeys_bitmap;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return displayCount;
	}

	@Override
	public Object getItem(int position) {
		return numkeys_bitmap[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public Integer getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView keeps its old text and background, which is why every branch
		// below sets both.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.abc_screen_toolbar, null);
		}
		Button imageButton = (Button) convertView
				.findViewById(R.id.iv_keyboard_item);
		// Cells 10 and 11 ignore the array and the selection.
		if (position == 10) {// 删除
			imageButton.setText("删除");
			imageButton
					.setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha);
		} else if (position == 11) {// 确定
			imageButton.setText("确定");
			imageButton
					.setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha);
		} else {
			if (selectedPosition == position) {
				imageButton
						.setBackgroundResource(R.drawable.abc_textfield_default_mtrl_alpha);
			} else {
				imageButton
						.setBackgroundResource(R.drawable.abc_textfield_default_mtrl_alpha);
			}
			imageButton.setText(String.valueOf(numkeys_bitmap[position]));
		}
		// The tag carries the grid, the cell view and the position so the shared click code can
		// rebuild the performItemClick call. It is reset on every getView because a recycled
		// button may have held another position.
		List<Object> objects = new ArrayList<Object>();
		objects.add(parent);
		objects.add(convertView);
		objects.add(position);
		imageButton.setTag(objects);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				List<Object> objects = (List<Object>) v.getTag();
				// The position was stored as a boxed Integer; toString and parseInt turn it back
				// into an int.
				int position = Integer.parseInt(objects.get(2).toString());
				((GridView) (objects.get(0))).performItemClick(
						(View) (objects.get(1)), position,
						getItemId(position));
			}
		});

		return convertView;
	}


}
