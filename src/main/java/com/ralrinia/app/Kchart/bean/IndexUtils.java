/*
 * Builds the default settings objects for chart indicators, with one static factory per indicator.
 * Each call returns newly created objects, so a caller can change the result without affecting
 * later calls. Most factories follow one pattern: put integer settings into a parameter list, then
 * create named lines that carry a show flag and a color. Those colors come from the chart_ma1 to
 * chart_ma6 resources, assigned in that order as lines are added. The Context serves only to
 * resolve colors and, for StochRSI, two string resources. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.ralrinia.app.Kchart.bean;

import android.content.Context;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and no instance members; every method is static and builds its result from
 * scratch.
 */
public class IndexUtils {

  /**
   * 获取默认的maList
   */
  public static List<MA> getDefaultMAS(Context context) {
    // Builds six entries named MA1 to MA6, colored chart_ma1 to chart_ma6. Only the first two are
    // shown, with parameters 7 and 30. The last four are hidden and carry a parameter of 1. Each
    // call creates new MA objects and a new ArrayList.
    List<MA> maList = new ArrayList<>();
    MA ma1 = new MA();
    ma1.setName("MA1");
    ma1.setColor(context.getResources().getColor(R.color.chart_ma1));
    ma1.setParameter(7);
    ma1.setShow(true);
    maList.add(ma1);
    MA ma2 = new MA();
    ma2.setName("MA2");
    ma2.setColor(context.getResources().getColor(R.color.chart_ma2));
    ma2.setShow(true);
    ma2.setParameter(30);
    maList.add(ma2);
    MA ma3 = new MA();
    ma3.setName("MA3");
    ma3.setColor(context.getResources().getColor(R.color.chart_ma3));
    // The hidden entries still get a parameter and their own color, so turning one on later finds
    // both values already set.
    ma3.setParameter(1);
    ma3.setShow(false);
    maList.add(ma3);
    MA ma4 = new MA();
    ma4.setName("MA4");
    ma4.setColor(context.getResources().getColor(R.color.chart_ma4));
    ma4.setParameter(1);
    ma4.setShow(false);
    maList.add(ma4);
    MA ma5 = new MA();
    ma5.setName("MA5");
    ma5.setColor(context.getResources().getColor(R.color.chart_ma5));
    ma5.setParameter(1);
    ma5.setShow(false);
    maList.add(ma5);
    MA ma6 = new MA();
    ma6.setName("MA6");
    ma6.setColor(context.getResources().getColor(R.color.chart_ma6));
    ma6.setParameter(1);
    ma6.setShow(false);
    maList.add(ma6);
    return maList;
  }

  /**
   * 获取默认的maList
   */
  public static List<MA> getDefaultEMA(Context context) {
    // Uses the same MA type, the same parameters 7, 30, 1, 1, 1, 1, the same show flags and the
    // same colors as getDefaultMAS. Only the names differ, running EMA1 to EMA6.
    List<MA> maList = new ArrayList<>();
    MA ma1 = new MA();
    ma1.setName("EMA1");
    ma1.setColor(context.getResources().getColor(R.color.chart_ma1));
    ma1.setParameter(7);
    ma1.setShow(true);
    maList.add(ma1);
    MA ma2 = new MA();
    ma2.setName("EMA2");
    ma2.setColor(context.getResources().getColor(R.color.chart_ma2));
    ma2.setShow(true);
    ma2.setParameter(30);
    maList.add(ma2);
    MA ma3 = new MA();
    ma3.setName("EMA3");
    ma3.setColor(context.getResources().getColor(R.color.chart_ma3));
    ma3.setParameter(1);
    ma3.setShow(false);
    maList.add(ma3);
    MA ma4 = new MA();
    ma4.setName("EMA4");
    ma4.setColor(context.getResources().getColor(R.color.chart_ma4));
    ma4.setParameter(1);
    ma4.setShow(false);
    maList.add(ma4);
    MA ma5 = new MA();
    ma5.setName("EMA5");
    ma5.setColor(context.getResources().getColor(R.color.chart_ma5));
    ma5.setParameter(1);
    ma5.setShow(false);
    maList.add(ma5);
    MA ma6 = new MA();
    ma6.setName("EMA6");
    ma6.setColor(context.getResources().getColor(R.color.chart_ma6));
    ma6.setParameter(1);
    ma6.setShow(false);
    maList.add(ma6);
    return maList;
  }


  /**
   * Sets only the show flag, to false, and does not read the context. Every other TD field keeps
   * whatever the TD constructor gives it.
   */
  public static TD getDefaultTD(Context context) {
    TD td = new TD();
    td.setShow(false);
    return td;
  }

  /**
   * 获取默认的BOLL
   */
  public static Boll getDefaultBOLL(Context context) {
    // The parameter list holds 20 then 2, in that order. The three lines MID, UP and LOW follow,
    // colored chart_ma1, chart_ma2 and chart_ma3, and all are shown.
    Boll boll = new Boll();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(20);
    paramList.add(2);
    // The list is passed on only after both values are added. This method keeps no reference to it
    // once it returns.
    boll.setParameters(paramList);

    // Each Boll.Line gets a name, a color and a show flag. No per-line parameter is set here,
    // unlike the RSI and WR lines further down.
    List<Boll.Line> lineList = new ArrayList<>();
    Boll.Line lineMID = new Boll.Line();
    lineMID.setName("MID");
    lineMID.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineMID.setShow(true);
    lineList.add(lineMID);

    Boll.Line lineUP = new Boll.Line();
    lineUP.setName("UP");
    lineUP.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineUP.setShow(true);
    lineList.add(lineUP);

    Boll.Line lineLOW = new Boll.Line();
    lineLOW.setName("LOW");
    lineLOW.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineLOW.setShow(true);
    lineList.add(lineLOW);

    boll.setLines(lineList);

    return boll;
  }

  /**
   * SAR takes its name, color and show flag directly rather than through a line list, and its
   * color is chart_ma4. Its parameter list is 2 then 20, the reverse of the BOLL order, so index 0
   * holds 2 here.
   */
  public static SAR getDefaultSAR(Context context) {
    SAR sar = new SAR();

    List<Integer> paramList = new ArrayList<>();
    paramList.add(2);
    paramList.add(20);
    sar.setParameters(paramList);

    sar.setShow(true);
    sar.setColor(context.getResources().getColor(R.color.chart_ma4));
    sar.setName("SAR");
    return sar;
  }

  /**
   * Takes three parameters, 10, 11 and 9 in that order. The MID, UP and LOW lines repeat the BOLL
   * names and colors.
   */
  public static ENE getDefaultENE(Context context) {
    ENE ene = new ENE();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(10);
    paramList.add(11);
    paramList.add(9);
    ene.setParameters(paramList);

    List<ENE.Line> lineList = new ArrayList<>();
    ENE.Line lineMID = new ENE.Line();
    lineMID.setName("MID");
    lineMID.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineMID.setShow(true);
    lineList.add(lineMID);

    ENE.Line lineUP = new ENE.Line();
    lineUP.setName("UP");
    lineUP.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineUP.setShow(true);
    lineList.add(lineUP);

    ENE.Line lineLOW = new ENE.Line();
    lineLOW.setName("LOW");
    lineLOW.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineLOW.setShow(true);
    lineList.add(lineLOW);
    ene.setLines(lineList);
    return ene;
  }


  /**
   * Unlike BOLL and ENE, the setting is a single int passed to setParameters(20) rather than a
   * list. The three lines again use MID, UP and LOW with the first three chart colors.
   */
  public static DC getDefaultDC(Context context) {
    DC dc = new DC();
    dc.setParameters(20);

    List<DC.Line> lineList = new ArrayList<>();
    DC.Line lineMID = new DC.Line();
    lineMID.setName("MID");
    lineMID.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineMID.setShow(true);
    lineList.add(lineMID);

    DC.Line lineUP = new DC.Line();
    lineUP.setName("UP");
    lineUP.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineUP.setShow(true);
    lineList.add(lineUP);

    DC.Line lineLOW = new DC.Line();
    lineLOW.setName("LOW");
    lineLOW.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineLOW.setShow(true);
    lineList.add(lineLOW);

    dc.setLines(lineList);
    return dc;
  }

  /**
   * Has the same six-entry layout as getDefaultMAS, with names MA1 to MA6. The two shown entries
   * use 5 and 10 instead of 7 and 30; the four hidden ones keep 1.
   */
  public static List<MA> getDefaultMAVOL(Context context) {
    List<MA> maList = new ArrayList<>();
    MA ma1 = new MA();
    ma1.setName("MA1");
    ma1.setColor(context.getResources().getColor(R.color.chart_ma1));
    ma1.setParameter(5);
    ma1.setShow(true);
    maList.add(ma1);
    MA ma2 = new MA();
    ma2.setName("MA2");
    ma2.setColor(context.getResources().getColor(R.color.chart_ma2));
    ma2.setShow(true);
    ma2.setParameter(10);
    maList.add(ma2);
    MA ma3 = new MA();
    ma3.setName("MA3");
    ma3.setColor(context.getResources().getColor(R.color.chart_ma3));
    ma3.setParameter(1);
    ma3.setShow(false);
    maList.add(ma3);
    MA ma4 = new MA();
    ma4.setName("MA4");
    ma4.setColor(context.getResources().getColor(R.color.chart_ma4));
    ma4.setParameter(1);
    ma4.setShow(false);
    maList.add(ma4);
    MA ma5 = new MA();
    ma5.setName("MA5");
    ma5.setColor(context.getResources().getColor(R.color.chart_ma5));
    ma5.setParameter(1);
    ma5.setShow(false);
    maList.add(ma5);
    MA ma6 = new MA();
    ma6.setName("MA6");
    ma6.setColor(context.getResources().getColor(R.color.chart_ma6));
    ma6.setParameter(1);
    ma6.setShow(false);
    maList.add(ma6);
    return maList;
  }

  /**
   * The parameter list is 12, 26, 9, and only two lines are built: DIF in chart_ma1, then DEA in
   * chart_ma2. The local variable lineDIFF holds the line named DIF.
   */
  public static MACD getDefaultMACD(Context context) {
    MACD macd = new MACD();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(12);
    paramList.add(26);
    paramList.add(9);
    macd.setParameters(paramList);

    List<MACD.Line> lineList = new ArrayList<>();
    MACD.Line lineDIFF = new MACD.Line();
    lineDIFF.setName("DIF");
    lineDIFF.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineDIFF.setShow(true);
    lineList.add(lineDIFF);

    MACD.Line lineDEA = new MACD.Line();
    lineDEA.setName("DEA");
    lineDEA.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineDEA.setShow(true);
    lineList.add(lineDEA);
    macd.setLines(lineList);
    return macd;
  }

  /**
   * Takes three parameters, 9, 3 and 3. Three shown lines, K, D and J, use the first three chart
   * colors in that order.
   */
  public static KDJ getDefaultKDJ(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(9);
    paramList.add(3);
    paramList.add(3);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineK = new KDJ.Line();
    lineK.setName("K");
    lineK.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineK.setShow(true);
    lineList.add(lineK);

    KDJ.Line lineD = new KDJ.Line();
    lineD.setName("D");
    lineD.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineD.setShow(true);
    lineList.add(lineD);


    KDJ.Line lineJ = new KDJ.Line();
    lineJ.setName("J");
    lineJ.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineJ.setShow(true);
    lineList.add(lineJ);

    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * The six parameters go into one flat list in the order 13, 8, 8, 5, 5, 3. This method does not
   * attach them to JAW, TEETH or LIPS, so any pairing is up to the code that reads the list.
   */
  public static Alligator getDefaultAlligator(Context context) {
    Alligator alligator = new Alligator();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(13);
    paramList.add(8);
    paramList.add(8);
    paramList.add(5);
    paramList.add(5);
    paramList.add(3);
    alligator.setParameters(paramList);

    List<Alligator.Line> lineList = new ArrayList<>();
    Alligator.Line lineJAW = new Alligator.Line();
    lineJAW.setName("JAW");
    lineJAW.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineJAW.setShow(true);
    lineList.add(lineJAW);

    Alligator.Line lineTEETH = new Alligator.Line();
    lineTEETH.setName("TEETH");
    lineTEETH.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineTEETH.setShow(true);
    lineList.add(lineTEETH);


    Alligator.Line lineLIPS = new Alligator.Line();
    lineLIPS.setName("LIPS");
    lineLIPS.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineLIPS.setShow(true);
    lineList.add(lineLIPS);

    alligator.setLines(lineList);
    return alligator;
  }

  /**
   * Reuses the KDJ type with only two parameters, 9 and 3, and two lines, K and D. KDJ objects
   * built here hold one, two or three parameters and one to four lines. Code that reads a KDJ by
   * index must therefore check sizes rather than assume the three-parameter, three-line layout of
   * getDefaultKDJ.
   */
  public static KDJ getDefaultSKDJ(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(9);
    paramList.add(3);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineK = new KDJ.Line();
    lineK.setName("K");
    lineK.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineK.setShow(true);
    lineList.add(lineK);

    KDJ.Line lineD = new KDJ.Line();
    lineD.setName("D");
    lineD.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineD.setShow(true);
    lineList.add(lineD);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes one parameter, 30, and two lines, OBV and MAOBV. The line list is longer than the
   * parameter list here.
   */
  public static KDJ getDefaultOBV(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(30);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineOBV = new KDJ.Line();
    lineOBV.setName("OBV");
    lineOBV.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineOBV.setShow(true);
    lineList.add(lineOBV);

    KDJ.Line lineMA = new KDJ.Line();
    lineMA.setName("MAOBV");
    lineMA.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMA.setShow(true);
    lineList.add(lineMA);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes parameters 12 and 9, with lines TRIX and MATRIX. The local variable lineTRMA holds the
   * line named MATRIX.
   */
  public static KDJ getDefaultTRIX(Context context) {
    KDJ kdj = new KDJ();

    List<Integer> paramList = new ArrayList<>();
    paramList.add(12);
    paramList.add(9);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineTRIX = new KDJ.Line();
    lineTRIX.setName("TRIX");
    lineTRIX.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineTRIX.setShow(true);
    lineList.add(lineTRIX);

    KDJ.Line lineTRMA = new KDJ.Line();
    lineTRMA.setName("MATRIX");
    lineTRMA.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineTRMA.setShow(true);
    lineList.add(lineTRMA);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes parameters 26 and 6, with lines VR and MAVR in chart_ma1 and chart_ma2.
   */
  public static KDJ getDefaultVR(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(26);
    paramList.add(6);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineVR = new KDJ.Line();
    lineVR.setName("VR");
    lineVR.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineVR.setShow(true);
    lineList.add(lineVR);

    KDJ.Line lineMAVR = new KDJ.Line();
    lineMAVR.setName("MAVR");
    lineMAVR.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMAVR.setShow(true);
    lineList.add(lineMAVR);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes parameters 12 and 6, with the PSY line first and MAPSY second.
   */
  public static KDJ getDefaultPSY(Context context) {
    KDJ kdj = new KDJ();

    List<Integer> paramList = new ArrayList<>();
    paramList.add(12);
    paramList.add(6);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line linePSY = new KDJ.Line();
    linePSY.setName("PSY");
    linePSY.setColor(context.getResources().getColor(R.color.chart_ma1));
    linePSY.setShow(true);
    lineList.add(linePSY);


    KDJ.Line lineMAPSY = new KDJ.Line();
    lineMAPSY.setName("MAPSY");
    lineMAPSY.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMAPSY.setShow(true);
    lineList.add(lineMAPSY);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Has two parameters, 14 and 6, but four lines: PDI, MDI, ADX and ADXR, colored chart_ma1
   * through chart_ma4. No other KDJ built in this class has more lines.
   */
  public static KDJ getDefaultDMI(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(14);
    paramList.add(6);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line linePDI = new KDJ.Line();
    linePDI.setName("PDI");
    linePDI.setColor(context.getResources().getColor(R.color.chart_ma1));
    linePDI.setShow(true);
    lineList.add(linePDI);

    KDJ.Line lineMDI = new KDJ.Line();
    lineMDI.setName("MDI");
    lineMDI.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMDI.setShow(true);
    lineList.add(lineMDI);

    KDJ.Line lineADX = new KDJ.Line();
    lineADX.setName("ADX");
    lineADX.setColor(context.getResources().getColor(R.color.chart_ma3));
    lineADX.setShow(true);
    lineList.add(lineADX);

    KDJ.Line lineADXR = new KDJ.Line();
    lineADXR.setName("ADXR");
    lineADXR.setColor(context.getResources().getColor(R.color.chart_ma4));
    lineADXR.setShow(true);
    lineList.add(lineADXR);
    kdj.setLines(lineList);
    return kdj;
  }

  public static KDJ getDefaultROC(Context context) {

    // Takes parameters 12 and 6, the same values as PSY, with lines ROC and MAROC.
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(12);
    paramList.add(6);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line lineROC = new KDJ.Line();
    lineROC.setName("ROC");
    lineROC.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineROC.setShow(true);
    lineList.add(lineROC);

    KDJ.Line lineMAROC = new KDJ.Line();
    lineMAROC.setName("MAROC");
    lineMAROC.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMAROC.setShow(true);
    lineList.add(lineMAROC);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes a single parameter, 20, and a single shown CCI line in chart_ma1.
   */
  public static KDJ getDefaultCCI(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(20);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line line = new KDJ.Line();
    line.setName("CCI");
    line.setColor(context.getResources().getColor(R.color.chart_ma1));
    line.setShow(true);
    lineList.add(line);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes a single parameter, 72, and a single shown SMI line in chart_ma1.
   */
  public static KDJ getDefaultSMI(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(72);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line line = new KDJ.Line();
    line.setName("SMI");
    line.setColor(context.getResources().getColor(R.color.chart_ma1));
    line.setShow(true);
    lineList.add(line);

    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes a single parameter, 14, and a single shown MFI line in chart_ma1.
   */
  public static KDJ getDefaultMFI(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(14);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line line = new KDJ.Line();
    line.setName("MFI");
    line.setColor(context.getResources().getColor(R.color.chart_ma1));
    line.setShow(true);
    lineList.add(line);

    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * Takes one parameter, 14, and two lines, ATR and MTR. The local variable named lineROC holds
   * the line named MTR.
   */
  public static KDJ getDefaultATR(Context context) {
    KDJ kdj = new KDJ();
    List<Integer> paramList = new ArrayList<>();
    paramList.add(14);
    kdj.setParameters(paramList);

    List<KDJ.Line> lineList = new ArrayList<>();
    KDJ.Line line = new KDJ.Line();
    line.setName("ATR");
    line.setColor(context.getResources().getColor(R.color.chart_ma1));
    line.setShow(true);
    lineList.add(line);

    KDJ.Line lineROC = new KDJ.Line();
    lineROC.setName("MTR");
    lineROC.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineROC.setShow(true);
    lineList.add(lineROC);
    kdj.setLines(lineList);
    return kdj;
  }

  /**
   * RSI has no shared parameter list here. Each RSI.Line carries its own parameter: 6 for RSI1, 12
   * for RSI2 and 24 for RSI3. In this method the number of parameters therefore equals the number
   * of lines.
   */
  public static RSI getDefaultRSI(Context context) {
    RSI rsi = new RSI();
    List<RSI.Line> lineList = new ArrayList<>();
    RSI.Line line1 = new RSI.Line();
    line1.setName("RSI1");
    line1.setColor(context.getResources().getColor(R.color.chart_ma1));
    line1.setShow(true);
    line1.setParameters(6);
    lineList.add(line1);

    RSI.Line line2 = new RSI.Line();
    line2.setName("RSI2");
    line2.setColor(context.getResources().getColor(R.color.chart_ma2));
    line2.setShow(true);
    line2.setParameters(12);
    lineList.add(line2);
    RSI.Line line3 = new RSI.Line();
    line3.setName("RSI3");
    line3.setColor(context.getResources().getColor(R.color.chart_ma3));
    line3.setShow(true);
    line3.setParameters(24);
    lineList.add(line3);
    rsi.setLines(lineList);
    return rsi;
  }

  /**
   * StochRSI keeps its settings as a list of named Period entries, each set through setVale,
   * rather than plain integers. The first two periods are both 14 and the K and D periods are both
   * 3. Periods are set on the object before lines.
   */
  public static StochRSI getDefaultStochRSI(Context context) {
    StochRSI rsi = new StochRSI();
    List<StochRSI.Period> periods = new ArrayList<>();
    StochRSI.Period line1 = new StochRSI.Period();
    // The first two period names are read from string resources and so follow the app's locale. K
    // and D are fixed strings.
    line1.setName(context.getResources().getString(R.string.kline_rsi));
    line1.setVale(14);
    periods.add(line1);

    StochRSI.Period line2 = new StochRSI.Period();
    line2.setName(context.getResources().getString(R.string.kline_stoch));
    line2.setVale(14);
    periods.add(line2);

    StochRSI.Period line3 = new StochRSI.Period();
    line3.setName("K");
    line3.setVale(3);
    periods.add(line3);

    StochRSI.Period line4 = new StochRSI.Period();
    line4.setName("D");
    line4.setVale(3);
    periods.add(line4);

    // Two shown lines follow, STOCHRSI in chart_ma1 and MASTOCHRSI in chart_ma2. They carry no
    // parameters of their own.
    List<StochRSI.Line> lineList = new ArrayList<>();
    StochRSI.Line lineSTOCHRSI = new StochRSI.Line();
    lineSTOCHRSI.setName("STOCHRSI");
    lineSTOCHRSI.setColor(context.getResources().getColor(R.color.chart_ma1));
    lineSTOCHRSI.setShow(true);
    lineList.add(lineSTOCHRSI);

    StochRSI.Line lineMASTOCHRSI = new StochRSI.Line();
    lineMASTOCHRSI.setName("MASTOCHRSI");
    lineMASTOCHRSI.setColor(context.getResources().getColor(R.color.chart_ma2));
    lineMASTOCHRSI.setShow(true);
    lineList.add(lineMASTOCHRSI);
    rsi.setPeriods(periods);
    rsi.setLines(lineList);
    return rsi;
  }

  /**
   * Builds an RSI object with the same per-line parameters as getDefaultRSI, 6, 12 and 24. Only
   * the names change, to BIAS1 through BIAS3.
   */
  public static RSI getDefaultBIAS(Context context) {
    RSI rsi = new RSI();
    List<RSI.Line> lineList = new ArrayList<>();
    RSI.Line line1 = new RSI.Line();
    line1.setName("BIAS1");
    line1.setColor(context.getResources().getColor(R.color.chart_ma1));
    line1.setShow(true);
    line1.setParameters(6);
    lineList.add(line1);

    RSI.Line line2 = new RSI.Line();
    line2.setName("BIAS2");
    line2.setColor(context.getResources().getColor(R.color.chart_ma2));
    line2.setShow(true);
    line2.setParameters(12);
    lineList.add(line2);
    RSI.Line line3 = new RSI.Line();
    line3.setName("BIAS3");
    line3.setColor(context.getResources().getColor(R.color.chart_ma3));
    line3.setShow(true);
    line3.setParameters(24);
    lineList.add(line3);
    rsi.setLines(lineList);
    return rsi;
  }

  /**
   * WR lines also carry their own parameters: 10 for WR1 and 6 for WR2, so the second line has the
   * smaller value. The local variable is named rsi but holds a WR.
   */
  public static WR getDefaultWR(Context context) {
    WR rsi = new WR();
    List<WR.Line> lineList = new ArrayList<>();
    WR.Line line1 = new WR.Line();
    line1.setName("WR1");
    line1.setColor(context.getResources().getColor(R.color.chart_ma1));
    line1.setShow(true);
    line1.setParameters(10);
    lineList.add(line1);

    WR.Line line2 = new WR.Line();
    line2.setName("WR2");
    line2.setColor(context.getResources().getColor(R.color.chart_ma2));
    line2.setShow(true);
    line2.setParameters(6);
    lineList.add(line2);
    rsi.setLines(lineList);
    return rsi;
  }
}
