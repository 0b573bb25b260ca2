/*
 * Draws a day-by-day chart of one series taken from a list of Lady records. Beneath it are a
 * shaded date band, a strip of per-day numbers and background tints, and tapping a point opens a
 * popup for it. The constructor sets the graph kind, then calls setData. setData parses the chosen
 * values into plots (and plots2 for a second series) and works out extremes, averages and a padded
 * vertical range. setPoint turns those ranges and the current view size into pixels per day (dx)
 * and per unit (dy). onDraw and onTouchEvent both call setPoint first and place a plot with the
 * same x/y formulas, so taps land on what was drawn.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All chart state comes from setData and the constructor arguments; the width is fixed once, in
 * the constructor, from the list size.
 */
public class GraphView extends View {

    /**
     * Base for day-label spacing: in fit mode the labels fall every 30/6 = 5, 30/3 = 10 or 30/2 =
     * 15 days, depending on mNowGraphMonth. For periods other than 1, day 30 itself gets no
     * number.
     */
    public static final int LEN_DAY = 30;
    /**
     * Full drawing width in pixels, set only in the constructor: screenWidth in fit mode,
     * otherwise screenWidth times 1 or 3.
     */
    private int width;
    /**
     * Plot-area height from setPoint: view height minus the date band (DIV_HEIGHT) and the
     * day-number strip (DIV_HEIGHTHI).
     */
    private int height;
    /**
     * Main series, rebuilt as a new list by each setData call; rows with a rowid in kinds 2 and 3
     * can add two entries for one day.
     */
    private List<Plot> plots = null;
    /**
     * Second series; setData fills it only for graph kind 4, so for other kinds the loops over it
     * find an empty list.
     */
    private List<Plot> plots2 = null;
    /**
     * Top of the padded vertical axis; every point's y is (maxWeight - value) * dy, so larger
     * values sit higher.
     */
    private float maxWeight;
    /**
     * Bottom of the padded vertical axis; setPoint takes ny = maxWeight - minWeight from it.
     */
    private float minWeight;
    /**
     * Mean of all positive values from rows with a rowid, both series pooled; drawn as a line for
     * kinds 1 to 3.
     */
    private float mHeikin;
    /**
     * Mean of the first series alone; drawn as a line for kind 4.
     */
    private float mHeikin1;
    /**
     * Mean of the second series alone; drawn as a line for kind 4.
     */
    private float mHeikin2;
    
    /**
     * Unpadded extremes of the first series; they start at 0 and Float.MAX_VALUE so the first
     * positive value replaces both.
     */
    private float maxWeight1;
    private float minWeight1;
    /**
     * Unpadded extremes of the second series, kept the same way as the first.
     */
    private float maxWeight2;
    private float minWeight2;
    /**
     * Latest and earliest record times in milliseconds; their whole-day span sets the column count
     * nx.
     */
    private long maxTime;
    private long minTime;
    private long minRealTime;
    private long maxRealTime;
    /**
     * Values that onDraw marks with rings, labels and horizontal lines. For kinds 2 and 3, setData
     * merges both series into the first pair and zeroes the second.
     */
    private float maxRealWeight;
    private float minRealWeight;
    private float maxRealWeight2;
    private float minRealWeight2;
    /**
     * paint draws the two axis lines; paint_date draws max and min labels and is recolored in
     * onDraw.
     */
    private Paint paint, paint_date;
    /**
     * Pixels per day, recomputed by setPoint before every draw and hit test.
     */
    private float dx;
    /**
     * Pixels per value unit, recomputed by setPoint.
     */
    private float dy;
    /**
     * Number of day columns, counting both the first and the last day.
     */
    private int nx;
    /**
     * Vertical value range, at least 1 so dy stays finite.
     */
    private float ny;
    /**
     * Added to every x, so the first day's column is centered 30 px in from the left edge.
     */
    public static final int X_YOHAKU = 30;		// X軸の余白
    public static final int GRAPH_MARGINRIGHT = 0;		// 右の余白
    /**
     * Height of the grey date band. It is static and setPoint overwrites it with view height / 6,
     * capped at 100, so all instances share the last value.
     */
    public static int DIV_HEIGHT = 100;
    /**
     * Height of the strip just above the date band that holds day numbers; points are also lifted
     * by it so the series clears the strip.
     */
    public static int DIV_HEIGHTHI = 40;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");

    /**
     * Used for resources, drawable lookup by name and building the popup.
     */
    private Context mContext;
    /**
     * Anchor view handed to the popup's show call.
     */
    private View mParentView;
    /**
     * Set by the constructor; chooses the one-screen width and the sparser label rules in onDraw.
     */
    public boolean mIsFit = false;

    // タッチイベント用変数
    private float lastTouchX;
    /**
     * Position at ACTION_DOWN, compared with the position at ACTION_UP to tell a tap from a swipe.
     */
    private float lastTouchY;
    /**
     * Position of the last accepted tap, used as the origin of the nearest-point search.
     */
    private float x;
    private float y;
    /**
     * True only between an accepted ACTION_UP and the hit test later in the same call.
     */
    private boolean mIsTouch = false;
    /**
     * Screen position of the plot picked by the last tap, ringed in onDraw; null removes the ring.
     */
    private PointF mSelePoint;

    /**
     * Values 1 to 4 pick the label density; any other value labels only the columns where the
     * month changes.
     */
    private int mNowGraphMonth;	// グラフの期間
    /**
     * 1-based index into the '|'-separated getSyojyo() string; setData reads slot mNowGraphSyojyo
     * - 1.
     */
    private int mNowGraphSyojyo; // 症状グラフの時の症状のグラフ
    /**
     * Chooses which Lady values setData reads (1 getTaion, 2 getWeight pair, 3 getBodyfatper pair,
     * 4 getKetuatu pair, 5 none, 6 a getSyojyo slot) and how onDraw draws the grid and the lines.
     */
    private int mNowGraph; // 何のグラフか

    /**
     * コンストラクタ
     * @param context
     * @param taiJuList 体重リスト
     * @param screenWidth 画面幅
     * @param isFit trueの場合は画面幅にあったグラフを作成する
     * @param nowGraph 現在表示しているのが何のグラフか
     * @param nowGraphMonth グラフの期間
     * @param nowGraphSyojyo 症状グラフの時の症状のグラフ
     * @param parentView ポップアップ表示用の親ビュー
     */
    public GraphView(final Context context, final List<Lady> taiJuList, final int screenWidth,
                     final boolean isFit, final int nowGraphMonth, final int nowGraph, final int nowGraphSyojyo, final View parentView) {
        super(context);
        mContext = context;
        mParentView = parentView;
        mIsFit = isFit;
        mNowGraphMonth = nowGraphMonth;
        mNowGraphSyojyo = nowGraphSyojyo;
        mNowGraph = nowGraph;

        // 罫線
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(255, 100, 170));

        // Text paint for the max and min value labels; onDraw gives it the graphmax color before
        // use.
        paint_date = new Paint();
        paint_date.setAntiAlias(true);
        paint_date.setTextSize(24);
        paint_date.setColor(Color.BLACK);
        // Runs after mNowGraph and mNowGraphSyojyo are assigned, because setData switches on both;
        // it fills plots and the ranges that setPoint needs.
        this.setData(taiJuList);
        
        // Fit mode draws exactly one screen wide; otherwise the view is wider than the screen
        // whenever more than 5 records are given.
        if (mIsFit) {
        	width = screenWidth;
        } else {
        	// 画面幅より広く描く場合
        	// データ量が多いほど倍率を上げる
        	int baisu = 3;
        	// Example: 5 or fewer records keep baisu 1, while 6 or more give three screen widths,
        	// e.g. 1080 becomes 3240 px.
        	if (taiJuList.size() <= 5) {
        		baisu = 1;
        	}
	        if (mNowGraphMonth == 1) {
	        	width = screenWidth * baisu;
	        } else if (mNowGraphMonth == 2) {
	        	width = screenWidth * baisu;
	        } else if (mNowGraphMonth == 3) {
	        	width = screenWidth * baisu;
	        } else if (mNowGraphMonth == 4) {
	        	width = screenWidth * baisu;
	        } else {
	        	width = screenWidth * baisu;
	        }
        }
        // The height fills the parent, and the real height is only read later through getHeight()
        // in setPoint, so dy is known only once the view is laid out.
        setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));   // グラフの幅の決定
    }

    @Override
    public boolean onTouchEvent (final MotionEvent event) {
      // Records the down position, ignores moves, and on up accepts the gesture only if it moved
      // less than 25 px on both axes.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Cleared at every new gesture so a flag left by an earlier one cannot trigger a hit
          // test.
          mIsTouch = false;
          // タッチ開始座標を取得
          lastTouchX = event.getX();
          lastTouchY = event.getY();
          break;

        case MotionEvent.ACTION_MOVE:
          // 何もしない
          break;
          
        case MotionEvent.ACTION_UP:
          // タッチ終了座標を取得
          final float currentX = event.getX();
          final float currentY = event.getY();
          // タッチ開始座標と終了座標が極端に異なる場合は
          // スワイプしたものとみなしてタッチイベントをキャンセルする
          if (Math.abs(lastTouchX - currentX) < 25 &&
              Math.abs(lastTouchY - currentY) < 25) {
              mIsTouch = true;
          }
          break;
      }
      
      // Reached with the flag set only after an accepted ACTION_UP; clearing it at once leaves the
      // next event clean.
      if (mIsTouch) {
          mIsTouch = false;
          x = event.getX();
          y = event.getY();
          Log.v("aaa", String.valueOf(x) + ":" + String.valueOf(y));
          // Recomputes dx, dy and height from the current size so the hit test uses the same scale
          // as onDraw.
          setPoint();
          // 最短の点を探す
          double minkyori = 9999999;
          // Placeholder so findPlot is not null when the lists hold no plots.
          Plot findPlot = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
          final PointF frompoint = new PointF(x, y);
          PointF findpoint = new PointF(x, y);
          for(int intplot = 0; intplot < 2; intplot++) {
          	List<Plot> plotsdata = new ArrayList<Plot>();
          	if (intplot == 0) {
              	plotsdata = plots;
          	} else if (intplot == 1) {
          		plotsdata = plots2;
          	}
          	// A null list ends the search; after setData both lists exist, so both get scanned.
          	if (plotsdata == null) {
          		break;
          	}
              for(Plot p : plotsdata) {
                  // Same formula as the line pass in onDraw: day offset times dx, plus dx/2 per
                  // half step, plus the left margin. Example: first day 19000, p.time 19003, dx
                  // 20, half 1 gives 3*20 + 10 + 30 = 100.
                  final float _x = (float)(p.time - (minTime / 1000 / 60 / 60 / 24)) * dx + dx * p.half / 2 + X_YOHAKU;
                  // Matches the y used when drawing the series, including the DIV_HEIGHTHI lift,
                  // so a tap on a drawn point measures near zero.
                  final float _y = (maxWeight - p.data) * dy - DIV_HEIGHTHI;
                  final PointF topoint = new PointF(_x, _y);
                  final double kyori = UtilEtc.getDistance(frompoint, topoint);
                  // The strict comparison keeps the first of two equally near plots.
                  if (minkyori > kyori) {
                      findpoint = topoint;
                      minkyori = kyori;
                      findPlot = p;
                  }
              }
          }
          // Distance must be under 50 px; a farther tap clears any selection instead of opening a
          // popup.
          if (minkyori < 50) {
              // popupwindowで内容を表示する
              mSelePoint = findpoint;
              // Triggers a redraw so onDraw rings the newly chosen point.
              invalidate();
              PopupWindow popupWindow = new PopupWindow(mContext);
              // The popup shows the record's date string and value on two lines and receives the
              // plot's rowid, which is -1 for plots built from rows without one.
              popupWindow.setLabel(findPlot.hiduke + System.getProperty("line.separator") + String.valueOf(findPlot.data));
              popupWindow.setRowid(findPlot.rowid);
              popupWindow.show(mParentView, 0, 0);
          } else {
              mSelePoint = null;
              invalidate();
          }
      }
      
      // Returns true for every action so the view keeps receiving the MOVE and UP events of a
      // gesture it has seen start.
      return true;
    }

    // グラフの描画開始座標等
    private void setPoint() {
    	// The date band takes a sixth of the view height, capped at 100 px. Example: height 900
    	// gives 150, capped to 100; height 480 gives 80.
    	DIV_HEIGHT = getHeight() / 6;
        if (DIV_HEIGHT > 100) {
            DIV_HEIGHT = 100;
        }
        // Example: 900 - 100 - 40 leaves 760 px for the plot area.
        height = getHeight() - DIV_HEIGHT - DIV_HEIGHTHI;
        
        // Inclusive day count by integer division of milliseconds: records 29 days apart give nx =
        // 30.
        nx = (int)((maxTime - minTime) / 1000 / 60 / 60 / 24) + 1;
        ny = Math.max(maxWeight - minWeight, 1);    // 最大最低の差が未入力の場合は1に
        // dx is trimmed a little depending on the column count. Example: width 1080 with nx 30
        // gives 36 - 1 = 35 px per day; nx 100 gives 10.8 - 0.2 = 10.6.
        dx = (float)width / nx;
        if (nx <= 31) {
        	dx = dx - 1;
        } else if (nx <= 62) {
        	dx = dx - (float)0.5;
        } else if (nx <= 155) {
        	dx = dx - (float)0.2;
        } else {
        	dx = dx - (float)0.1;
        }
        // Float division because ny is float; e.g. 760 / 4 gives 190 px per unit.
        dy = height / ny;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
    	// Layers are painted back to front: grid, date band and labels, day strip, column tints,
    	// series lines and markers, and finally the selection ring, so later layers cover earlier
    	// ones.
    	final int graphcolor = getResources().getColor(R.color.graphtext);
    	final int graytextcolor = getResources().getColor(R.color.graytext);
    	final int backcolor = getResources().getColor(R.color.back);
        final int pointcolormax = getResources().getColor(R.color.graphmax);
        final int pointcolormin = getResources().getColor(R.color.graphmin);
        getResources().getColor(R.color.titlecolor);
        final int pointcoloravg = Color.parseColor("#3cb371");	// 平均線の色
    	
    	
    	// The white background is always painted; everything else needs at least one plot.
    	canvas.drawColor(Color.parseColor("#FFFFFF"));
        if (plots != null && plots.size() > 0) {
            // Rescales from the current view size before any coordinate is computed.
            this.setPoint();
            final Calendar c = Calendar.getInstance();
            // 現在日付
            final int nowhiduke = (int)(c.getTimeInMillis() / 1000 / 60 / 60 / 24);      // 現在
            final int yearn = Calendar.getInstance().get(Calendar.YEAR);
            final int monthn = Calendar.getInstance().get(Calendar.MONTH) + 1;
            final int dayn = Calendar.getInstance().get(Calendar.DATE);
            // From here c walks forward from the first record's date, one day per column of the
            // axis loop.
            c.setTimeInMillis(minTime);
            
            Paint fill_paint = new Paint();
        	fill_paint.setStyle(Style.FILL);
        	fill_paint.setColor(graytextcolor);
        	
        	Paint paintnow = new Paint();
        	paintnow.setStyle(Style.FILL);
        	paintnow.setColor(backcolor);
        	
        	Paint fill_paint2 = new Paint();
        	
        	Paint paintx = new Paint();
            paintx.setAntiAlias(true);
            paintx.setStyle(Style.STROKE);
            paintx.setStrokeWidth(2);
            paintx.setColor(Color.parseColor("#8b4513"));
        	
        	Paint paintx2 = new Paint();
            paintx2.setAntiAlias(true);
            paintx2.setStyle(Style.STROKE);
            paintx2.setStrokeWidth((float)0.5);
            paintx2.setColor(graytextcolor);
        	
        	Paint paintxb = new Paint();
            paintxb.setAntiAlias(true);
            paintxb.setStyle(Style.STROKE);
            paintxb.setStrokeWidth(1);
            paintxb.setColor(graytextcolor);
        	
            Paint paintxmax = new Paint();
            paintxmax.setAntiAlias(true);
            paintxmax.setStyle(Style.STROKE);
            paintxmax.setStrokeWidth(2);
            paintxmax.setColor(pointcolormax);

            Paint paintxmin = new Paint();
            paintxmin.setAntiAlias(true);
            paintxmin.setStyle(Style.STROKE);
            paintxmin.setStrokeWidth(2);
            paintxmin.setColor(pointcolormin);
            
            Paint painttexttuki = new Paint();
            painttexttuki.setAntiAlias(true);
            painttexttuki.setTextSize(24);
            painttexttuki.setColor(graphcolor);
            
            Paint painttext = new Paint();
            painttext.setAntiAlias(true);
            painttext.setTextSize(24);
            painttext.setColor(graphcolor);
            final FontMetrics fontMetrics = painttext.getFontMetrics();
            final float fonthight = fontMetrics.descent - fontMetrics.ascent;
            // Vertical offsets of the month and day numbers inside the band. Example with font
            // height 28: DIV_HEIGHT 100 gives 50 - 14 - 28 = 8, so the month goes at 50 - 28 = 22
            // and the day at 50. DIV_HEIGHT 60 gives -12, so the month goes at 14 + 5 = 19 and the
            // day at 5 + 28 + 14 = 47.
            float hidukesa = DIV_HEIGHT / 2 - fonthight / 2 - fonthight;
            float hidukesa2 = DIV_HEIGHT / 2;
            if (hidukesa < 0) {
                hidukesa = fonthight / 2 + 5;
                hidukesa2 = 5 + fonthight +fonthight / 2;
            } else {
                hidukesa = DIV_HEIGHT / 2 - fonthight;
            }

            Paint painttext2 = new Paint();
            painttext2.setAntiAlias(true);
            painttext2.setTextSize(24);
            painttext2.setColor(Color.parseColor("#FFFFFF"));
            
            Paint painty = new Paint();
            painty.setAntiAlias(true);
        	painty.setStyle(Style.STROKE);
            painty.setStrokeWidth(1);
            painty.setColor(graytextcolor);
        	
            Paint painty2 = new Paint();
            painty2.setAntiAlias(true);
            painty2.setStyle(Style.STROKE);
            painty2.setStrokeWidth((float)0.2);
            painty2.setColor(graytextcolor);
            
            // 刻み
            int sen = 1;
            if (ny > 500) {
            	sen = 100;
            } else if (ny > 100) {
            	sen = 50;
            } else if (ny > 30) {
            	sen = 10;
            } else if (ny > 20) {
            	sen = 5;
            } else {
            	sen = 1;
            }
            // Horizontal grid for each graph kind: steps up from minWeight in value units and
            // turns each step into pixels with dy, counting up from the bottom of the plot.
            switch (mNowGraph) {
            case 1:
            	// 基礎体温の場合
                for (int i = 0; i < ny * 100; i++) {
                	final float weight = minWeight + i * 0.01f;
        			if (weight % (1 * sen) == 0) {
        				// The line's y is the plot bottom (height - DIV_HEIGHTHI) minus the step's
        				// height in pixels.
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.01f), width, height - DIV_HEIGHTHI - dy * (i * 0.01f), painty);
        			} else if (sen == 1) {
        				final int weighta = Math.round(weight * 100);
        				if (weighta % (50 * sen) == 0) {
        					canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.01f), width, height - DIV_HEIGHTHI - dy * (i * 0.01f), painty);
            			} else if (weighta % (10 * sen) == 0) {
            				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.01f), width, height - DIV_HEIGHTHI - dy * (i * 0.01f), painty2);
            			}
        			}
                }
                break;
            case 2:
            	// 体重
            case 3:
            	// 体脂肪率
                for (int i = 0; i < ny * 2; i++) {
                	final float weight = minWeight + i * 0.5f;
        			if (weight % (1 * sen) == 0) {
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.5f), width, height - DIV_HEIGHTHI - dy * (i * 0.5f), painty2);
        			} else if (sen == 1) {
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.5f), width, height - DIV_HEIGHTHI - dy * (i * 0.5f), painty2);
        			}
                }
                break;
            case 4:
                for (int i = 0; i < ny * 2; i++) {
                	final float weight = minWeight + i * 0.5f;
        			if (weight % (1 * sen) == 0) {
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.5f), width, height - DIV_HEIGHTHI - dy * (i * 0.5f), painty2);
        			} else if (sen == 1) {
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * (i * 0.5f), width, height - DIV_HEIGHTHI - dy * (i * 0.5f), painty2);
        			}
                }
                break;
            case 5:
            	// 気分グラフの場合はしない
                break;
            case 6:
                // Whole-unit steps for kind 6, whose axis setData fixes from 0 to 3.5.
                for (int i = 0; i < ny; i++) {
                	final float weight = minWeight + i;
        			if (weight % (1 * sen) == 0) {
        				canvas.drawLine(0, height - DIV_HEIGHTHI - dy * i, width, height - DIV_HEIGHTHI - dy * i, painty2);
        			}
                }
                break;
            }
            
            // 日付の軸
            fill_paint.setColor(Color.parseColor("#898989"));
            // Grey band across the full width, starting below the day-number strip and DIV_HEIGHT
            // tall.
            canvas.drawRect(0, height + DIV_HEIGHTHI, width + GRAPH_MARGINRIGHT, height + DIV_HEIGHT + DIV_HEIGHTHI, fill_paint);
            // Month of the previous column; its start value of 0 makes the first column count as a
            // month change.
            int premonth = 0;
            // One column per day from the first record's date; column i is centered at X_YOHAKU +
            // dx * i.
            for (int i = 0; i < nx; i++) {
            	final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH) + 1;
                final int day = c.get(Calendar.DATE);
                final int week = c.get(Calendar.DAY_OF_WEEK);
                
                // 現在日付
                if (yearn == year && monthn == month && dayn == day) {
                	canvas.drawRect(X_YOHAKU + dx * i - dx / 2, height + DIV_HEIGHTHI - 2, X_YOHAKU + dx * i + dx / 2, height + DIV_HEIGHTHI + 4, paintnow);
                }
                
                boolean isTated = false;
                
                // 日付文字色の決定
                painttext.setColor(graphcolor);
                // Sundays and Saturdays get their own day-number colors; the reset just above
                // stops weekdays from keeping them.
                switch (week) {
                case Calendar.SUNDAY:
                	painttext.setColor(Color.parseColor("#6A3906"));
                	break;
                case Calendar.SATURDAY:
                	painttext.setColor(Color.parseColor("#EA5514"));
                	break;
                }
                final float textWidth = painttext.measureText(String.valueOf(day));
                // At a month change: a vertical line (the heavier paintxb on the 1st, the thin
                // paintx2 when the range starts mid-month), then the month number, then usually
                // the day number.
                if (premonth != c.get(Calendar.MONTH) + 1) {
                	// 日付の軸を描く
                	if (!isTated) {
	                	if (day == 1) {
	                		canvas.drawLine(X_YOHAKU + dx * i, 0, X_YOHAKU + dx * i, height, paintxb);
	                	} else {
	                		canvas.drawLine(X_YOHAKU + dx * i, 0, X_YOHAKU + dx * i, height, paintx2);
	                	}
                	}
                	final float textWidthtuki = painttext.measureText(String.valueOf(c.get(Calendar.MONTH) + 1));
	                canvas.drawText(String.valueOf(c.get(Calendar.MONTH) + 1), (X_YOHAKU + dx * i) - textWidthtuki / 2,
	                        height + DIV_HEIGHTHI + hidukesa, painttexttuki);
	                
	                // With period 4 the day number at a month change is drawn only when not in fit
	                // mode.
	                if (mNowGraphMonth == 4) {
	                    if (!mIsFit) {
	                    	canvas.drawText(String.valueOf(day), (X_YOHAKU + dx * i) - textWidth / 2,
			                        height + DIV_HEIGHTHI + hidukesa2, painttext);
	                    }
	                } else {
		                canvas.drawText(String.valueOf(day), (X_YOHAKU + dx * i) - textWidth / 2,
		                        height + DIV_HEIGHTHI + hidukesa2, painttext);
	                }
                } else {
	                boolean isDraw = false;
	                // 日付の軸フラグ判定
	                if (mIsFit) {
	                    if (mNowGraphMonth == 1) {
	                        if (day % (LEN_DAY / 6) == 0) {
	                        	isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 2) {
	                        if (day % (LEN_DAY / 3) == 0) {
	                        	isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 3) {
	                        if (day % (LEN_DAY / 2) == 0) {
	                        	isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 4) {
	                        if (day == 1) {
	                        	isDraw = true;
	                        }
	                    }
	                } else {
	                	// Wider scrolling mode labels more days: every day, even days, multiples
	                	// of 5, or multiples of 10.
	                	if (mNowGraphMonth == 1) {
	                        isDraw = true;
	                    } else if (mNowGraphMonth == 2) {
	                        if (day % 2 == 0) {
	                        	isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 3) {
	                    	if (day % 5 == 0) {
			            		isDraw = true;
			            	}
	                    } else if (mNowGraphMonth == 4) {
	                        if (day % 10 == 0) {
	                        	isDraw = true;
	                        }
	                    }
	                }
	                if (isDraw) {
                    	if (!isTated) {
                    		// 日付の軸を描く
                            canvas.drawLine(X_YOHAKU + dx * i, 0, X_YOHAKU + dx * i, height, paintx2);
                    	}
                    	// Period 1 numbers every chosen day; longer periods leave day 30 without a
                    	// number while keeping its line.
                    	if (mNowGraphMonth == 1) {
	                        canvas.drawText(String.valueOf(day), (X_YOHAKU + dx * i) - textWidth / 2,
	                        		height + DIV_HEIGHTHI + hidukesa2, painttext);
	                    } else {
	                        // 30で割り切れる日は日付表示しない
	                        if (day % LEN_DAY != 0) {
	                    		canvas.drawText(String.valueOf(day), (X_YOHAKU + dx * i) - textWidth / 2,
			                        height + DIV_HEIGHTHI + hidukesa2, painttext);
	                        }
	                    }
	                }
                }
                // Saves this column's month before c moves on a day, so the next column can detect
                // a change.
                premonth = c.get(Calendar.MONTH) + 1;
                c.add(Calendar.DATE, 1);
            }
            
            // First pass over plots fills the day-number strip one column per day; plots with half
            // > 0 are skipped so a day with two values is filled once.
            int intcnt = 0;
            int intseiri = 0;
            
            for(Plot p : plots) {
                final float _x = (float)(p.time - (minTime / 1000 / 60 / 60 / 24)) * dx + dx * p.half / 2 + X_YOHAKU;
                final float _y = (maxWeight - p.data) * dy;
                if (p.half <= 0) {
	                // extensioni holds getRet1(); each value of 1 starts a new run, and the fill
	                // alternates between two tints by run parity.
	                final int day = p.extensioni;
	
	                if (day == 1) {
	                    intseiri += 1;
	                }
	
	                // Example: the first 1 makes intseiri 1, using the odd tint; the next 1 makes
	                // it 2, switching to the even tint until another 1 appears.
	                if (intseiri % 2 == 0) {
	                	fill_paint2.setStyle(Style.FILL);
		                fill_paint2.setColor(Color.parseColor("#E589E3"));
	                } else {
	                	fill_paint2.setStyle(Style.FILL);
		                fill_paint2.setColor(Color.parseColor("#EA9453"));
	                }
	                // Fills the column to the left of the point, from _x - dx to _x; the first
	                // plot also fills the column to its right so the start edge is covered.
	                canvas.drawRect(_x - dx, height, _x, height + DIV_HEIGHTHI, fill_paint2);
		            if (intcnt == 0) {
		            	canvas.drawRect(_x, height, _x + dx, height + DIV_HEIGHTHI, fill_paint2);
		            }
	                intcnt += 1;
                }
            }
            intcnt = 0;
            intseiri = 0;
            boolean isPreDraw = false;
            // Placeholder previous plot whose extensioni of 0 does not force a label at the first
            // plot.
            Plot prePlot = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
            final FontMetrics fontMetricsh = painttext.getFontMetrics();
            final float fonthighth = fontMetricsh.descent - fontMetricsh.ascent;
            // Baseline that centers text vertically in the DIV_HEIGHTHI strip: half the spare
            // height, minus the font's negative top to drop from the top edge to the baseline.
            final float histart = (DIV_HEIGHTHI - fonthighth) / 2 - fontMetricsh.top;
            // Second pass writes the getRet1() numbers into the strip, thinned by the same period
            // rules as the axis labels.
            for(Plot p : plots) {
                final float _x = (float)(p.time - (minTime / 1000 / 60 / 60 / 24)) * dx + dx * p.half / 2 + X_YOHAKU;
                final float _y = (maxWeight - p.data) * dy;
                if (p.half <= 0) {
                    final int day = p.extensioni;
	
	                if (day == 1) {
	                    intseiri += 1;
	                }
	
	                boolean isDraw = false;
	                final float textWidth = painttext.measureText(String.valueOf(day));
	                if (mIsFit) {
	                    if (mNowGraphMonth == 1) {
	                        if (day % (LEN_DAY / 6) == 0) {
	                            isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 2) {
	                        if (day % (LEN_DAY / 3) == 0) {
	                            isDraw = true;
	                        }
	                    } else if (mNowGraphMonth == 3) {
	                        if (day % (LEN_DAY / 2) == 0) {
	                            isDraw = true;
	                        }
	                    }
	                    // In fit mode the plot right after one whose value was 1 is always
	                    // labelled; otherwise a label right after a drawn one is dropped so
	                    // neighbors do not crowd each other.
	                    if (prePlot.extensioni == 1) {
	                        isDraw = true;
	                    } else if (isPreDraw) {
	                        isDraw = false;
	                    }
	                } else {
	                    if (mNowGraphMonth == 1) {
	                        isDraw = true;
	                    } else if (mNowGraphMonth == 2) {
	                        if (day % 2 == 0) {
	                            isDraw = true;
	                        }
	                        if (isPreDraw) {
	                            isDraw = false;
	                        }
	                    } else if (mNowGraphMonth == 3) {
	                        if (day % 5 == 0) {
	                            isDraw = true;
	                        }
	                        if (isPreDraw) {
	                            isDraw = false;
	                        }
	                    } else if (mNowGraphMonth == 4) {
	                        if (day % 10 == 0) {
	                            isDraw = true;
	                        }
	                    }
	                    // In scrolling mode the plot after a value of 1 is labelled even if the
	                    // thinning above cleared it.
	                    if (prePlot.extensioni == 1) {
	                        isDraw = true;
	                    }
	                }
	                // A value of 0 gets no number in any mode.
	                if (day == 0) {
	                    isDraw = false;
	                }
	                if (isDraw) {
	                    if (intseiri % 2 == 0) {
	                    	painttext2.setColor(Color.parseColor("#FFFFFF"));
	            		} else {
	            			painttext2.setColor(Color.parseColor("#FFFFFF"));
	            		}
	                    // The text is centered on _x using a width measured with painttext, which
	                    // has the same text size as painttext2.
	                    canvas.drawText(String.valueOf(p.extensioni), _x - textWidth / 2, height + histart, painttext2);
	                }
	                // The decision and the plot are kept for the neighbor rules at the next half-0
	                // plot.
	                isPreDraw = isDraw;
	                prePlot = p;
	                intcnt += 1;
                }
            }
            
            // 罫線を描画
        	final int xycolor = getResources().getColor(R.color.graytext);	// テキスト色をセット
        	paint.setColor(xycolor);
            paint.setStrokeWidth(1);

            // Left axis at x = 2 and bottom axis at y = height - 2, drawn as two segments in one
            // drawLines call.
            canvas.drawLines(new float[] { 2, 0, 2, height - 2,
                                           2, height - 2, width - 2, height - 2 }, paint);
            
            paint.setColor(Color.rgb(0, 0, 25));
            paint.setStrokeWidth(2);
            
            final Paint paintpoint = new Paint();
            final int pointcolor = getResources().getColor(R.color.graytext);	// テキスト色をセット
            paintpoint.setAntiAlias(true);
            paintpoint.setColor(pointcolor);
            paintpoint.setStrokeWidth(2);
            
            final Paint paintpointw = new Paint();
            final int pointcolorw = Color.parseColor("#FFFFFF");	// テキスト色をセット
            paintpointw.setAntiAlias(true);
            paintpointw.setColor(pointcolorw);
            paintpointw.setStrokeWidth(2);
            
            final Paint paintpointmax = new Paint();
            paintpointmax.setColor(pointcolormax);
            paintpointmax.setStrokeWidth(2);

            final Paint paintpointmin = new Paint();
            paintpointmin.setColor(pointcolormin);
            paintpointmin.setStrokeWidth(2);

            final Paint paintpointavg = new Paint();
            paintpointavg.setColor(pointcoloravg);
            paintpointavg.setStrokeWidth(2);
            
            final Paint paintpoint2 = new Paint();
            final int pointcolor2 = getResources().getColor(R.color.graytext);	// テキスト色をセット
            paintpoint2.setColor(pointcolor2);
            paintpoint2.setStrokeWidth(2);
            
            final Paint paintplot = new Paint();
            final int linecolor = getResources().getColor(R.color.graytext);	// テキスト色をセット
            paintplot.setAntiAlias(true);
            paintplot.setColor(linecolor);
            paintplot.setStrokeWidth(2);
            // paint_date now carries the max color; max labels use it, and min labels use it for
            // their leading heart text.
            paint_date.setColor(pointcolormax);
            
            final Paint paint_datemin = new Paint();
            paint_datemin.setAntiAlias(true);
            paint_datemin.setTextSize(24);
            paint_datemin.setColor(pointcolormin);
            
            final Paint paintdraw = new Paint();
            
            // 期間・予定日などの背景を塗る
            intcnt = 0;
            // nextPlot holds the previous half-0 plot, carried over from the last iteration; the
            // placeholder's empty strings match no "Y" test on the first plot.
            Plot nextPlot = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
            for(Plot p : plots) {
              final float _x = (float)(p.time - (minTime / 1000 / 60 / 60 / 24)) * dx + dx * p.half / 2 + X_YOHAKU;
              final float _y = (maxWeight - p.data) * dy - DIV_HEIGHTHI;
              if (p.half <= 0) {
	              // extension2 (getStart) set to "Y" tints the column to the right of the point,
	              // and extension3 (getEnd) set to "Y" tints the column to the left.
	              if (p.extension2.equals("Y")) {
	            	  fill_paint2.setStyle(Style.FILL);
	                  fill_paint2.setColor(Color.parseColor("#60FACCE4"));
	                  canvas.drawRect(_x, 0, _x + dx, height - 2, fill_paint2);
	              }
	              if (p.extension3.equals("Y")) {
	            	  fill_paint2.setStyle(Style.FILL);
	                  fill_paint2.setColor(Color.parseColor("#60FACCE4"));
	                  canvas.drawRect(_x, 0, _x - dx, height - 2, fill_paint2);
	              }
	              // The getRet2() tint is drawn only when neither this plot nor the previous one
	              // is a start or end marker (the previous one is checked for end only) and both
	              // have a nonzero getRet2().
	              if (p.extension2.equals("Y") == false &&
	            		  p.extension3.equals("Y") == false &&
	            		  nextPlot.extension3.equals("Y") == false) {
	            	  if (p.extensioni2 != 0 && nextPlot.extensioni2 != 0) {
		            	  // 予定日を描く
		            	  fill_paint2.setStyle(Style.FILL);
		            	  // A value equal to MainActivity.YOTEICOLOR gets the other tint; any
		            	  // other nonzero value uses the same tint as the start and end columns.
		            	  if (p.extensioni2 == MainActivity.YOTEICOLOR) {
		            		  fill_paint2.setColor(Color.parseColor("#20AEEF9A"));
		            	  } else {
		            		  fill_paint2.setColor(Color.parseColor("#60FACCE4"));
		            	  }
		                  canvas.drawRect(_x, 0, _x + dx, height - 2, fill_paint2);
	            	  }
	              }

	              // A getRet3() equal to either drawable id adds one more tint over the column;
	              // the two tints differ only in alpha.
	              if (p.extensioni3 == R.drawable.flower3) {
	            	  fill_paint2.setStyle(Style.FILL);
	            	  fill_paint2.setColor(Color.parseColor("#30ffa500"));
	                  canvas.drawRect(_x, 0, _x + dx, height - 2, fill_paint2);
	              }

	              if (p.extensioni3 == R.drawable.circle5) {
	            	  fill_paint2.setStyle(Style.FILL);
	            	  fill_paint2.setColor(Color.parseColor("#20ffa500"));
	                  canvas.drawRect(_x, 0, _x + dx, height - 2, fill_paint2);
	              }
	              nextPlot = p;
              }
              intcnt += 1;
            }

            
            // グラフ線を描く
            for(int intplot = 0; intplot < 2; intplot++) {
            	boolean ismax = false;
            	boolean ismin = false;
            	List<Plot> plotsdata = new ArrayList<Plot>();
            	// The second pass uses the second series' extremes, which setData zeroes for kinds
            	// 2 and 3, so those kinds draw their max and min lines once.
            	float maxreal = maxRealWeight;
            	float minreal = minRealWeight;
            	if (intplot == 1) {
            		maxreal = maxRealWeight2;
                	minreal = minRealWeight2;
            	}
            	paintplot.setColor(linecolor);
            	if (intplot == 0) {
            		plotsdata = plots;
            	} else if (intplot == 1) {
            		plotsdata = plots2;
            	}
            	if (plotsdata == null) {
            		break;
            	}
            	PointF point = null;
            	intcnt = 0;
            	// nextPlot1 is the previous plot in the list (the plot itself at index 0) and is
            	// used to leave gaps where either side is 0.
            	Plot nextPlot1 = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
            	for(Plot p : plotsdata) {
                  final float _x = (float)(p.time - (minTime / 1000 / 60 / 60 / 24)) * dx + dx * p.half / 2 + X_YOHAKU;
                  final float _y = (maxWeight - p.data) * dy - DIV_HEIGHTHI;
                  if (intcnt > 0) {
                	  nextPlot1 = plotsdata.get(intcnt - 1);
	              } else {
	            	  nextPlot1 = plotsdata.get(0);
	              }
                  // The first point starts the path at itself, so the first drawLine has zero
                  // length.
                  if (point == null) {
                      point = new PointF(_x, _y);
                  }
                  switch (mNowGraph) {
                  case 1:
                	  // 基礎体温の場合
                	  if (p.data > 0 && nextPlot1.data > 0){
                		  canvas.drawLine(_x, _y, point.x, point.y, paintplot);
                	  }
                      point = new PointF(_x, _y);
                	  break;
                  case 2:
                      
                	  // 体重
                  case 3:

                	  // 体脂肪
                	  if (p.data > 0) {
	                	  // The y of value 0 is maxWeight * dy - DIV_HEIGHTHI, so for positive dy
	                	  // this joins only when the previous drawn point's value was positive.
	                	  if ((((maxWeight * dy) - DIV_HEIGHTHI) > point.y)) {
	                		  canvas.drawLine(_x, _y, point.x, point.y, paintplot);
	                	  }
	                      point = new PointF(_x, _y);
	                  }
                      break;
                  case 4:
                	  // 血圧を描く
                	  if (p.data > 0 && nextPlot1.data > 0){
                		  canvas.drawLine(_x, _y, point.x, point.y, paintplot);
                	  }
                      point = new PointF(_x, _y);
                      break;
                  case 5:
                	  // 気分は描かない
                      point = new PointF(_x, _y);
                      break;
                  case 6:
                      // Kind 6 joins only plots dated more than one day before today (day number
                      // below nowhiduke - 1).
                      if (nowhiduke - 1 > p.time) {
                    	  canvas.drawLine(_x, _y, point.x, point.y, paintplot);
                      }
                      point = new PointF(_x, _y);
                      break;
                  }
                  // 点を描く
                  String outdata = "";
                  if (p.half <= 0) {
                	  if (intplot == 0 && p.extension.equals("Y")) {
                		  outdata += "♥";
                	  }
                  }
                  // kubun is null for plots from rows without a rowid; they get a 1 px dot except
                  // in kind 5.
                  if (p.kubun == null) {
                	  	if (mNowGraph != 5) {
	                      canvas.drawCircle(_x, _y, 1, paintpoint2);
                	  	}
                  } else {
                	  if (mNowGraph == 5) {
                	  } else if (mNowGraph == 6) {
                	  } else if (p.data == maxreal && p.data > 0) {
                          outdata += String.valueOf(p.data);
                          final float textWidth = paint_date.measureText(outdata);
                		  canvas.drawCircle(_x, _y, 5, paintpointmax);
                          if (!ismax) {
                  			  // 描く
                			  canvas.drawText(outdata, _x - textWidth / 2, _y - 20, paint_date);
                          }
                          ismax = true;
                      } else if (p.data == minreal && p.data > 0) {
                          final float textWidth = paint_date.measureText(outdata);
                		  canvas.drawCircle(_x, _y, 5, paintpointmin);
                  		  if (!ismin) {
	                		  // 描く
                  			  canvas.drawText(outdata, _x - textWidth / 2, _y + 30, paint_date);	// 最小値は下に表示
                  			  final float textWidthmin = paint_datemin.measureText(String.valueOf(p.data));
                  			  canvas.drawText(String.valueOf(p.data), textWidth / 2 + _x, _y + 30, paint_datemin);	// 最小値は下に表示
                  		  }
                  		  ismin = true;
                	  } else {
                		  if (!outdata.equals("")) {
                			  final float textWidth = paint_date.measureText(String.valueOf(outdata));
		                      // Other plots show only a heart, placed above when higher than the
		                      // previous plot and below otherwise.
		                      if (p.data > nextPlot1.data) {
		                          canvas.drawText(outdata, _x - textWidth / 2, _y - 20, paint_date);
		                      } else {
		                    	  // 前のプロットの方が大きい場合下に表示
		                    	  canvas.drawText(outdata, _x - textWidth / 2, _y + 30, paint_date);
		                      }
                		  }
                	  }
                  }
                  // Symbols for positive values only. For kind 5, p.data is 1 for rows with a
                  // rowid and 0 otherwise, so only those rows get faces.
                  if (p.data > 0) {
	                  switch (mNowGraph) {
	                  case 5:
	                	  // 気分を描く
	                	  if (p.datas != null) {
	                		  // getKibun() is split on '|'; each numeric entry n is placed at
	                		  // value 11 - n with the drawable named "smile" + n. Example: n = 3
	                		  // gives value 8, so with maxWeight 10.5 the image top is at 2.5 * dy
	                		  // - DIV_HEIGHTHI.
	                		  String[] aryKibun = p.datas.split("\\|");
	                          for (int i = 0; i < aryKibun.length; i++) {
	                        	  if (UtilString.checkNum(aryKibun[i]) == true) {
	                        		  final int data = 11 - Integer.valueOf(aryKibun[i]).intValue();
	                        		  final float _yi = (maxWeight - data) * dy - DIV_HEIGHTHI;
	                        		  final int rid = mContext.getResources().getIdentifier("smile" + aryKibun[i], "drawable", mContext.getPackageName());
			                		  final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), rid);
			                		  // The image goes through fitImageNoMargin with 35 in fit
			                		  // mode or 60 otherwise, and is shifted left by about half of
			                		  // that to center it on _x.
			                		  if (mIsFit) {
			                			  canvas.drawBitmap(UtilImage.fitImageNoMargin(bitmap, 35, 35), _x - 17, _yi, paintdraw);
			                		  } else {
			                			  canvas.drawBitmap(UtilImage.fitImageNoMargin(bitmap, 60, 60), _x - 30, _yi, paintdraw);
			                		  }
	                        	  }
	                          }
	                	  }
	                	  break;
	                  case 6:
	                	  //症状の記録グラフを書く
	                	  if (p.kubun != null) {
		                	  canvas.drawCircle(_x, _y, 5, paintpoint);
		                	  // half > 0 plots (the second value in kinds 2 and 3) get a white
		                	  // center, so they show as hollow rings.
		                	  if (p.half > 0) {
		                		  canvas.drawCircle(_x, _y, 3, paintpointw);
		                	  }
	                	  }
	                	  break;
	                  default:
	                	  if (p.kubun != null) {
		                	  canvas.drawCircle(_x, _y, 5, paintpoint);
		                	  if (p.half > 0) {
		                		  canvas.drawCircle(_x, _y, 3, paintpointw);
		                	  }
	                	  }
	                  }
                  }
                  intcnt += 1;
            	}
                paintplot.setColor(backcolor);
            	paintplot.setStrokeWidth(3);
            	paintpoint2.setColor(backcolor);
            	
                if (mNowGraph == 5) {
            	} else if (mNowGraph == 6) {
            	} else {
	                // Full-width horizontal lines at the series max and min, skipped for kinds 5
	                // and 6 and when an extreme is 0.
	                if (maxreal > 0) {
	                    final float weight = (maxWeight - maxreal) * dy - DIV_HEIGHTHI;
	                    canvas.drawLine(0, weight, width, weight, paintpointmax);
	                }
	                if (minreal > 0) {
	                    final float weight = (maxWeight - minreal) * dy - DIV_HEIGHTHI;
	                    canvas.drawLine(0, weight, width, weight, paintpointmin);
	                }
	                // Kinds 1 to 3 get one average line for both values pooled; kind 4 gets a
	                // separate average line for each series.
	                if (mNowGraph == 1 || mNowGraph == 2 || mNowGraph == 3) {
	                    if (mHeikin > 0) {
	                        final float weight = (maxWeight - mHeikin) * dy - DIV_HEIGHTHI;
	                        canvas.drawLine(0, weight, width, weight, paintpointavg);
	                    }
	                }
	                if (mNowGraph == 4) {
	                    if (mHeikin1 > 0) {
	                        final float weight = (maxWeight - mHeikin1) * dy - DIV_HEIGHTHI;
	                        canvas.drawLine(0, weight, width, weight, paintpointavg);
	                    }
	                    if (mHeikin2 > 0) {
	                        final float weight = (maxWeight - mHeikin2) * dy - DIV_HEIGHTHI;
	                        canvas.drawLine(0, weight, width, weight, paintpointavg);
	                    }
	                }
            	}
                	
            }

            // 選択中の点を描く
            if (mSelePoint != null) {
                // 変更対象を丸で囲む
                paintpointmin.setColor(Color.parseColor("#FF0000"));
                // A red ring with a white center over the selected point, drawn last so it sits on
                // top; paintpointmin is local to this call, so recoloring it affects nothing after
                // this draw.
                canvas.drawCircle(mSelePoint.x, mSelePoint.y, 8, paintpointmin);
                paintpointmin.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(mSelePoint.x, mSelePoint.y, 3, paintpointmin);
            }
    	}
    }

    // グラフ用のデータを設定する
	public void setData(final List<Lady> taiJuList) {
        // Resets the series, extremes and averages. One pass over the list then reads the values
        // for mNowGraph, updates sums and extremes, and appends plots; afterwards the axis range
        // is padded. It reads mNowGraph, so that must be set first.
        float weight = 0;
        float weight2 = 0;
        
        plots = new ArrayList<Plot>();
        plots2 = new ArrayList<Plot>();
        
        maxWeight = 0;
        // The MAX_VALUE start lets the first positive value become the minimum; if no value is
        // positive, the pair is zeroed after the loop.
        minWeight = Float.MAX_VALUE;
    	maxWeight1 = 0;
    	minWeight1 = Float.MAX_VALUE;
    	maxWeight2 = 0;
    	minWeight2 = Float.MAX_VALUE;
        maxTime = 0;
        minTime = Long.MAX_VALUE;
        // One Calendar is reused across the loop; each record's date string goes through
        // UtilString.toCalendar and its result is used for the time.
        Calendar calHiduke = Calendar.getInstance();

        float goukei = 0;	// 平均用合計 
        float goukei1 = 0;	// 平均用合計 
        float goukei2 = 0;	// 平均用合計 
        int kensu = 0;		// 平均用件数
        int kensu1 = 0;		// 平均用件数
        int kensu2 = 0;		// 平均用件数
        mHeikin = 0;
        mHeikin2 = 0;

        	// 日付
        for(Lady lady : taiJuList) {
        	calHiduke = UtilString.toCalendar(lady.getHiduke(), calHiduke);
	        final long t = calHiduke.getTimeInMillis();
	        
	        // 各グラフ仕様別処理
	        switch (mNowGraph) {
	        case 1:
	        	// 体温
	            if (UtilString.checkNum(lady.getTaion()) == true) {
	                weight = Float.valueOf(lady.getTaion()).floatValue();
	            } else {
	            	weight = 0;
	            }
	        	break;
	        case 2:
	        	// 体重
	            if (UtilString.checkNum(lady.getWeight()) == true) {
	                weight = Float.valueOf(lady.getWeight()).floatValue();
	            } else {
	            	weight = 0;
	            }
	            if (UtilString.checkNum(lady.getWeight2()) == true) {
	            	weight2 = Float.valueOf(lady.getWeight2()).floatValue();
	            } else {
	            	weight2 = 0;
	            }
	            break;
	        case 3:
	        	// 体脂肪率
	            if (UtilString.checkNum(lady.getBodyfatper()) == true) {
	                weight = Float.valueOf(lady.getBodyfatper()).floatValue();
	            } else {
	            	weight = 0;
	            }
	            if (UtilString.checkNum(lady.getBodyfatper2()) == true) {
	            	weight2 = Float.valueOf(lady.getBodyfatper2()).floatValue();
	            } else {
	            	weight2 = 0;
	            }
	            break;
	        case 4:
	        	// 血圧
	            if (UtilString.checkNum(lady.getKetuatu1()) == true) {
	                weight = Float.valueOf(lady.getKetuatu1()).floatValue();
	            } else {
	            	weight = 0;
	            }
	            if (UtilString.checkNum(lady.getKetuatu2()) == true) {
	            	weight2 = Float.valueOf(lady.getKetuatu2()).floatValue();
	            } else {
	            	weight2 = 0;
	            }
	        	break;
	        case 5:
	        	// 気分
	        	break;
	        case 6:
	        	// 症状
	        	weight = 0;
	            // getSyojyo() is split on '|' and only slot mNowGraphSyojyo - 1 is read; e.g.
	            // "0|2|1" with mNowGraphSyojyo 2 gives 2.
	            String[] aryKibun = lady.getSyojyo().split("\\|");
                for (int i = 0; i < aryKibun.length; i++) {
              	  if (i == mNowGraphSyojyo - 1) {
              		  if (UtilString.checkNum(aryKibun[i]) == true) {
	                		  weight = Integer.valueOf(aryKibun[i]).intValue();
              		  }
              	  }
                }
        	    break;
	        }
        	// Only rows with a rowid feed the averages, and each positive value adds one to the
        	// count; e.g. values 60 and 62 on one row give goukei 122 and kensu 2.
        	if (lady.getRowid() != null) {
        		// 平均用
		        if (weight > 0) {
		        	goukei += weight;
		        	goukei1 += weight;
		        	kensu += 1;
		        	kensu1 += 1;
		        }
		        if (weight2 > 0) {
		        	goukei += weight2;
		        	goukei2 += weight2;
		        	kensu += 1;
		        	kensu2 += 1;
		        }
        	}

        	// 最大、最小値チェック(1と2と両方）
        	if (weight > 0) {
	        	if (weight > maxWeight) {
	        		maxWeight = weight;
	        		maxRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
	        	if (weight < minWeight) {
	        		minWeight = weight;
	        		minRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
	
	        	// 1の最大最小
	        	if (weight > maxWeight1) {
		    		maxWeight1 = weight;
		    		maxRealTime = (int)(t / 1000 / 60 / 60 / 24);
		    	}
	        	if (weight < minWeight1) {
	        		minWeight1 = weight;
	        		minRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
        	}
        	if (weight2 > 0) {
	        	if (weight2 > maxWeight) {
	        		maxWeight = weight2;
	        		maxRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
	        	if (weight2 < minWeight) {
	        		minWeight = weight2;
	        		minRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
	
	        	// 2の最大最小
	        	if (weight2 > maxWeight2) {
		    		maxWeight2 = weight2;
		    		maxRealTime = (int)(t / 1000 / 60 / 60 / 24);
		    	}
	        	if (weight2 < minWeight2) {
	        		minWeight2 = weight2;
	        		minRealTime = (int)(t / 1000 / 60 / 60 / 24);
	        	}
        	}

        	// 日付の最大最小
        	final int _x = (int)(t / 1000 / 60 / 60 / 24);
            if (t > maxTime) {
                maxTime = t;
            }
            if ( t< minTime) {
                minTime = t;
            }
            // Rows without a rowid get kubun null and rowid -1, and rows with one get kubun "Y";
            // onDraw uses kubun to choose between a dot and a ring.
            if (lady.getRowid() == null) {
	            switch (mNowGraph) {
	            case 1:
		            // When FuncApp.mIsGraphTaion is true, temperature plots from rows without a
		            // rowid carry 0 instead of the value.
		            if (FuncApp.mIsGraphTaion) {
		            	plots.add(new Plot(_x, 0, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
		            } else {
		            	plots.add(new Plot(_x, weight, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
		            }
	            	break;
	            case 2:
	                plots.add(new Plot(_x, weight, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
	                break;
	            case 3:
	                plots.add(new Plot(_x, weight, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
	                break;
	            case 4:
		            plots.add(new Plot(_x, weight, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
		            plots2.add(new Plot(_x, weight2, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
		            break;
	            case 5:
	            	// 気分
	            	plots.add(new Plot(_x, 0, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), -1));
	            	break;
	            case 6:
	            	// 症状
	            	plots.add(new Plot(_x, 0, null, 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getSyojyo(), lady.getHiduke(), -1));
	            	break;
	            }
            } else {
	            switch (mNowGraph) {
	            case 1:
	                plots.add(new Plot(_x, weight, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
					break;
	            case 2:
	            case 3:
		            // Rows with a rowid in kinds 2 and 3 add a half-1 plot for the second value
		            // before the half-0 plot for the first, skipping any value that is not
		            // positive; half 1 shifts x right by dx/2.
		            if (weight2 > 0) {
		                plots.add(new Plot(_x, weight2, "Y", 1, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
		            }
		            if (weight > 0) {
		                plots.add(new Plot(_x, weight, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
		            }
	            	break;
	            case 4:
		            plots.add(new Plot(_x, weight, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
		        	plots2.add(new Plot(_x, weight2, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
	            	break;
	            case 5:
	            	// 気分
	            	plots.add(new Plot(_x, 1, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getKibun(), lady.getHiduke(), lady.getRowid().longValue()));
	            	break;
	            case 6:
	            	// 症状
	            	plots.add(new Plot(_x, weight, "Y", 0, lady.getSex(), lady.getStart(), lady.getEnd(), lady.getRet1(), lady.getRet2(), lady.getRet3(), lady.getSyojyo(), lady.getHiduke(), lady.getRowid().longValue()));
	            	break;
	            }
            }
        }
        // If no positive value was seen (max 0, min still MAX_VALUE), the range collapses to 0..0,
        // and setPoint's floor of 1 for ny keeps dy finite.
        if (maxWeight < minWeight) {
        	maxWeight = 0;
            minWeight = 0;
        }
        // Copied before padding, so the markers and reference lines use the raw data extremes.
        maxRealWeight = maxWeight1;
        minRealWeight = minWeight1;
        maxRealWeight2 = maxWeight2;
        minRealWeight2 = minWeight2;
        
        switch (mNowGraph) {
        case 1:
            break;
        case 2:
        case 3:
        	// １と２両方描く
            if (maxRealWeight < maxRealWeight2) {
            	maxRealWeight = maxRealWeight2;
            }
            if (minRealWeight > minRealWeight2) {
            	minRealWeight = minRealWeight2;
            }
            maxRealWeight2 = 0;
            minRealWeight2 = 0;
        	break;
        }

        // A zero count leaves the average at 0, and onDraw draws no average line for 0.
        if (kensu == 0) {
        	mHeikin = 0;
        } else {
        	mHeikin = goukei / kensu;
        }
        if (kensu1 == 0) {
        	mHeikin1 = 0;
        } else {
        	mHeikin1 = goukei1 / kensu1;
        }
        if (kensu2 == 0) {
        	mHeikin2 = 0;
        } else {
        	mHeikin2 = goukei2 / kensu2;
        }
        
        // 最大値と最小値の差に応じて上下に余白を取る
        
        final float maxWeighta = maxWeight;
        final float minWeighta = minWeight;
        maxWeight = (int)Math.ceil(maxWeight);
        minWeight = (int)minWeight;
        final int ny = (int)(maxWeight - minWeight);
        // Example: 50..95 gives a spread of 45, over 30, so the axis becomes 40..105.
        if (ny > 30) {
        	maxWeight += 10;
            minWeight = minWeight - 10;
        } else if (ny > 10) {
        	maxWeight += 2;
            minWeight = minWeight - 2;
        } else if (ny > 5) {
        	maxWeight += 1;
            minWeight = minWeight - 1;
        } else if (ny > 3) {
        	maxWeight += 0.5f;
            minWeight = minWeight - 0.5f;
        } else {
        	if (maxWeight - maxWeighta < 0.5) {
        		maxWeight += 0.5f;
        	}
	        if (minWeighta - minWeight < 0.5) {
	            minWeight = minWeight - 0.5f;
	        } else if (minWeighta - minWeight > 0.5) {
	            minWeight = minWeight + 0.5f;
	        }
        }
        // Kinds 5 and 6 ignore the data range and use fixed axes: 0 to 10.5 for the faces at 11 -
        // n, and 0 to 3.5 for kind 6.
        if (mNowGraph == 5) {
        	// 気分グラフの場合
            maxWeight = 10.5f;
            minWeight = 0;
        } else if (mNowGraph == 6) {
        	maxWeight = 3.5f;
            minWeight = 0;
        }
    }

    /**
     * Padded top of the axis, valid once setData has run.
     */
    public float getMaxWeight() {
    	return maxWeight;
    }

    /**
     * Padded bottom of the axis, valid once setData has run.
     */
    public float getMinWeight() {
    	return minWeight;
    }
    
    /**
     * Pooled average; 0 when no row with a rowid had a positive value.
     */
    public float getHeikin() {
    	return mHeikin;
    }

    public float getHeikin1() {
    	return mHeikin1;
    }

    public float getHeikin2() {
    	return mHeikin2;
    }

    
    // グラフプロットクラス
    class Plot {
    	/**
    	 * Whole days since the epoch, the same unit onDraw derives from minTime for the column
    	 * offset.
    	 */
    	long time;
    	/**
    	 * Value in axis units; 0 means no value and is skipped by most drawing steps.
    	 */
    	float data;
    	/**
    	 * getSex() string; "Y" on a main-series half-0 plot adds a heart marker.
    	 */
    	String extension;
    	/**
    	 * getStart() string; "Y" tints the column to the right of the point.
    	 */
    	String extension2;
    	/**
    	 * getEnd() string; "Y" tints the column to the left of the point.
    	 */
    	String extension3;
    	/**
    	 * getRet1() value, shown in the day strip; 1 starts a new tinted run.
    	 */
    	int extensioni;
    	/**
    	 * getRet2() value; a nonzero value on this and the previous plot tints the column.
    	 */
    	int extensioni2;
    	/**
    	 * getRet3() value, compared with two drawable ids to choose an extra column tint.
    	 */
    	int extensioni3;
        /**
         * getKibun() text split into face entries for kind 5; holds getSyojyo() for kind 6.
         */
        String datas;
        /**
         * "Y" for rows with a rowid, null otherwise; chooses between a ring and a dot in onDraw.
         */
        String kubun;
        /**
         * Date string from getHiduke(), shown in the popup.
         */
        String hiduke;
        /**
         * 0 for the main value, 1 for the second value in kinds 2 and 3; shifts x by half * dx / 2
         * and keeps the plot out of the per-day passes.
         */
        int half;
        /**
         * Record id, or -1 for rows without one and for placeholders.
         */
        long rowid;
        /**
         * The argument order differs from the field order: kubun and half come third and fourth,
         * right after time and data.
         */
        Plot(final long time, final float data, final String kubun, final int half, final String extension, final String extension2, final String extension3, final int extensioni, final int extensioni2, final int extensioni3, final String datas, final String hiduke, final long rowid) {
            this.time = time;
            this.data = data;
            this.kubun = kubun;
            this.half = half;
            this.extension = extension;
            this.extension2 = extension2;
            this.extension3 = extension3;
            this.extensioni = extensioni;
            this.extensioni2 = extensioni2;
            this.extensioni3 = extensioni3;
            this.datas = datas;
            this.hiduke = hiduke;
            this.rowid = rowid;
        }
    }
}
