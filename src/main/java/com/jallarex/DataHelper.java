/*
 * Computes technical chart indicator series, one row per candle, from a list of CandleEntity
 * objects. Each indicator has two overloads. One reads its periods from the "index_param"
 * SharedPreferences, using the default written beside each getInt call, and delegates to the
 * other. The other takes explicit parameters and walks the candles once, in input order, so row k
 * of every returned list belongs to input candle k. Running state lives in locals, SumHelper or
 * MathHelper instances and arrays created inside each call, so nothing carries over between calls
 * except the preferences handle.
 */
package com.jallarex;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallarex.entity.ARBREntity;
import com.jallarex.entity.ATREntity;
import com.jallarex.entity.BBIEntity;
import com.jallarex.entity.BIASEntity;
import com.jallarex.entity.BOLLEntity;
import com.jallarex.entity.CCIEntity;
import com.jallarex.entity.CandleEntity;
import com.jallarex.entity.EMAEntity;
import com.jallarex.entity.KDEntity;
import com.jallarex.entity.KDJEntity;
import com.jallarex.entity.LWREntity;
import com.jallarex.entity.MACDEntity;
import com.jallarex.entity.MAEntity;
import com.jallarex.entity.MIKEEntity;
import com.jallarex.entity.PBXEntity;
import com.jallarex.entity.RSIEntity;
import com.jallarex.entity.VolumeEntity;
import com.jallarex.entity.WREntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every explicit-parameter method builds a fresh entity and fresh helpers, so one instance can be
 * reused for any number of data sets; an empty candle list yields an entity with an empty list.
 */
public class DataHelper {
	/**
	 * Read by each single-argument overload; a key missing from the store falls back to the
	 * default passed to getInt, so changing a stored value changes the next computation without
	 * touching the caller.
	 */
	public SharedPreferences pref;

	private DataHelper(Context context) {
		this.pref = context.getSharedPreferences("index_param", Context.MODE_PRIVATE);
	}

	/**
	 * Only forwards to the private constructor; the Context is needed just to open the
	 * preferences.
	 */
	public static DataHelper create(Context context){
		return new DataHelper(context);
	}

	public MAEntity calculateMA(List<CandleEntity> data){
		int[] ns = new int[4];
		ns[0] = pref.getInt("MA_L1", 5);
		ns[1] = pref.getInt("MA_L2", 10);
		ns[2] = pref.getInt("MA_L3", 20);
		ns[3] = pref.getInt("MA_L4", 30);
		return calculateMA(data, ns);
	}

	/**
	 * NS.length decides how many averages each row carries: every period gets its own SumHelper
	 * fed every close, and MAS[i] is the average read from the helper for NS[i]. The NS array
	 * itself is stored in the entity, not copied.
	 */
	public MAEntity calculateMA(List<CandleEntity> data, int[] NS) {
		int LEN = NS.length;
		SumHelper[] sums = new SumHelper[NS.length];
		for (int i = 0; i < LEN; i++) {
			sums[i] = SumHelper.create(NS[i]);
		}
		MAEntity maEntity = new MAEntity();
		maEntity.NS = NS;
		maEntity.list = new ArrayList<>();
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			MAEntity.Data md = new MAEntity.Data();
			maEntity.list.add(md);
			for (int i = 0; i < LEN; i++) {
				sums[i].add(d.Close);
			}
			md.MAS = new float[LEN];
			for (int i = 0; i < LEN; i++) {
				md.MAS[i] = sums[i].getAvg();
			}
		}
		return maEntity;
	}

	public EMAEntity calculateEMA(List<CandleEntity> data){
		int[] ns = new int[4];
		ns[0] = pref.getInt("EMA_L1", 5);
		ns[1] = pref.getInt("EMA_L2", 10);
		ns[2] = pref.getInt("EMA_L3", 20);
		ns[3] = pref.getInt("EMA_L4", 30);
		return calculateEMA(data,ns);
	}

	/*
	 *
	 *   EMA(K） =  EMA' + 2/(N+1) * (P（K) - EMA'(K))
	 * @param	EMA' 上一个交易日的EMA
	 * @param  N 周期
	 * @param  P（K) 今日收盘价
	 */
	public EMAEntity calculateEMA(List<CandleEntity> data, int[] NS) {
		// emas holds the running EMA for each period across iterations, which is why it lives
		// outside the loop.
		float[] emas = new float[NS.length];
		EMAEntity entity = new EMAEntity();
		entity.NS = NS;
		entity.list = new ArrayList<>();
		for (int k = 0; k < data.size(); k++) {
			EMAEntity.Data ed = new EMAEntity.Data();
			entity.list.add(ed);
			CandleEntity cd = data.get(k);
			// Seeding every EMA with the first close gives a usable value from row 0 instead of
			// starting from zero.
			if (k == 0) {
				for (int i = 0; i < NS.length; i++) {
					emas[i] = cd.Close;
				}
			} else {
				for (int i = 0; i < NS.length; i++) {
					// The header formula multiplied through by (N+1): new = (2·close +
					// (N−1)·old)/(N+1). With N=5, old 10 and close 16: (32 + 40)/6 = 12.
					emas[i] = (2 * cd.Close + (NS[i] - 1) * emas[i]) / (NS[i] + 1);
				}
			}
			// A new array per row is needed because emas keeps changing; storing emas itself would
			// make every row show the last values.
			ed.EMAS = new float[NS.length];
			for (int i = 0; i < NS.length; i++) {
				ed.EMAS[i] = emas[i];
			}
		}
		return entity;
	}

	public BOLLEntity calculateBOLL(List<CandleEntity> data) {
		int n = pref.getInt("BOLL_N", 26);
		int p = pref.getInt("BOLL_P", 2);
		return calculateBOLL(data, n, p);
	}

	/**
	 * 计算布林线
	 * @param data
	 *            原始数据
	 * @param n
	 *            n长度
	 * @param p
	 *            标准差倍数
	 */
	public BOLLEntity calculateBOLL(List<CandleEntity> data, int n, int p) {
		BOLLEntity entity = new BOLLEntity();
		entity.N = n;
		entity.P = p;
		entity.list = new ArrayList<>();
		SumHelper maSum = SumHelper.create(n);
		// mdSum collects squared deviations over the same length n as the average, and its average
		// is later square-rooted.
		SumHelper mdSum = SumHelper.create(n);
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			maSum.add(d.Close);
			// The deviation is taken from the average after this close was added, and each stored
			// square keeps the average of its own candle; earlier squares are not recomputed when
			// the average moves.
			mdSum.add((d.Close - maSum.getAvg()) * (d.Close - maSum.getAvg()));
			BOLLEntity.Data bd = new BOLLEntity.Data();
			entity.list.add(bd);
			bd.MID = maSum.getAvg();
			float md = (float) Math.sqrt(mdSum.getAvg());
			// Bands sit p deviations either side of MID: with MID 100, md 2 and p 2, UPPER is 104
			// and LOWER is 96.
			bd.UPPER = bd.MID + p * md;
			bd.LOWER = bd.MID - p * md;
		}
		return entity;
	}

	public BBIEntity calculateBBI(List<CandleEntity> data){
		int n1 = pref.getInt("BBI_N1", 3);
		int n2 = pref.getInt("BBI_N2", 6);
		int n3 = pref.getInt("BBI_N3", 12);
		int n4 = pref.getInt("BBI_N4", 24);
		return calculateBBI(data, n1, n2, n3, n4);
	}

	/**
	 * 计算BBI多空线
	 * @param n1
	 *            参数N1
	 * @param n2
	 *            参数N2
	 * @param n3
	 *            参数N3
	 * @param n4
	 *            参数N4
	 */
	public BBIEntity calculateBBI(List<CandleEntity> data, int n1, int n2, int n3, int n4) {
		BBIEntity entity = new BBIEntity();
		entity.N1 = n1;
		entity.N2 = n2;
		entity.N3 = n3;
		entity.N4 = n4;
		entity.list = new ArrayList<>();
		SumHelper sum1 = SumHelper.create(n1);
		SumHelper sum2 = SumHelper.create(n2);
		SumHelper sum3 = SumHelper.create(n3);
		SumHelper sum4 = SumHelper.create(n4);
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			sum1.add(d.Close);
			sum2.add(d.Close);
			sum3.add(d.Close);
			sum4.add(d.Close);
			BBIEntity.Data bbi = new BBIEntity.Data();
			entity.list.add(bbi);
			// BBI is the plain mean of the four averages, each weighted equally whatever its
			// period.
			bbi.BBI = (sum1.getAvg() + sum2.getAvg() + sum3.getAvg() + sum4.getAvg()) / 4;
		}
		return entity;
	}

	public MIKEEntity calculateMIKE(List<CandleEntity> data){
		int n = pref.getInt("MIKE_N", 12);
		return calculateMIKE(data, n);
	}

	/**
	 * 计算MIKE指标
	 *
	 * @param data
	 *            原始数据
	 * @param n
	 *            N日
	 */
	public MIKEEntity calculateMIKE(List<CandleEntity> data, int n) {
		// Only getMax on the highs and getMin on the lows are read here, so the averages of these
		// helpers play no part.
		SumHelper maxSum = SumHelper.create(n);
		SumHelper minSum = SumHelper.create(n);
		MIKEEntity entity = new MIKEEntity();
		entity.N = n;
		entity.list = new ArrayList<>();
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			maxSum.add(d.High);
			minSum.add(d.Low);
			MIKEEntity.Data mike = new MIKEEntity.Data();
			entity.list.add(mike);
			// TP is the typical price. With High 12, Low 8, Close 10 (TP 10), MAX 14 and MIN 6: WR
			// 14, MR 18, SR 22, WS 6, MS 2, SS −2.
			float TP = (d.High + d.Low + d.Close) / 3;
			float MAX = maxSum.getMax();
			float MIN = minSum.getMin();
			mike.WR = TP + (TP - MIN);
			mike.MR = TP + (MAX - MIN);
			mike.SR = 2 * MAX - MIN;
			mike.WS = TP - (MAX - TP);
			mike.MS = TP - (MAX - MIN);
			mike.SS = 2 * MIN - MAX;
		}
		return entity;
	}

	public PBXEntity getPBXData(List<CandleEntity> data){
		int m1 = pref.getInt("PBX_M1", 4);
		int m2 = pref.getInt("PBX_M2", 6);
		int m3 = pref.getInt("PBX_M3", 9);
		int m4 = pref.getInt("PBX_M4", 13);
		int m5 = pref.getInt("PBX_M5", 18);
		int m6 = pref.getInt("PBX_M6", 24);
		return getPBXData(data, m1, m2, m3, m4, m5, m6);
	}

	/**
	 * 生成瀑布线数据
	 * @param m1
	 *            参数M1
	 * @param m2
	 *            参数M2
	 * @param m3
	 *            参数M3
	 * @param m4
	 *            参数M4
	 * @param m5
	 *            参数M5
	 * @param m6
	 *            参数M6
	 */
	public PBXEntity getPBXData(List<CandleEntity> data, int m1, int m2, int m3, int m4, int m5, int m6) {
		PBXEntity entity = new PBXEntity();
		entity.list = new ArrayList<>();
		entity.M1 = m1;
		entity.M2 = m2;
		entity.M3 = m3;
		entity.M4 = m4;
		entity.M5 = m5;
		entity.M6 = m6;
		// e1..e6 are running EMAs for periods m1..m6, seeded with the first close like
		// calculateEMA.
		float e1 = 0;
		float e2 = 0;
		float e3 = 0;
		float e4 = 0;
		float e5 = 0;
		float e6 = 0;
		// Each period gets two averages of length 2·m and 4·m; with m1 = 4 these cover 8 and 16
		// closes.
		SumHelper ma1 = SumHelper.create(m1 * 2);
		SumHelper ema_ma1 = SumHelper.create(m1 * 4);
		SumHelper ma2 = SumHelper.create(m2 * 2);
		SumHelper ema_ma2 = SumHelper.create(m2 * 4);
		SumHelper ma3 = SumHelper.create(m3 * 2);
		SumHelper ema_ma3 = SumHelper.create(m3 * 4);
		SumHelper ma4 = SumHelper.create(m4 * 2);
		SumHelper ema_ma4 = SumHelper.create(m4 * 4);
		SumHelper ma5 = SumHelper.create(m5 * 2);
		SumHelper ema_ma5 = SumHelper.create(m5 * 4);
		SumHelper ma6 = SumHelper.create(m6 * 2);
		SumHelper ema_ma6 = SumHelper.create(m6 * 4);
		List<PBXEntity.Data> PBXList = entity.list;
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			ma1.add(d.Close);
			ma2.add(d.Close);
			ma3.add(d.Close);
			ma4.add(d.Close);
			ma5.add(d.Close);
			ma6.add(d.Close);
			ema_ma1.add(d.Close);
			ema_ma2.add(d.Close);
			ema_ma3.add(d.Close);
			ema_ma4.add(d.Close);
			ema_ma5.add(d.Close);
			ema_ma6.add(d.Close);
			if (k == 0) {
				e1 = d.Close;
				e2 = d.Close;
				e3 = d.Close;
				e4 = d.Close;
				e5 = d.Close;
				e6 = d.Close;
			} else {
				// Same recurrence as calculateEMA, applied with each period m.
				e1 = (2 * d.Close + (m1 - 1) * e1) / (m1 + 1);
				e2 = (2 * d.Close + (m2 - 1) * e2) / (m2 + 1);
				e3 = (2 * d.Close + (m3 - 1) * e3) / (m3 + 1);
				e4 = (2 * d.Close + (m4 - 1) * e4) / (m4 + 1);
				e5 = (2 * d.Close + (m5 - 1) * e5) / (m5 + 1);
				e6 = (2 * d.Close + (m6 - 1) * e6) / (m6 + 1);

			}
			// Each line is the mean of EMA(m), the 2·m average and the 4·m average.
			float p1 = (e1 + ma1.getAvg() + ema_ma1.getAvg()) / 3;
			float p2 = (ma2.getAvg() + e2 + ema_ma2.getAvg()) / 3;
			float p3 = (e3 + ma3.getAvg() + ema_ma3.getAvg()) / 3;
			// p4 and p5 keep the raw sum and are divided by 3 when stored below, giving the same
			// result as the other lines.
			float p4 = e4 + ma4.getAvg() + ema_ma4.getAvg();
			float p5 = e5 + ma5.getAvg() + ema_ma5.getAvg();
			float p6 = (e6 + ma6.getAvg() + ema_ma6.getAvg()) / 3;
			PBXEntity.Data data1 = new PBXEntity.Data();
			PBXList.add(data1);
			data1.PBX1 = p1;
			data1.PBX2 = p2;
			data1.PBX3 = p3;
			data1.PBX4 = p4 / 3;
			data1.PBX5 = p5 / 3;
			data1.PBX6 = p6;
		}
		return entity;
	}


	public VolumeEntity calculateVolumeMA(List<CandleEntity> data){
		int v1 = pref.getInt("VOL_N1", 5);
		int v2 = pref.getInt("VOL_N2", 10);
		return calculateVolumeMA(data, v1, v2);
	}
	/**
	 * 成交量MA计算 
	 * @param n1
	 *            第一个成交量MA的参数（MA5）
	 * @param n2
	 *            第二个成交量MA的参数（MA10）
	 */
	public VolumeEntity calculateVolumeMA(List<CandleEntity> data, int n1, int n2) {
		VolumeEntity entity = new VolumeEntity();
		entity.N1 = n1;
		entity.N2 = n2;
		entity.list = new ArrayList<>();
		SumHelper sumVolume1 = SumHelper.create(n1);
		SumHelper sumVolume2 = SumHelper.create(n2);
		for (int k = 0; k < data.size(); k++) {
			VolumeEntity.Data vd = new VolumeEntity.Data();
			entity.list.add(vd);
			CandleEntity d = data.get(k);
			// Both helpers are fed volume, not price, so MA5 and MA10 are volume averages.
			sumVolume1.add(d.Volume);
			sumVolume2.add(d.Volume);
			// A candle closing exactly at its open counts as up (1).
			if (d.Close >= d.Open) {
				vd.UpDown = 1;
			} else {
				vd.UpDown = 0;
			}
			vd.Volume = d.Volume;
			// MA5 and MA10 receive the n1 and n2 averages whatever periods are configured; the
			// field names do not change with the parameters.
			vd.MA5 = sumVolume1.getAvg();
			vd.MA10 = sumVolume2.getAvg();
		}
		return entity;
	}


	public ARBREntity calculateARBR(List<CandleEntity> data){
		int n = pref.getInt("ARBR_N", 26);
		return calculateARBR(data, n);
	}

	/**
	 * 计算AR BR值
	 */
	public ARBREntity calculateARBR(List<CandleEntity> data,int n) {
		// AR and BR come entirely from MathHelper; this loop only feeds candles in order and reads
		// both values after each add, so row i reflects everything fed up to candle i.
		MathHelper helper = MathHelper.create(n);
		ARBREntity entity = new ARBREntity();
		entity.N = n;
		entity.list = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			ARBREntity.Data arbr = new ARBREntity.Data();
			entity.list.add(arbr);
			helper.add(data.get(i));
			arbr.AR = helper.getAR();
			arbr.BR = helper.getBR();
		}
		return entity;
	}

	public ATREntity calculateATR(List<CandleEntity> data){
		int n = pref.getInt("ATR_N",14);
		return calculateATR(data, n);
	}

	/**
	 * 计算真实波动幅度均值ATR：真实波幅取价格波动中的最大值，而均值取其简单移动平均。
	 */
	public ATREntity calculateATR(List<CandleEntity> data, int n) {
		ATREntity entity = new ATREntity();
		entity.N = n;
		entity.list = new ArrayList<>();
		// Every true range is kept so the value n candles back can be subtracted from the running
		// sum.
		float[] TR = new float[data.size()];// 记录真实波幅
		float sumTR = 0f;// 最近N日真实波幅之和
		for (int k = 0; k < data.size(); k++) {
			ATREntity.Data atr = new ATREntity.Data();
			entity.list.add(atr);
			CandleEntity d = data.get(k);
			if (k == 0) {
				// The first candle has no previous close, so its own close is used in the gap
				// terms.
				TR[k] = Math.max(Math.max(Math.abs(d.High - d.Low), Math.abs(d.Close - d.High)),
						Math.abs(d.Close - d.Low));
			} else {
				CandleEntity lastCandle = data.get(k - 1);
				// True range is the largest of the candle's range and the distances from the
				// previous close to this high and low.
				TR[k] = Math.max(Math.max(Math.abs(d.High - d.Low), Math.abs(lastCandle.Close - d.High)),
						Math.abs(lastCandle.Close - d.Low));
			}
			sumTR += TR[k];
			// Until n values exist the average is over k+1 of them; afterwards TR[k−n] is removed
			// so the sum covers the last n. With n = 14: at k = 3 it divides by 4, and at k = 14
			// it drops TR[0] and divides by 14.
			if (k < n) {
				atr.ATR = sumTR / (k + 1);
			} else {
				sumTR -= TR[k - n];
				atr.ATR = sumTR / n;
			}
		}
		return entity;
	}

	public BIASEntity calculateBIAS(List<CandleEntity> data){
		int l1 = pref.getInt("BIAS_L1", 6);
		int l2 = pref.getInt("BIAS_L2", 12);
		int l3 = pref.getInt("BIAS_L3", 24);
		return calculateBIAS(data, l1, l2, l3);
	}

	public BIASEntity calculateBIAS(List<CandleEntity> data, int l1, int l2, int l3) {
		SumHelper ma1Sum = SumHelper.create(l1);
		SumHelper ma2Sum = SumHelper.create(l2);
		SumHelper ma3Sum = SumHelper.create(l3);
		BIASEntity entity = new BIASEntity();
		entity.L1 = l1;
		entity.L2 = l2;
		entity.L3 = l3;
		entity.list = new ArrayList<>();
		for (int k = 0; k < data.size(); k++) {
			CandleEntity d = data.get(k);
			ma1Sum.add(d.Close);
			ma2Sum.add(d.Close);
			ma3Sum.add(d.Close);
			BIASEntity.Data bias = new BIASEntity.Data();
			entity.list.add(bias);
			// Percentage distance of the close from its average: close 105 against an average of
			// 100 gives 5.
			bias.BIAS1 = (d.Close - ma1Sum.getAvg()) / ma1Sum.getAvg() * 100;
			bias.BIAS2 = (d.Close - ma2Sum.getAvg()) / ma2Sum.getAvg() * 100;
			bias.BIAS3 = (d.Close - ma3Sum.getAvg()) / ma3Sum.getAvg() * 100;
		}
		return entity;
	}

	public CCIEntity calculateCCI(List<CandleEntity> data){
		int n = pref.getInt("CCI_N", 14);
		return calculateCCI(data, n);
	}

	/**
	 * 商品路径指标 CCI:(TP-MA)/0.015D TP:(最高价+最低价+收盘价)÷3
	 * MA:最近N日收盘价累计之和÷N 0.015:计算系数 D:最近N日（MA-收盘价）绝对值之和÷N
	 * @param n
	 *            N日
	 */
	public CCIEntity calculateCCI(List<CandleEntity> data, int n) {
		CCIEntity entity = new CCIEntity();
		entity.N = n;
		entity.list = new ArrayList<>();
		// difs[k] stores each candle's absolute deviation so it can be subtracted once it leaves
		// the window.
		float[] difs = new float[data.size()];
		float sum = 0;
		float ma = 0;
		// 平均绝对偏差
		float md = 0;
		float totalAbs = 0f;
		for (int k = 0; k < data.size(); k++) {
			CCIEntity.Data cd = new CCIEntity.Data();
			entity.list.add(cd);
			CandleEntity d = data.get(k);
			float TP = (d.High + d.Low + d.Close) / 3;
			sum += d.Close;
			// Warm-up mirrors calculateATR: the first n rows divide by k+1, later rows slide an
			// n-wide window over both sums.
			if (k < n) {
				ma = sum / (k + 1);
				difs[k] = Math.abs(ma - d.Close);
				totalAbs += difs[k];
				md = totalAbs / (k + 1);
			} else {
				// 砍掉最前面一个
				sum -= data.get(k - n).Close;
				ma = sum / n;
				difs[k] = Math.abs(ma - d.Close);
				// 加上新的,减去旧的
				totalAbs = totalAbs + difs[k] - difs[k - n];
				md = totalAbs / n;
			}
			// On the first candle ma equals the close, so difs[0] and md are 0; CCI is set to 0
			// instead of dividing by it.
			if (k == 0) {
				cd.CCI =0;
			} else {
				// With TP 103, ma 100 and md 2: (3/2)/0.015 = 100.
				cd.CCI = (TP - ma) / md / 0.015f;
			}
		}
		return entity;
	}

	public KDEntity calculateKD(List<CandleEntity> data){
		int n = pref.getInt("KD_N", 9);
		int m1 = pref.getInt("KD_M1", 3);
		int m2 = pref.getInt("KD_M2", 3);
		return calculateKD(data, n, m1, m2);
	}

	/**
	 * RSV: where the close sits between the n-candle low and high, scaled 0..100, and 50 when the
	 * window is flat.
	 */
	private static float rsv(float close, float high, float low) {
		// Close 8 in a window from 5 to 10 gives 60.
		return high == low ? 50f : (close - low) * 100f / (high - low);
	}

	/**
	 * 计算KD指标 KDJ算法: RSV(n) = [C - L(n)] / [H(n) - L(n)] × 100
	 * K = RSV（n）取其1/m1 的简单移动平均加上 前一日k（k‘） （m1 - 1）/ m1
	 * D = K取其1/m2 的简单移动平均加上 前一日D（d‘） （m2 - 1）/ m2
	 * J = (3 * K) - (2 *D)
	 * @param n
	 *            n日
	 * @param m1
	 *            m1日
	 * @param m2
	 *            m2日
	 */
	public KDEntity calculateKD(List<CandleEntity> data, int n, int m1, int m2) {
		KDEntity entity = new KDEntity();
		entity.N = n;
		entity.M1 = m1;
		entity.M2 = m2;

		entity.list = new ArrayList<>();
		SumHelper hmax = SumHelper.create(n);
		SumHelper lmin = SumHelper.create(n);
		// K and D start at 50, so early rows are pulled toward 50 until the recurrence has
		// absorbed several candles.
		float k = 50;
		float d = 50;
		for (int i = 0; i < data.size(); i++) {
			KDEntity.Data kd = new KDEntity.Data();
			entity.list.add(kd);
			CandleEntity cd = data.get(i);
			hmax.add(cd.High);
			lmin.add(cd.Low);
			// With m1=3, the new K is (2·K' + RSV)/3.
			k = ((m1 - 1) * k + rsv(cd.Close, hmax.getMax(), lmin.getMin())) / m1;
			// D smooths K the same way with m2. First candle with RSV 80 and m1 = m2 = 3: K = (100
			// + 80)/3 = 60, D = (100 + 60)/3 ≈ 53.33, J ≈ 73.33.
			d = ((m2 - 1) * d + k) / m2;
			kd.K = k;
			kd.D = d;
			kd.J = 3 * k - 2 * d;
		}
		return entity;
	}

	public KDJEntity calculateKDJ(List<CandleEntity> data){
		int n = pref.getInt("KDJ_N", 9);
		int m1 = pref.getInt("KDJ_M1", 3);
		int m2 = pref.getInt("KDJ_M2", 3);
		return calculateKDJ(data, n, m1, m2);
	}

	/**
	 * Same recurrence as calculateKD; only the preference keys and the entity type differ.
	 */
	public KDJEntity calculateKDJ(List<CandleEntity> data, int n, int m1, int m2) {
		KDJEntity entity = new KDJEntity();
		entity.N = n;
		entity.M1 = m1;
		entity.M2 = m2;

		entity.list = new ArrayList<>();
		SumHelper hmax = SumHelper.create(n);
		SumHelper lmin = SumHelper.create(n);
		float k = 50;
		float d = 50;
		for (int i = 0; i < data.size(); i++) {
			KDJEntity.Data kd = new KDJEntity.Data();
			entity.list.add(kd);
			CandleEntity cd = data.get(i);
			hmax.add(cd.High);
			lmin.add(cd.Low);
			k = ((m1 - 1) * k + rsv(cd.Close, hmax.getMax(), lmin.getMin())) / m1;
			d = ((m2 - 1) * d + k) / m2;
			kd.K = k;
			kd.D = d;
			kd.J = 3 * k - 2 * d;
		}
		return entity;
	}


	public WREntity calculateWR(List<CandleEntity> data){
		int n = pref.getInt("W&R_N", 14);
		return calculateWR(data, n);
	}

	/**
	 * 计算威廉指标（能量） R% WR:（Hn-Ct）/(Hn-Ln）×100 Ct：该收盘价 Hn 指当天往前n日的最高价
	 * Ln 指当天往前n日的最低价
	 * @param n
	 *            N日
	 */
	public WREntity calculateWR(List<CandleEntity> data, int n) {
		WREntity entity = new WREntity();
		entity.N = n;
		entity.list = new ArrayList<>();
		SumHelper hmax = SumHelper.create(n);
		SumHelper lmin = SumHelper.create(n);
		for (int k = 0; k < data.size(); k++) {
			WREntity.Data wr = new WREntity.Data();
			entity.list.add(wr);
			CandleEntity d = data.get(k);
			hmax.add(d.High);
			lmin.add(d.Low);
			// WR is 0 when the close is at the n-candle high, 100 when it is at the low and 50 when
			// the window is flat.
			wr.WR = hmax.getMax() == lmin.getMin() ? 50 : (hmax.getMax() - d.Close) * 100 / (hmax.getMax() - lmin.getMin());
		}
		return entity;
	}

	public LWREntity calculateLWR(List<CandleEntity> data){
		int n = pref.getInt("LW&R_N", 9);
		int m1 = pref.getInt("LW&R_M1", 3);
		int m2 = pref.getInt("LW&R_M2", 3);
		return calculateLWR(data, n, m1, m2);
	}

	/**
	 * 计算威廉指标（能量） R% 威廉指标（n1=9,n2=3）= |(最大值-收盘价)|／|(最大值-最小值)|×100 %R快线=CR
	 * %R慢线=CR的3日简单移动平均 后一日%R=（2×前一日%R）/3 +当日威廉指标/3
	 * @param n
	 *            N日
	 * @param m1
	 *            M1日
	 * @param m2
	 *            M2日
	 */
	public LWREntity calculateLWR(List<CandleEntity> data, int n, int m1, int m2) {

		// Returns null when either smoothing period is not below n, so callers of both overloads
		// must handle null; the defaults 9, 3, 3 pass.
		if (m1 >= n || m2 >= n) {
			return null;
		}

		LWREntity entity = new LWREntity();
		entity.N = n;
		entity.M1 = m1;
		entity.M2 = m2;
		entity.list = new ArrayList<>();
		SumHelper hmax = SumHelper.create(n);
		SumHelper lmin = SumHelper.create(n);
		float[] wr = new float[data.size()];
		float[] lwr1 = new float[data.size()];
		float[] lwr2 = new float[data.size()];
		for (int k = 0; k < data.size(); k++) {
			LWREntity.Data lwr = new LWREntity.Data();
			entity.list.add(lwr);
			CandleEntity d = data.get(k);
			hmax.add(d.High);
			lmin.add(d.Low);
			// Same scale as calculateWR: 0 at the window high, 100 at the low, 50 when flat.
			wr[k] = hmax.getMax() == lmin.getMin() ? 50 : (hmax.getMax() - d.Close) / (hmax.getMax()-lmin.getMin()) * 100;
			if (k == 0) {
				// Both lines are seeded with the first WR, so neither starts from zero.
				lwr1[k] = wr[k];
				lwr2[k] = lwr1[k];
			} else {
				// Each line takes 1/m of its input plus (m-1)/m of its own previous value. With
				// m1=3, lwr1 = (wr + 2·lwr1')/3.
				lwr1[k] = (wr[k] + (m1 - 1) * lwr1[k - 1]) / m1;
				lwr2[k] = (lwr1[k] + (m2 - 1) *lwr2[k - 1]) / m2;
			}
			lwr.LWR1 = lwr1[k];
			lwr.LWR2 = lwr2[k];
		}
		return entity;
	}

	public MACDEntity calculateMACD(List<CandleEntity> data){
		int macd_long = pref.getInt("MACD_Long", 26);
		int macd_short = pref.getInt("MACD_Short", 12);
		int macd_m = pref.getInt("MACD_M", 9);
		return calculateMACD(data, macd_long, macd_short, macd_m);

	}

	/**
	 * // MACD算法： 短期（快线）=12日EMA 长期（慢线）=26日EMA
	 * DIF=短期EMA（快线）-长期EMA（慢线） DEA=9日EMA（DIF）
	 * MACD=(DIF–DEA)*2 EMA(K） = EMA' + 2/(N+1) * (P（K) - EMA'(K))
	 * @param shortN
	 *            短期参数12
	 * @param longN
	 *            长期参数26
	 * @param midN
	 *            中间线参数9
	 */
	public MACDEntity calculateMACD(List<CandleEntity> data, int longN, int shortN, int midN) {
		MACDEntity entity = new MACDEntity();
		entity.Long = longN;
		entity.Short = shortN;
		entity.M = midN;
		entity.list = new ArrayList<>();
		// Despite the names, ema12 and ema26 hold the shortN and longN EMAs.
		float ema12 = 0;
		float ema26 = 0;
		float dif = 0;
		float dea = 0;
		float macd = 0;
		for (int k = 0; k < data.size(); k++) {
			MACDEntity.Data macdData = new MACDEntity.Data();
			entity.list.add(macdData);
			float closePrice = data.get(k).Close;
			if (k == 0) {
				ema12 = closePrice;
				ema26 = closePrice;
			} else {
				ema12 = (2 * closePrice + (shortN - 1) * ema12) / (shortN + 1);
				ema26 = (2 * closePrice + (longN - 1) * ema26) / (longN + 1);
			}
			// On the first candle both EMAs equal the close, so dif is 0 there.
			dif = ema12 - ema26;
			// dea starts at 0 and follows the EMA recurrence with midN; since dif is 0 on the
			// first candle, dea stays 0 there. With midN 9, dif 1 and previous dea 0: dea = 0.2
			// and macd = (1 − 0.2)·2 = 1.6.
			dea = (2 * dif) / (midN + 1) + ((midN - 1) * dea) / (midN + 1);
			macd = (dif - dea) * 2;
			macdData.DIF = dif;
			macdData.DEA = dea;
			macdData.MACD = macd;
		}
		return entity;
	}

	public RSIEntity calculateRSI(List<CandleEntity> data){
		int n1 = pref.getInt("RSI_N1", 6);
		int n2 = pref.getInt("RSI_N2", 12);
		int n3 = pref.getInt("RSI_N3", 24);
		return calculateRSI(data, n1, n2, n3);
	}

	/**
	 * RSI 相对强弱指数 NRSI = RSI(N) 、N 日RSI ＝ N 日内收盘涨幅的平均值／(N 日内收盘涨幅均值＋ N
	 * 日内收盘跌幅均值)×100% ○上海指标1 N1=6 ○上海指标2 N2=12 ○上海指标3 N3=24
	 * @param n1
	 *            N1日
	 * @param n2
	 *            N2日
	 * @param n3
	 *            N3日
	 */
	public RSIEntity calculateRSI(List<CandleEntity> data, int n1, int n2, int n3) {
		RSIEntity entity = new RSIEntity();
		entity.N1 = n1;
		entity.N2 = n2;
		entity.N3 = n3;
		entity.list = new ArrayList<>();
		// For each period two running averages are kept: the mean absolute close change and the
		// mean upward change.
		float rsi_abs_ema1 = 0;
		float rsi_max_ema1 = 0;
		float rsi_abs_ema2 = 0;
		float rsi_max_ema2 = 0;
		float rsi_abs_ema3 = 0;
		float rsi_max_ema3 = 0;
		for (int i = 0; i < data.size(); i++) {
			RSIEntity.Data d = new RSIEntity.Data();
			entity.list.add(d);
			float closePrice = data.get(i).Close;
			// The first candle has no previous close, so every average stays 0 and all three RSI
			// values come out 0.
			if (i == 0) {
				rsi_abs_ema1 = 0;
				rsi_max_ema1 = 0;
				rsi_abs_ema2 = 0;
				rsi_max_ema2 = 0;
				rsi_abs_ema3 = 0;
				rsi_max_ema3 = 0;
			} else {
				float rsi = closePrice - data.get(i - 1).Close;
				float rsi_max = Math.max(0, rsi);
				float rsi_abs = Math.abs(rsi);
				// Each update gives the new change weight 1/n. With n1 = 6, starting from 0 and a
				// rise of 3: both averages become 0.5.
				rsi_abs_ema1 = (rsi_abs + rsi_abs_ema1 * (n1 - 1)) / n1;
				rsi_max_ema1 = (rsi_max + rsi_max_ema1 * (n1 - 1)) / n1;
				rsi_abs_ema2 = (rsi_abs + rsi_abs_ema2 * (n2 - 1)) / n2;
				rsi_max_ema2 = (rsi_max + rsi_max_ema2 * (n2 - 1)) / n2;
				rsi_abs_ema3 = (rsi_abs + rsi_abs_ema3 * (n3 - 1)) / n3;
				rsi_max_ema3 = (rsi_max + rsi_max_ema3 * (n3 - 1)) / n3;
			}
			// RSI is the upward share of all movement, times 100; 0 when there has been no
			// movement, including the first candle and a flat series. After the rise above, a fall
			// of 3 gives abs (3 + 2.5)/6 ≈ 0.917 and up 2.5/6 ≈ 0.417, so RSI1 ≈ 45.5.
			d.RSI1 = rsi_abs_ema1 == 0 ? 0 : rsi_max_ema1 / rsi_abs_ema1 * 100;
			d.RSI2 = rsi_abs_ema2 == 0 ? 0 : rsi_max_ema2 / rsi_abs_ema2 * 100;
			d.RSI3 = rsi_abs_ema3 == 0 ? 0 : rsi_max_ema3 / rsi_abs_ema3 * 100;
		}
		return entity;

	}
}
