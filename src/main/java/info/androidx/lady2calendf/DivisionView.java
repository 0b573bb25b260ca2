/*
 * Draws the vertical axis labels for a graph of values between minWeight and maxWeight, plus a
 * caption beneath them. Call setRange and setNowGraph before drawing; with both range ends at 0 no
 * label loop runs. onDraw also writes GraphView.DIV_HEIGHT, a static shared with GraphView, so
 * this view's height sets the bottom margin the graph uses. mNowGraph picks the label step and,
 * for mode 5, pictures instead of numbers.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import info.androidx.lady2calendf.util.UtilImage;

public class DivisionView extends View {
	float maxWeight, minWeight;
	Paint paint = new Paint();
	private int mNowGraph;
	private Context mContext;
	
	public DivisionView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		maxWeight = 0;
		minWeight = 0;
		paint.setAntiAlias(true);
		mContext = context;
	}
	
	public void setNowGraph(int nowGraph) {
		mNowGraph = nowGraph;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text;
		getResources().getColor(R.color.graphtext);
		int textcolor = getResources().getColor(R.color.graytext);
		int backcolor = getResources().getColor(R.color.back);
		canvas.drawColor(Color.parseColor("#FFFFFF"));
		// Bottom margin is a sixth of the view height, capped at 100; e.g. a 900-pixel view gives
		// 150, clipped to 100.
		GraphView.DIV_HEIGHT = getHeight() / 6;
		if(GraphView.DIV_HEIGHT > 100) {
			GraphView.DIV_HEIGHT = 100;
		}
		int height = getHeight() - GraphView.DIV_HEIGHT - GraphView.DIV_HEIGHTHI;
		int width = getWidth();
		float ny = maxWeight - minWeight;
		// Pixels per value unit across the plotting height.
		float dy = height / ny;
		int sen;
		// Label spacing grows with the range: a range of 40 gives sen 10, so labels fall on
		// multiples of 10.
		if(ny > 500) {
			sen = 100;
		}else if(ny > 100) {
			sen = 50;
		}else if(ny > 30) {
			sen = 10;
		}else if(ny > 20) {
			sen = 5;
		}else {
			sen = 1;
		}
		paint.setColor(textcolor);
		paint.setTextSize(width/3);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// A third of the text height is added to each baseline so a label sits near its grid line
		// rather than wholly above it.
		float fonthighth = ((fontMetrics.descent - fontMetrics.ascent) * 1)/3f;
		switch(mNowGraph) {
		case 1 :
			// Walks the range in 0.01 steps; with sen 1 the rounded check also labels each half
			// unit, e.g. 50.5 gives 5050, a multiple of 50.
			for(int i=0; i<100*ny; i++) {
				float weight = minWeight + i * 0.01f;
				if(weight % (sen * 1) == 0) {
					canvas.drawText(String.valueOf(weight), 0 , height - GraphView.DIV_HEIGHTHI - i * 0.01f * dy + fonthighth, paint);
				}else if(sen == 1){
					int weighta = Math.round(weight * 100);
					if(weighta % (sen * 50) == 0) {
						canvas.drawText(String.valueOf(weight), 0 , height - GraphView.DIV_HEIGHTHI - i * 0.01f * dy + fonthighth, paint);
					}
				}
			}
			break;
		case 2 :
		case 3 :
			for(int i=0; i<2*ny; i++) {
				float weight = minWeight + i * 0.5f;
				if(weight % (sen * 1) == 0) {
					canvas.drawText(String.valueOf(weight), 0 , height - GraphView.DIV_HEIGHTHI - i * 0.5f * dy + fonthighth, paint);
				}
			}
			break;
		case 4 :
			for(int i=0; i<2*ny; i++) {
				float weight = minWeight + i * 0.5f;
				if(weight % (sen * 1) == 0) {
					canvas.drawText(String.valueOf(weight), 0 , height - GraphView.DIV_HEIGHTHI - i * 0.5f * dy + fonthighth, paint);
				}
			}
			break;
		case 5 :
			for(int i=0; i<ny; i++) {
				int weight = (int)minWeight + i;
				if(weight >= 1 && weight <= 10) {
					if(weight % (1) == 0) {
						// Value 1 maps to drawable smile10 and value 10 to smile1, so higher
						// values get lower-numbered images.
						int rid = mContext.getResources().getIdentifier("smile" + String.valueOf(11-weight) , "drawable", mContext.getPackageName());
						Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), rid);
						canvas.drawBitmap(UtilImage.fitImageNoMargin(bitmap, 60, 60), 0, height - GraphView.DIV_HEIGHTHI - i * dy, paint);
					}
				}
			}
			break;
		case 6 :
			for(int i=0; i<ny; i++) {
				float weight = minWeight + i;
				if(weight % (sen * 1) == 0) {
					canvas.drawText(String.valueOf(weight), 0 , height - GraphView.DIV_HEIGHTHI - i * dy + fonthighth, paint);
				}
			}
			break;
		}
		Paint painttext2 = new Paint();
		painttext2.setAntiAlias(true);
		painttext2.setTextSize(24);
		fontMetrics = painttext2.getFontMetrics();
		fonthighth = fontMetrics.descent - fontMetrics.ascent;
		// Centres the 24-pixel caption in the DIV_HEIGHTHI band below the plotting area;
		// fontMetrics.top is negative, so subtracting it moves the baseline down.
		float histart = (GraphView.DIV_HEIGHTHI - fonthighth) / 2 - fontMetrics.top;
		
        text = mContext.getText(R.string.syuki).toString();
        canvas.drawText(text, 0, height + histart, painttext2);
        
		paint.setColor(backcolor);
	}
	
	/**
	 * Takes the top value first, then the bottom; the view is not redrawn until something
	 * invalidates it.
	 */
	public void setRange(float maxWeight, float minWeight) {
		this.maxWeight = maxWeight;
		this.minWeight = minWeight;
	}
}
