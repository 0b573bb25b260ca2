/*
 * Feeds a grid with one square image per mark name in SelectMarkAdapter.mThumbIds, showing each
 * mark's hidden state through its background colour. The constructor fills mHideImageList from the
 * comma-separated FuncApp.mNouseMark setting. getView then looks each name up as a drawable and
 * checks it against that list on every call, so later edits to the public list show once rows are
 * redrawn.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使わないマークの選択グリッド。mHideImageList にあるマークは黒、それ以外は白の背景
 */
public class UseMarkAdapter extends BaseAdapter {

	private Context mContext;
	// 非表示のマーク名
	public List<String> mHideImageList = new ArrayList<String>();
	private int mIconheight;

	public UseMarkAdapter(Context c) {
		mContext = c;
		// A null or empty setting leaves the list empty; otherwise "a,b" gives entries "a" and
		// "b". Parts are not trimmed, so "a, b" gives " b", which matches no mark name.
		if (FuncApp.mNouseMark != null && !FuncApp.mNouseMark.equals("")) {
			mHideImageList.addAll(Arrays.asList(FuncApp.mNouseMark.split(",")));
		}
		// Converts 48 dp to pixels for the cell size: at density 2.0 each cell is 96 px square.
		mIconheight = (int) (48 * c.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return SelectMarkAdapter.mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return SelectMarkAdapter.mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight, mIconheight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(6, 6, 6, 6);
		} else {
			imageView = (ImageView) convertView;
		}
		String name = SelectMarkAdapter.mThumbIds[position];
		// getIdentifier returns 0 when no drawable has this name.
		imageView.setImageResource(mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName()));
		if (mHideImageList.contains(name)) {
			imageView.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return imageView;
	}
}
