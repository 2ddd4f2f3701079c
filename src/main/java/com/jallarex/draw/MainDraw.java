/*
 * Draws the main price pane of a K-line chart: candles in one of four styles, an optional
 * indicator overlay, a legend of indicator values above the pane, and a dashed line at the latest
 * close with a price tag. reckon copies the data, indices, colors and geometry from the KChartView
 * and computes the vertical value range; it must run before draw, because getY scales every value
 * by maxValue and minValue. draw clips candles and indicator lines to the chart area, then draws
 * the legend and the price line outside that clip. Horizontal positions come from getX, which
 * grows with the index, and every drawing area is shifted left by view.translation to match.
 */
package com.jallarex.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.jallarex.KChartView;
import com.jallarex.R;
import com.jallarex.entity.BBIEntity;
import com.jallarex.entity.BOLLEntity;
import com.jallarex.entity.CandleEntity;
import com.jallarex.entity.EMAEntity;
import com.jallarex.entity.MAEntity;
import com.jallarex.entity.MIKEEntity;
import com.jallarex.entity.PBXEntity;
import com.jallarex.utils.KUtil;

import java.util.List;
import java.util.Locale;

public class MainDraw {
	/**
	 * Line colors for indicator series, picked by series index. MAEntity and EMAEntity use
	 * colors[j] for each of their NS periods, so they support at most six periods.
	 */
	int[] colors = new int[]{0xff366fe3, 0xffffa608, 0xffd916aa, 0xff62ca4a, 0xff9020ff, 0xff2a00ff};

	int colorUp;
	int colorDown;

	float textSize = KUtil.sptopx(10);
	float priceSize = KUtil.sptopx(10);
	float textSpace = KUtil.dptopx(5);
	float linewidth = KUtil.dptopx(0.5f);
	KChartView view;

	Paint candlePaint = new Paint();
	Paint linePaint = new Paint();
	Paint textPaint = new Paint();
	/**
	 * Legend colors. Entry 0 colors the parameter label, and entries 1 to 6 repeat colors 0 to 5,
	 * so legend item k matches the line drawn with colors[k-1]. A legend has at most seven items.
	 */
	int[] textColors = new int[]{0xff010101, 0xff366fe3, 0xffffa608, 0xffd916aa, 0xff62ca4a, 0xff9020ff, 0xff2a00ff};

	/*最高值的实时指数位置*/
	float maxPosition;
	/*最低值的实时指数位置*/
	float minPosition;

	Rect chartRect;
	List<CandleEntity> list;
	Object mainObj;
	RectF textRect = new RectF();



	/**
	 * startIndex, pauseIndex and stopIndex are inclusive list indices copied from the view in
	 * reckon. Candles and indicator lines are drawn from startIndex to pauseIndex. The value range
	 * is computed from startIndex to stopIndex.
	 */
	int startIndex;
	int pauseIndex;
	int stopIndex;

	/*实时线*/
	DashPathEffect effect = new DashPathEffect(new float[]{16f,8f}, 0f);

	/*实时线路径*/
	Path path = new Path();

	/**
	 * The paints are shared by several shapes, so only fixed options are set here. Color, style
	 * and stroke width are set again at each draw step.
	 */
	public MainDraw(KChartView view) {
		this.view = view;
		candlePaint.setAntiAlias(true);
		candlePaint.setStrokeWidth(1f);
		candlePaint.setStyle(Paint.Style.FILL);

		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);


		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
		icon = BitmapFactory.decodeResource(view.getResources(),R.drawable.shape_ec4d3d);
	}
	private Bitmap icon ;
	/**
	 * Snapshots the view state for one frame, then computes maxValue and minValue. getY, and so
	 * every draw method, depends on these values.
	 */
	public void reckon(){
		list = view.datas;
		mainObj = view.mainObj;
		startIndex = view.startIndex;
		pauseIndex = view.pauseIndex;
		stopIndex = view.stopIndex;
		chartRect = view.mainRect;
		colorUp = view.colorUp;
		colorDown = view.colorDown;
		// The legend box runs from view.shiftMain to the right edge of the view and sits above
		// mainRect. Like the chart, it is shifted by view.translation.
		textRect.left = view.shiftMain - view.translation;
		textRect.right = view.getWidth() - view.translation;
		textRect.top = 0;
		textRect.bottom = view.mainRect.top;

		// The candle pass must come first, because it resets maxValue and minValue. initIndexValue
		// only widens that range so the indicator lines fit too.
		initCandleValue();
		initIndexValue();

		// Pads the range by 5 percent. minValue is padded using the already widened maxValue.
		// Example: a range of 90 to 110 becomes 111 at the top, then 90 - (111 - 90) * 0.05 =
		// 88.95 at the bottom.
		maxValue = maxValue + (maxValue - minValue) * 0.05f;
		minValue = minValue - (maxValue - minValue) * 0.05f;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// Keeps candles and indicator segments inside the chart rectangle, in the same translated
		// coordinates that getX produces.
		canvas.clipRect(chartRect.left - view.translation, 0, chartRect.right - view.translation, chartRect.bottom);
		drawCandle(canvas);
		drawIndexChart(canvas);
		canvas.restore();
		// The legend and the price tag are drawn after restore. The legend sits above mainRect and
		// the price box sits right of chartRect, so the clip would hide both.
		drawIndexValue(canvas);
		drawPresentLine(canvas);
	}


	/**
	 * One rectangle, overwritten for each candle in drawCandle.
	 */
	RectF candle = new RectF();

	private void drawCandle(Canvas canvas){

		for (int i=startIndex;i<=pauseIndex;i++){
			CandleEntity candleEntity = list.get(i);
			candle.left = getX(i) - view.candleWidth / 2;
			candle.right = candle.left + view.candleWidth;
			// Larger prices map to smaller y, so the body top comes from the higher of open and
			// close.
			candle.top = getY(Math.max(candleEntity.Open, candleEntity.Close));
			candle.bottom = getY(Math.min(candleEntity.Open, candleEntity.Close));
			float high = getY(candleEntity.High);
			float low = getY(candleEntity.Low);
			if(view.candleStyle == KChartView.STYLE_CANDLE){

				if(candleEntity.Close >= candleEntity.Open){
					candlePaint.setColor(colorUp);
				}
				else {
					candlePaint.setColor(colorDown);
				}
				candlePaint.setStrokeWidth(linewidth);
				candlePaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(candle,candlePaint);

				// A body thinner than the stroke, such as when open equals close, would be nearly
				// invisible, so a horizontal line marks it.
				if(candle.bottom - candle.top < linewidth){
					canvas.drawLine(candle.left,candle.centerY(), candle.right,candle.centerY(), candlePaint);
				}

				canvas.drawLine(candle.centerX(),high,candle.centerX(),candle.top,candlePaint);
				canvas.drawLine(candle.centerX(),candle.bottom,candle.centerX(),low,candlePaint);

			}
			else if(view.candleStyle == KChartView.STYLE_HOLLOW){

				if(candleEntity.Close >= candleEntity.Open){
					candlePaint.setColor(colorUp);
					candlePaint.setStyle(Paint.Style.STROKE);
					// Rising candles are only stroked here. Insetting by half the stroke keeps the
					// outline within candleWidth.
					candle.left += linewidth / 2;
					candle.right -= linewidth / 2;
				}
				else {
					candlePaint.setColor(colorDown);
					candlePaint.setStyle(Paint.Style.FILL);
				}

				candlePaint.setStrokeWidth(linewidth);

				canvas.drawRect(candle,candlePaint);

				if(candle.bottom - candle.top < linewidth){
					canvas.drawLine(candle.left,candle.centerY(), candle.right,candle.centerY(), candlePaint);
				}

				canvas.drawLine(candle.centerX(),high,candle.centerX(),candle.top,candlePaint);
				canvas.drawLine(candle.centerX(),candle.bottom,candle.centerX(),low,candlePaint);
			}
			else if(view.candleStyle == KChartView.STYLE_STICK){
				if(candleEntity.Close >= candleEntity.Open){
					candlePaint.setColor(colorUp);
				}
				else {
					candlePaint.setColor(colorDown);
				}

				candlePaint.setStyle(Paint.Style.STROKE);
				candlePaint.setStrokeWidth(linewidth);
				// Bar style: an open tick to the left of the wick and a close tick to the right.
				// The computed body rectangle supplies only the x bounds.
				canvas.drawLine(candle.left,getY(candleEntity.Open),candle.centerX(),getY(candleEntity.Open),candlePaint);
				canvas.drawLine(candle.centerX(),getY(candleEntity.Close),candle.right,getY(candleEntity.Close),candlePaint);
				canvas.drawLine(candle.centerX(),high,candle.centerX(),low,candlePaint);
			}
			else if(view.candleStyle == KChartView.STYLE_LINE){

				candlePaint.setStyle(Paint.Style.STROKE);
				candlePaint.setStrokeWidth(linewidth);
				candlePaint.setColor(Color.BLACK);
				// STYLE_LINE is a close-price polyline. Each point joins to the previous one, so the
				// first visible index draws nothing.
				if(i!=startIndex){
					CandleEntity candleEntityPre = list.get(i - 1);

					canvas.drawLine(getX(i - 1),getY(candleEntityPre.Close),getX(i),getY(candleEntity.Close),candlePaint);

				}

			}


		}

	}

	/**
	 * Draws each indicator series as a polyline of segments from index i-1 to i over the drawn
	 * range. The series and colors are chosen by the runtime type of mainObj.
	 */
	private void drawIndexChart(Canvas canvas) {
		if(mainObj == null){
			return;
		}

		linePaint.setStrokeWidth(KUtil.dptopx(0.75f));

		if(mainObj instanceof MAEntity){
			MAEntity ma = (MAEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				// Each segment starts at the previous point, so the first visible index only
				// serves as a start point.
				if(i==startIndex){
					continue;
				}
				// The indicator list may be shorter than the candle list, and drawing stops at its
				// end.
				if(i>= ma.list.size()){
					break;
				}

				for(int j=0;j<ma.NS.length;j++){
					linePaint.setColor(colors[j]);

					MAEntity.Data dataPre = ma.list.get(i-1);
					MAEntity.Data data = ma.list.get(i);
					canvas.drawLine(getX(i-1), getY(dataPre.MAS[j]),getX(i), getY(data.MAS[j]), linePaint);
				}


			}
		}
		else if(mainObj instanceof EMAEntity){
			EMAEntity ema = (EMAEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				if(i==startIndex){
					continue;
				}

				if(i>= ema.list.size()){
					break;
				}

				for(int j=0;j<ema.NS.length;j++){
					linePaint.setColor(colors[j]);

					EMAEntity.Data dataPre = ema.list.get(i-1);
					EMAEntity.Data data = ema.list.get(i);
					canvas.drawLine(getX(i-1), getY(dataPre.EMAS[j]),getX(i), getY(data.EMAS[j]), linePaint);
				}
			}
		}
		else if(mainObj instanceof BOLLEntity){
			BOLLEntity boll = (BOLLEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				if(i==startIndex){
					continue;
				}
				if(i>= boll.list.size()){
					break;
				}

				BOLLEntity.Data dataPre = boll.list.get(i-1);
				BOLLEntity.Data data = boll.list.get(i);
				linePaint.setColor(colors[0]);
				canvas.drawLine(getX(i-1), getY(dataPre.UPPER),getX(i), getY(data.UPPER), linePaint);
				linePaint.setColor(colors[1]);
				canvas.drawLine(getX(i-1), getY(dataPre.MID),getX(i), getY(data.MID), linePaint);
				linePaint.setColor(colors[2]);
				canvas.drawLine(getX(i-1), getY(dataPre.LOWER),getX(i), getY(data.LOWER), linePaint);

			}
		}
		else if(mainObj instanceof BBIEntity){
			BBIEntity bbi = (BBIEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				if(i==startIndex){
					continue;
				}
				if(i>= bbi.list.size()){
					break;
				}

				BBIEntity.Data dataPre = bbi.list.get(i-1);
				BBIEntity.Data data = bbi.list.get(i);
				linePaint.setColor(colors[0]);
				canvas.drawLine(getX(i-1), getY(dataPre.BBI),getX(i), getY(data.BBI), linePaint);

			}
		}
		else if(mainObj instanceof MIKEEntity){
			MIKEEntity mike = (MIKEEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				if(i==startIndex){
					continue;
				}
				if(i>= mike.list.size()){
					break;
				}

				MIKEEntity.Data dataPre = mike.list.get(i-1);
				MIKEEntity.Data data = mike.list.get(i);
				linePaint.setColor(colors[0]);
				canvas.drawLine(getX(i-1), getY(dataPre.WR),getX(i), getY(data.WR), linePaint);
				linePaint.setColor(colors[1]);
				canvas.drawLine(getX(i-1), getY(dataPre.MR),getX(i), getY(data.MR), linePaint);
				linePaint.setColor(colors[2]);
				canvas.drawLine(getX(i-1), getY(dataPre.SR),getX(i), getY(data.SR), linePaint);
				linePaint.setColor(colors[3]);
				canvas.drawLine(getX(i-1), getY(dataPre.WS),getX(i), getY(data.WS), linePaint);
				linePaint.setColor(colors[4]);
				canvas.drawLine(getX(i-1), getY(dataPre.MS),getX(i), getY(data.MS), linePaint);
				linePaint.setColor(colors[5]);
				canvas.drawLine(getX(i-1), getY(dataPre.SS),getX(i), getY(data.SS), linePaint);

			}
		}
		else if(mainObj instanceof PBXEntity){
			PBXEntity pbx = (PBXEntity)mainObj;

			for(int i=startIndex;i<=pauseIndex;i++){
				if(i==startIndex){
					continue;
				}

				if(i>= pbx.list.size()){
					break;
				}

				PBXEntity.Data dataPre = pbx.list.get(i-1);
				PBXEntity.Data data = pbx.list.get(i);

				linePaint.setColor(colors[0]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX1),getX(i), getY(data.PBX1), linePaint);
				linePaint.setColor(colors[1]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX2),getX(i), getY(data.PBX2), linePaint);
				linePaint.setColor(colors[2]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX3),getX(i), getY(data.PBX3), linePaint);
				linePaint.setColor(colors[3]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX4),getX(i), getY(data.PBX4), linePaint);
				linePaint.setColor(colors[4]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX5),getX(i), getY(data.PBX5), linePaint);
				linePaint.setColor(colors[5]);
				canvas.drawLine(getX(i-1), getY(dataPre.PBX6),getX(i), getY(data.PBX6), linePaint);

			}
		}
	}

	/**
	 * Builds the legend strings for the current indicator: a parameter label, then one name:value
	 * item per series. It passes them to drawValueText with textColors.
	 */
	private void drawIndexValue(Canvas canvas){
		if(mainObj == null){
			return;
		}

		// When touchMode is TOUCH_LONG or TOUCH_SHOW the legend shows the touched candle. Otherwise
		// it shows the rightmost visible one. pos is not checked against the indicator list's size.
		int pos = getLastPosition();
		if(view.touchMode == KChartView.TOUCH_LONG || view.touchMode == KChartView.TOUCH_SHOW){
			pos = view.touchIndex;
		}


		if(mainObj instanceof MAEntity){
			MAEntity ma = (MAEntity)mainObj;
			MAEntity.Data data = ma.list.get(pos);

			String[] values = new String[1+ma.NS.length];
			for(int i=0;i<values.length;i++){
				if(i == 0){
					// Assumes NS has at least four entries, and shows only the first four periods
					// in the label.
					values[i] = String.format(Locale.getDefault(),"(%d,%d,%d,%d)",ma.NS[0],ma.NS[1],ma.NS[2],ma.NS[3]);
				}
				else {
					values[i] = "MA" + ma.NS[i-1] + ":" + view.formatValue(data.MAS[i - 1]);
				}
			}
			drawValueText(canvas,values,textColors);

		}
		else if(mainObj instanceof EMAEntity){
			EMAEntity ema = (EMAEntity)mainObj;
			EMAEntity.Data data = ema.list.get(pos);

			String[] values = new String[1+ema.NS.length];
			for(int i=0;i<values.length;i++){
				if(i == 0){
					values[i] = String.format(Locale.getDefault(),"(%d,%d,%d,%d)",ema.NS[0],ema.NS[1],ema.NS[2],ema.NS[3]);
				}
				else {
					values[i] = "EMA" + ema.NS[i-1] + ":"  + view.formatValue(data.EMAS[i-1]);
				}
			}
			drawValueText(canvas,values,textColors);
		}
		else if(mainObj instanceof BOLLEntity){
			BOLLEntity boll = (BOLLEntity)mainObj;
			BOLLEntity.Data data = boll.list.get(pos);

			String[] values = new String[]{String.format(Locale.getDefault(),"(%d,%d)",boll.N,boll.P),
					"UPPER" + ":"+ view.formatValue(data.UPPER),
					"MID" + ":" + view.formatValue(data.MID),
					"LOWER" + ":"+ view.formatValue(data.LOWER),};

			drawValueText(canvas,values,textColors);
		}
		else if(mainObj instanceof BBIEntity){
			BBIEntity bbi = (BBIEntity)mainObj;
			BBIEntity.Data data = bbi.list.get(pos);

			String[] values = new String[]{String.format(Locale.getDefault(),"(%d,%d,%d,%d)",bbi.N1,bbi.N2,bbi.N3,bbi.N4),
					"BBI" + ":"+ view.formatValue(data.BBI),
					};

			drawValueText(canvas,values,textColors);
		}
		else if(mainObj instanceof MIKEEntity){
			MIKEEntity mike = (MIKEEntity)mainObj;
			MIKEEntity.Data data = mike.list.get(pos);

			String[] values = new String[]{String.format(Locale.getDefault(),"(%d)",mike.N),
					"WR" + ":" + view.formatValue(data.WR),
					"MR" + ":" + view.formatValue(data.MR),
					"SR" + ":" + view.formatValue(data.SR),
					"WS" + ":" + view.formatValue(data.WS),
					"MS" + ":" + view.formatValue(data.MS),
					"SS" + ":" + view.formatValue(data.SS)};

			drawValueText(canvas,values,textColors);
		}
		else if(mainObj instanceof PBXEntity){
			PBXEntity pbx = (PBXEntity)mainObj;
			PBXEntity.Data data = pbx.list.get(pos);

			String[] values = new String[]{String.format(Locale.getDefault(),"(%d,%d,%d,%d,%d,%d)",pbx.M1,pbx.M2,pbx.M3,pbx.M4,pbx.M5,pbx.M6),
					"PBX1" + ":" + view.formatValue(data.PBX1),
					"PBX2" + ":" + view.formatValue(data.PBX2),
					"PBX3" + ":" + view.formatValue(data.PBX3),
					"PBX4" + ":" + view.formatValue(data.PBX4),
					"PBX5" + ":" + view.formatValue(data.PBX5),
					"PBX6" + ":" + view.formatValue(data.PBX6)};
			drawValueText(canvas,values,textColors);
		}
	}

	/**
	 * Lays out the legend items left to right with textSpace between them. Total width example:
	 * items 30, 40 and 50 wide with a 5 px space give 30+5+40+5+50+5-5 = 130.
	 */
	private void drawValueText(Canvas canvas ,String[] values,int[] Colors){
		textPaint.setTextSize(textSize);
		textPaint.setFakeBoldText(true);

		float width = 0;
		for (int i=0;i<values.length;i++){
			width += (textPaint.measureText(values[i]) + textSpace);
		}
		width -= textSpace;

		textPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float height = fontMetrics.descent - fontMetrics.ascent;

		float startLeft = 0;
		float startCenter = 0;
		// When the items don't fit the legend box, they wrap to new rows. The first row sits on
		// the box's vertical center, and each further row is placed one text height plus 5 dp
		// lower.
		if(width / textRect.width() > 1){
			startLeft = textRect.left;
			startCenter = textRect.centerY();
			for (int i=0;i<values.length;i++){
				String text = values[i];
				textPaint.setColor(Colors[i]);
				/*夜间模式下参数文字使用主题文字颜色*/
				if(i==0&&view.isNightMode()&&view.isNightMode()){
					textPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.text1));
				}
				// An item that would cross the right edge starts a new row. An item wider than the
				// whole box is still drawn on its own row.
				if(startLeft + textPaint.measureText(text) > textRect.right){
					startLeft = textRect.left;
					startCenter += (height + KUtil.dptopx(5));
				}
				canvas.drawText(text,startLeft,fitBottom(startCenter,fontMetrics),textPaint);
				startLeft += (textPaint.measureText(text) + textSpace);
			}
		}
		else {
			// Everything fits, so one row is drawn, vertically centered in the box through
			// fitCenter.
			startLeft = textRect.left;
			startCenter = textRect.centerY();
			for (int i=0;i<values.length;i++){
				String text = values[i];
				textPaint.setColor(Colors[i]);
				/*夜间模式下参数文字使用主题文字颜色*/
				if(i==0&&view.isNightMode()&&view.isNightMode()){
					textPaint.setColor(ContextCompat.getColor(view.getContext(),R.color.text1));
				}
				canvas.drawText(text,startLeft,fitCenter(startCenter,fontMetrics),textPaint);
				startLeft += (textPaint.measureText(text) + textSpace);
			}
		}

	}

	/**
	 * Marks the close of the last candle in the whole list with a dashed line across the chart and
	 * a filled price box to its right. This happens only when the chart is scrolled to its latest
	 * end.
	 */
	private void drawPresentLine(Canvas canvas) {

		// drawValueText leaves bold text on, so it is turned off before drawing the price.
		textPaint.setFakeBoldText(false);
		// Skipped unless the translation is within view.endSpace of view.minTranslation().
		if (Math.abs(view.translation - view.minTranslation()) > view.endSpace) {
			return;
		}
		linePaint.setColor(ContextCompat.getColor(view.getContext(),R.color.presentLine_color));
		linePaint.setStrokeWidth(2);

		// Uses the last candle in the list, not the last visible one, so the list must not be
		// empty.
		CandleEntity lastCandle = list.get(list.size()-1);
		float dy = getY(lastCandle.Close);


		linePaint.setPathEffect(effect);
		path.reset();
		path.moveTo(chartRect.left - view.translation, dy);
		path.lineTo(chartRect.right - view.translation, dy);
		canvas.drawPath(path, linePaint);
		// The dash effect is removed so later uses of linePaint draw solid lines.
		linePaint.setPathEffect(null);

		// This changes the shared textPaint alignment. drawValueText sets LEFT again before its
		// own text.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(priceSize);

		String text = view.formatValue(lastCandle.Close);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

		// The box spans from chartRect.right to the view's right edge, with a height of
		// SILDE_RIFHT_HEIGHT centered on the price line.
		RectF rect = new RectF();
		rect.left = chartRect.right - view.translation;
		rect.right = view.getWidth() - view.translation;
		rect.top = dy - KChartView.SILDE_RIFHT_HEIGHT / 2;
		rect.bottom = dy + KChartView.SILDE_RIFHT_HEIGHT / 2;
		textPaint.setColor(0xFFEC4D3D);
		// Places the baseline above the box bottom by half the gap between the box height and
		// TEXT_HEIGH.
		float textY = rect.bottom - (KChartView.SILDE_RIFHT_HEIGHT - KChartView.TEXT_HEIGH) / 2;
		canvas.drawRect(rect, textPaint);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(text, rect.centerX(),textY , textPaint);

	}

	/**
	 * Each fit method converts a wanted top, center or bottom position into a text baseline.
	 * ascent is negative and descent is positive.
	 */
	public float fitTop(float top,Paint.FontMetrics fontMetrics){
		return top - fontMetrics.ascent;
	}
	public float fitCenter(float center,Paint.FontMetrics fontMetrics){
		// Example: with an ascent of -10 and a descent of 3, a center of 50 gives a baseline of 50
		// + 3.5 = 53.5.
		return center - (fontMetrics.ascent + fontMetrics.descent)/2;
	}
	public float fitBottom(float bottom,Paint.FontMetrics fontMetrics){
		// Places descenders 4 dp above the given bottom.
		return bottom - fontMetrics.descent - KUtil.dptopx(4);
	}



	/**
	 * Vertical range used by getY. It is set in reckon and padded there after both passes.
	 */
	float maxValue;
	float minValue;

	/*计算蜡烛线图的最大 最小值*/
	private void initCandleValue() {
		maxValue = Float.MIN_VALUE;
		minValue = Float.MAX_VALUE;

		// The range includes stopIndex, so the list must hold that index. maxPosition and
		// minPosition keep the index of the first extreme found, stored as float.
		for (int i=startIndex;i<=stopIndex;i++){
			CandleEntity candle = list.get(i);
			if (candle.High > maxValue){
				maxValue = candle.High;
				maxPosition = i;
			}
			if (candle.Low < minValue){
				minValue = candle.Low;
				minPosition = i;
			}
		}

	}

	/**
	 * Widens maxValue and minValue to cover the indicator values from startIndex to stopIndex,
	 * stopping at the end of the indicator list.
	 */
	private void initIndexValue() {
		if(mainObj == null){
			return ;
		}
		if(mainObj instanceof MAEntity){
			MAEntity ma = (MAEntity)mainObj;

			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=ma.list.size()){ break; }
				MAEntity.Data data = ma.list.get(i);
				for(int j=0;j<ma.NS.length;j++) {
					maxValue = Math.max(maxValue,data.MAS[j]);
					minValue = Math.min(minValue,data.MAS[j]);
				}
			}
		}
		else if(mainObj instanceof EMAEntity){
			EMAEntity ema = (EMAEntity)mainObj;

			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=ema.list.size()){ break; }
				EMAEntity.Data data = ema.list.get(i);
				for(int j=0;j<ema.NS.length;j++) {
					maxValue = Math.max(maxValue,data.EMAS[j]);
					minValue = Math.min(minValue,data.EMAS[j]);
				}
			}
		}
		else if(mainObj instanceof BOLLEntity){
			BOLLEntity  boll = (BOLLEntity )mainObj;

			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=boll.list.size()){ break; }
				BOLLEntity.Data data = boll.list.get(i);
				// Only UPPER can raise the top and only LOWER can lower the bottom. MID does not
				// take part.
				maxValue = Math.max(maxValue,data.UPPER);
				minValue = Math.min(minValue,data.LOWER);
			}
		}
		else if(mainObj instanceof BBIEntity){
			BBIEntity bbi = (BBIEntity)mainObj;
			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=bbi.list.size()){ break; }
				BBIEntity.Data data = bbi.list.get(i);
				maxValue = Math.max(maxValue,data.BBI);
				minValue = Math.min(minValue,data.BBI);
			}
		}
		else if(mainObj instanceof MIKEEntity){
			MIKEEntity mike = (MIKEEntity)mainObj;
			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=mike.list.size()){ break; }
				MIKEEntity.Data data = mike.list.get(i);
				// Only SR raises the top and only SS lowers the bottom. The other four series do
				// not affect the range.
				maxValue = Math.max(maxValue,data.SR);
				minValue = Math.min(minValue,data.SS);
			}
		}
		else if(mainObj instanceof PBXEntity){
			PBXEntity pbx = (PBXEntity)mainObj;
			for(int i=startIndex;i<=stopIndex;i++){
				if(i>=pbx.list.size()){ break; }
				PBXEntity.Data data = pbx.list.get(i);

				maxValue = Math.max(maxValue,data.PBX1);
				maxValue = Math.max(maxValue,data.PBX2);
				maxValue = Math.max(maxValue,data.PBX3);
				maxValue = Math.max(maxValue,data.PBX4);
				maxValue = Math.max(maxValue,data.PBX5);
				maxValue = Math.max(maxValue,data.PBX6);
				minValue = Math.min(minValue,data.PBX1);
				minValue = Math.min(minValue,data.PBX2);
				minValue = Math.min(minValue,data.PBX3);
				minValue = Math.min(minValue,data.PBX4);
				minValue = Math.min(minValue,data.PBX5);
				minValue = Math.min(minValue,data.PBX6);
			}
		}

	}


	/**
	 * Returns the data index under the chart's right edge, capped at the last index. It is the
	 * default legend position when no touch is active.
	 */
	public int getLastPosition(){
		int p= view.getIndexByX(chartRect.right);

		if(p>view.datas.size() -1){
			p = view.datas.size() -1;
		}
		return p;
	}


	public float getMaxValue() {
		return maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

    /**
     * 根据索引算出x坐标
     *
     */
    public float getX(int position) {
        // Example: with a candleWidth of 8 and a candleSpace of 2, index 5 maps to x = 50. There
        // is no offset, so scrolling relies on view.translation.
        return position * (view.candleWidth + view.candleSpace);
    }

	/**
	 * 根据当前值,算出在Y轴的位置
	 *
	 */
	public float getY(float value) {
		// Linear map from value to pixel. Example: with a range of 90 to 110 and chartRect top
		// 100, height 200, a value of 100 gives (110 - 100) * (200 / 20) + 100 = 200.
		return (maxValue - value) * (chartRect.height()/(maxValue-minValue)) + chartRect.top;

	}

}
