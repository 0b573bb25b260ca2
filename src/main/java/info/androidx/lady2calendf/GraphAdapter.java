/*
 * Shows each Bunrui in a plain one-line list item, replacing the text the base adapter would set
 * with the value of getName.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Bunrui;

import java.util.List;

/**
 * 症状グラフ選択のグリッド（Bunrui の名前を表示）
 */
public class GraphAdapter extends ArrayAdapter<Bunrui> {

	public GraphAdapter(Context context, List<Bunrui> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the base row, which is a TextView in simple_list_item_1, then overwrites its
		// text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
