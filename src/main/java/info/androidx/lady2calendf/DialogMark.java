/*
 * Full-screen dialog showing marks from SelectMarkAdapter in a grid, filtered by a category
 * spinner. Picking a category builds a new adapter for that category code. Tapping a mark sends
 * that adapter's item at the tapped position, with mKind, to the context, which must implement
 * DialogMarkImple, and then closes the dialog.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

/**
 * マーク選択ダイアログ。カテゴリを選び、グリッドのマークを押すと ((DialogMarkImple)context).execMark
 */
public class DialogMark extends Dialog {
	private Context mContext;
	/**
	 * Grid position to scroll to on open; it is ignored when it falls outside the first adapter's
	 * range.
	 */
	private int mSelectedPos;
	private int mKind;
	/**
	 * Current category code, starting at "0"; the spinner handler compares against it to avoid
	 * rebuilding the grid.
	 */
	private String mCate = "0";
	private GridView mGridview;
	private SelectMarkAdapter mAdapter;

	// SelectMarkAdapter のカテゴリコード（"0" 全て、"099" 履歴）
	private static final String[] CATE_CODES = {
		"0", "099", "a01", "b01", "c01", "d01", "e01", "f01", "g01", "h01", "i01", "j01", "k01",
		"l01", "m01", "n01", "o01", "p01", "q01", "r01", "s01", "t01", "u01", "v01", "w01", "x01"
	};

	public DialogMark(Context context, int selectedPos, int kind) {
		super(context);
		mContext = context;
		mSelectedPos = selectedPos;
		mKind = kind;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogmark);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Labels line up with CATE_CODES by index; codes after the first two are shown by their
		// first letter in upper case, so "a01" is listed as "A".
		String[] labels = new String[CATE_CODES.length];
		labels[0] = "All";
		labels[1] = "Recent";
		for (int i = 2; i < CATE_CODES.length; i++) {
			labels[i] = CATE_CODES[i].substring(0, 1).toUpperCase();
		}
		Spinner spinner = (Spinner) findViewById(R.id.SpinnerCate);
		ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, labels);
		cateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(cateAdapter);
		spinner.setOnItemSelectedListener(cateSelectedListener);

		// セルの大きさは SelectMarkAdapter と同じ
		int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		mGridview = (GridView) findViewById(R.id.gridview);
		// Columns are one twentieth of the display height on displays taller than 1280 pixels,
		// otherwise 60; a height of 1920 gives 96.
		mGridview.setColumnWidth(height > 1280 ? height / 20 : 60);
		mGridview.setOnItemClickListener(markClickListener);
		mAdapter = new SelectMarkAdapter(mContext, mCate);
		mGridview.setAdapter(mAdapter);
		// 今のマークの位置へ（FuncApp.getImagePos は mImageList の位置）
		if (mSelectedPos >= 0 && mSelectedPos < mAdapter.getCount()) {
			mGridview.setSelection(mSelectedPos);
		}
	}

	// カテゴリ選択
	private AdapterView.OnItemSelectedListener cateSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Reselecting the current code, including the initial "0", keeps the existing adapter
			// and grid.
			if (CATE_CODES[position].equals(mCate)) {
				return;
			}
			mCate = CATE_CODES[position];
			// The replaced adapter is also stored in mAdapter, so the click handler reads items
			// from the grid that is actually shown.
			mAdapter = new SelectMarkAdapter(mContext, mCate);
			mGridview.setAdapter(mAdapter);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// マーク選択
	private AdapterView.OnItemClickListener markClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((DialogMarkImple) mContext).execMark((String) mAdapter.getItem(position), mKind);
			// Closing right after the callback means one tap delivers exactly one mark.
			dismiss();
		}
	};
}
