/*
 * Builds the shared slide animations for view flippers. Each one moves the view by a whole parent
 * width or height over 300 ms, speeding up as it goes. The fields are static, so every flipper
 * that uses one shares the same Animation object.
 */
package info.androidx.lady2calendf.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * フリッパーのスライドアニメーション
 * 上下は画面での使い方に合わせている: 上へのスワイプは in=outToButtom (下から入る) / out=outToUp、
 * 下へのスワイプは in=inFromUp / out=inFromButtom (下へ出る)
 */
public class Kubun {

	private static final int DURATION = 300;

	/**
	 * Values are fractions of the parent: from 1.0 to 0.0 starts one full parent width to the
	 * right and ends in place.
	 */
	public static final Animation inFromRight = slide(1.0f, 0.0f, 0.0f, 0.0f);
	public static final Animation outToLeft = slide(0.0f, -1.0f, 0.0f, 0.0f);
	public static final Animation inFromLeft = slide(-1.0f, 0.0f, 0.0f, 0.0f);
	public static final Animation outToRight = slide(0.0f, 1.0f, 0.0f, 0.0f);
	public static final Animation inFromUp = slide(0.0f, 0.0f, -1.0f, 0.0f);
	public static final Animation outToUp = slide(0.0f, 0.0f, 0.0f, -1.0f);
	public static final Animation outToButtom = slide(0.0f, 0.0f, 1.0f, 0.0f);
	public static final Animation inFromButtom = slide(0.0f, 0.0f, 0.0f, 1.0f);

	/**
	 * All four coordinates are relative to the parent, so the animations do not depend on screen
	 * size.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		anim.setDuration(DURATION);
		// Starts slowly and speeds up, so each slide ends at full speed.
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}
}
