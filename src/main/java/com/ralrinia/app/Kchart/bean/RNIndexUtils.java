/*
 * Builds the default settings objects for the chart's indicators (moving averages, bands,
 * oscillators and similar) from an optional list of string parameters. Each public factory takes a
 * Context, which is used only to resolve color and string resources, and a list of numeric
 * strings. It parses that list position by position, mostly through the shared parseInt helper,
 * and attaches a fixed set of named, colored lines. Missing entries fall back to per-indicator
 * defaults. Entries that fail to parse become either 0 or the default, depending on the method.
 * Everything is static with no shared state, so the factories can be called in any order.
 */
package com.ralrinia.app.Kchart.bean;

import android.content.Context;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, and every call builds new model and list objects, so changing one returned
 * configuration does not affect another.
 */
public class RNIndexUtils {

    /**
     * Returns at least six MA entries named MA1, MA2, and so on. Each entry's period and
     * visibility come from the matching position in parameters. When parameters is null or empty,
     * every entry is hidden, and only the first two carry non-trivial periods.
     */
    public static List<MA> getDefaultMAS(Context mContext, List<String> parameters) {
        List<MA> mas = new ArrayList<>();
        boolean isEmpty = parameters == null || parameters.isEmpty();
        // A non-empty list longer than six grows the result to match its length. A shorter list is
        // padded up to six. For example, 3 parameters give 6 entries, and 8 parameters give 8
        // entries.
        int size = isEmpty ? 6 : Math.max(parameters.size(), 6);
        for (int i = 0; i < size; i++) {
            MA model = new MA();
            model.setName("MA" + (i + 1));
            model.setColor(getMAColor(mContext, i));
            if (isEmpty) {
                // Empty-input presets: MA1 gets period 7 and MA2 gets period 30. These presets are
                // written into hidden entries, so nothing is drawn until the caller switches them
                // on.
                if (i == 0) {
                    model.setParameter(7);
                    model.setShow(false);
                } else if (i == 1) {
                    model.setParameter(30);
                    model.setShow(false);
                } else {
                    model.setParameter(1);
                    model.setShow(false);
                }
            } else if (i < parameters.size()) {
                // A blank or non-numeric string yields period 0. For example, ["5","10","abc"]
                // gives MA1=5, MA2=10 and MA3=0.
                model.setParameter(parseInt(parameters.get(i), 0));
                // Visibility is derived from the parsed value, so an explicit "0" and an
                // unparsable entry both produce a hidden line. In the example above, MA1 and MA2
                // show and MA3 does not.
                model.setShow(parseInt(parameters.get(i), 0) != 0);
            } else {
                // Padding entries beyond the supplied list get period 1 and stay hidden. This
                // keeps the six-slot minimum without drawing extra lines.
                model.setParameter(1);
                model.setShow(false);
            }
            mas.add(model);
        }
        return mas;
    }

    /**
     * Same construction as getDefaultMAS, with the same empty-input presets (7 and 30) and the
     * same padding to six. Only the names use the EMA prefix. For example, ["20"] gives EMA1 shown
     * with period 20, and EMA2 to EMA6 hidden with period 1.
     */
    public static List<MA> getDefaultEMA(Context mContext, List<String> parameters) {
        List<MA> mas = new ArrayList<>();
        boolean isEmpty = parameters == null || parameters.isEmpty();
        int size = isEmpty ? 6 : Math.max(parameters.size(), 6);
        for (int i = 0; i < size; i++) {
            MA model = new MA();
            model.setName("EMA" + (i + 1));
            model.setColor(getMAColor(mContext, i));
            if (isEmpty) {
                if (i == 0) {
                    model.setParameter(7);
                    model.setShow(false);
                } else if (i == 1) {
                    model.setParameter(30);
                    model.setShow(false);
                } else {
                    model.setParameter(1);
                    model.setShow(false);
                }
            } else if (i < parameters.size()) {
                model.setParameter(parseInt(parameters.get(i), 0));
                model.setShow(parseInt(parameters.get(i), 0) != 0);
            } else {
                model.setParameter(1);
                model.setShow(false);
            }
            mas.add(model);
        }
        return mas;
    }

    /**
     * Maps an entry index to one of six chart colors. Indexes 0 to 4 get chart_ma1 to chart_ma5.
     * Index 5 and every higher index share chart_ma6, so a seventh or eighth MA entry reuses the
     * sixth color.
     */
    private static int getMAColor(Context mContext, int i) {
        switch (i) {
            case 0:
                return mContext.getResources().getColor(R.color.chart_ma1);
            case 1:
                return mContext.getResources().getColor(R.color.chart_ma2);
            case 2:
                return mContext.getResources().getColor(R.color.chart_ma3);
            case 3:
                return mContext.getResources().getColor(R.color.chart_ma4);
            case 4:
                return mContext.getResources().getColor(R.color.chart_ma5);
            default:
                return mContext.getResources().getColor(R.color.chart_ma6);
        }
    }

    /**
     * 安全解析整数，解析失败返回默认值
     */
    private static int parseInt(String s, int defaultValue) {
        try {
            // Null and empty strings skip parsing. Otherwise Integer.parseInt must accept the
            // whole string, so " 7", "1.5" or a value past the int range throws
            // NumberFormatException. The catch below turns that into defaultValue. For example,
            // parseInt("12", 0) is 12 and parseInt("x", 5) is 5.
            return s != null && !s.isEmpty() ? Integer.parseInt(s) : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Takes no parameter list. The returned TD has only its show flag set, and it is set to false.
     */
    public static TD getDefaultTD(Context mContext) {
        TD model = new TD();
        model.setShow(false);
        return model;
    }

    /**
     * Produces two Bollinger parameters, [period, multiplier], plus three always-visible lines.
     */
    public static Boll getDefaultBOLL(Context mContext, List<String> parameters) {
        Boll model = new Boll();
        boolean isEmpty = parameters == null || parameters.isEmpty();
        List<Integer> parameter = new ArrayList<>();
        // Null or empty input gives [20, 2].
        if (isEmpty) {
            parameter.add(20);
            parameter.add(2);
        } else {
            // An unparsable first entry becomes 0, not 20, because the helper is called with
            // default 0.
            parameter.add(parseInt(parameters.get(0), 0));
            // Only an absent second entry falls back to 2. A present but unparsable one becomes 0.
            // For example, ["26"] gives [26, 2], and ["26","x"] gives [26, 0].
            parameter.add(parameters.size() > 1 ? parseInt(parameters.get(1), 0) : 2);
        }
        model.setParameters(parameter);

        // Three lines named MID, UP and LOW, colored chart_ma1 to chart_ma3 in that order. All are
        // visible regardless of the parameters.
        List<Boll.Line> lines = new ArrayList<>();
        Boll.Line line = new Boll.Line();
        line.setName("MID");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new Boll.Line();
        line.setName("UP");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new Boll.Line();
        line.setName("LOW");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Produces a two-element list, [step, max], and a single visible SAR series drawn in
     * chart_ma4.
     */
    public static SAR getDefaultSAR(Context mContext, List<String> parameters) {
        SAR model = new SAR();
        List<Integer> parameter = new ArrayList<>();
        int defaultStep = 2;
        int defaultMax = 20;
        if (parameters == null || parameters.isEmpty()) {
            parameter.add(defaultStep);
            parameter.add(defaultMax);
        } else {
            // Parsing works the same way as in getDefaultBOLL. ["3"] gives [3, 20], null gives [2,
            // 20], and an unparsable first entry gives 0 in the first slot.
            parameter.add(parseInt(parameters.get(0), 0));
            parameter.add(parameters.size() > 1 ? parseInt(parameters.get(1), 0) : defaultMax);
        }
        model.setParameters(parameter);
        model.setShow(true);
        model.setColor(mContext.getResources().getColor(R.color.chart_ma4));
        model.setName("SAR");
        return model;
    }

    /**
     * Produces three ENE parameters, defaulting to [10, 11, 9] when the list is null or empty.
     */
    public static ENE getDefaultENE(Context mContext, List<String> parameters) {
        ENE model = new ENE();
        List<Integer> parameter = new ArrayList<>();
        if (parameters == null || parameters.isEmpty()) {
            parameter.add(10);
            parameter.add(11);
            parameter.add(9);
        } else {
            // Slots beyond the list's length fall back to 11 and 9. A present but unparsable entry
            // at any position becomes 0. For example, ["8"] gives [8, 11, 9], and ["8","y"] gives
            // [8, 0, 9].
            parameter.add(parseInt(parameters.get(0), 0));
            parameter.add(parameters.size() > 1 ? parseInt(parameters.get(1), 0) : 11);
            parameter.add(parameters.size() > 2 ? parseInt(parameters.get(2), 0) : 9);
        }
        model.setParameters(parameter);
        // Same MID/UP/LOW triple as the Bollinger lines, with the same colors and all visible.
        List<ENE.Line> lines = new ArrayList<>();
        ENE.Line line = new ENE.Line();
        line.setName("MID");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new ENE.Line();
        line.setName("UP");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new ENE.Line();
        line.setName("LOW");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * DC stores a single integer period rather than a list.
     */
    public static DC getDefaultDC(Context mContext, List<String> parameters) {
        DC model = new DC();
        int defaultV = 20;
        // Null or empty input gives 20. Otherwise only the first entry is read, and an unparsable
        // value gives 0. Extra entries are ignored.
        model.setParameters((parameters == null || parameters.isEmpty()) ? defaultV : parseInt(parameters.get(0), 0));
        List<DC.Line> lines = new ArrayList<>();
        DC.Line line = new DC.Line();
        line.setName("MID");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new DC.Line();
        line.setName("UP");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new DC.Line();
        line.setName("LOW");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Volume moving averages use the same slot logic as getDefaultMAS, including the MA name
     * prefix and padding to six. The empty-input presets are 5 and 10 instead of 7 and 30, and
     * they are likewise hidden.
     */
    public static List<MA> getDefaultMAVOL(Context mContext, List<String> parameters) {
        List<MA> mas = new ArrayList<>();
        boolean isEmpty = parameters == null || parameters.isEmpty();
        // ["5","10"] yields six entries: MA1=5 and MA2=10 shown, MA3 to MA6 hidden with period 1.
        int size = isEmpty ? 6 : Math.max(parameters.size(), 6);
        for (int i = 0; i < size; i++) {
            MA model = new MA();
            model.setName("MA" + (i + 1));
            model.setColor(getMAColor(mContext, i));
            if (isEmpty) {
                if (i == 0) {
                    model.setParameter(5);
                    model.setShow(false);
                } else if (i == 1) {
                    model.setParameter(10);
                    model.setShow(false);
                } else {
                    model.setParameter(1);
                    model.setShow(false);
                }
            } else if (i < parameters.size()) {
                model.setParameter(parseInt(parameters.get(i), 0));
                model.setShow(parseInt(parameters.get(i), 0) != 0);
            } else {
                model.setParameter(1);
                model.setShow(false);
            }
            mas.add(model);
        }
        return mas;
    }

    /**
     * Produces three MACD parameters and two visible lines, DIF and DEA.
     */
    public static MACD getDefaultMACD(Context mContext, List<String> parameters) {
        MACD model = new MACD();
        List<Integer> parameter = new ArrayList<>();
        int[] defaults = {12, 26, 9};
        for (int i = 0; i < 3; i++) {
            // The loop handles a null list, an empty list and a short list alike. Each missing
            // slot takes its own default, so ["10"] gives [10, 26, 9].
            if (parameters == null || i >= parameters.size()) {
                parameter.add(defaults[i]);
            } else {
                // Here an unparsable entry falls back to that slot's default instead of 0.
                // ["x","30"] gives [12, 30, 9].
                parameter.add(parseInt(parameters.get(i), defaults[i]));
            }
        }
        model.setParameters(parameter);
        List<MACD.Line> lines = new ArrayList<>();
        MACD.Line line = new MACD.Line();
        line.setName("DIF");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);

        line = new MACD.Line();
        line.setName("DEA");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Same per-slot fallback as MACD, with defaults [9, 3, 3]. K, D and J lines all visible.
     */
    public static KDJ getDefaultKDJ(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int[] defaults = {9, 3, 3};
        for (int i = 0; i < 3; i++) {
            if (parameters == null || i >= parameters.size()) {
                parameter.add(defaults[i]);
            } else {
                parameter.add(parseInt(parameters.get(i), defaults[i]));
            }
        }
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("K");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("D");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("J");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Always produces exactly six parameters using per-slot defaults [13, 8, 8, 5, 5, 3]. Entries
     * past the sixth are ignored, and unparsable ones take the slot default. There are three
     * visible lines: JAW, TEETH and LIPS.
     */
    public static Alligator getDefaultAlligator(Context mContext, List<String> parameters) {
        Alligator model = new Alligator();
        List<Integer> parameter = new ArrayList<>();
        int[] defaults = {13, 8, 8, 5, 5, 3};
        for (int i = 0; i < 6; i++) {
            if (parameters == null || i >= parameters.size()) {
                parameter.add(defaults[i]);
            } else {
                parameter.add(parseInt(parameters.get(i), defaults[i]));
            }
        }
        model.setParameters(parameter);
        List<Alligator.Line> lines = new ArrayList<>();
        Alligator.Line line = new Alligator.Line();
        line.setName("JAW");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new Alligator.Line();
        line.setName("TEETH");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new Alligator.Line();
        line.setName("LIPS");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Builds a KDJ model with only two parameters, [k, d], and two lines, K and D. There is no J
     * line, unlike getDefaultKDJ.
     */
    public static KDJ getDefaultSKDJ(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultK = 9;
        int defaultD = 3;
        int k = defaultK, d = defaultD;
        if (parameters != null && !parameters.isEmpty()) {
            try {
                // Integer.parseInt throws NumberFormatException on null, blank or non-numeric
                // text, and the catch restores the default. This gives the same outcome as
                // parseInt(s, 9).
                k = Integer.parseInt(parameters.get(0));
            } catch (Exception e) {
                k = defaultK;
            }
        }
        // The second entry is read only when present, so ["5"] gives [5, 3].
        if (parameters != null && parameters.size() > 1) {
            try {
                d = Integer.parseInt(parameters.get(1));
            } catch (Exception e) {
                d = defaultD;
            }
        }
        parameter.add(k);
        parameter.add(d);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("K");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("D");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * The OBV settings reuse the KDJ model with one parameter and the lines OBV and MAOBV.
     */
    public static KDJ getDefaultOBV(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV = 30;
        int v = defaultV;
        if (parameters != null && !parameters.isEmpty()) {
            // Null or empty input keeps 30. A present but unparsable first entry gives 0, because
            // the helper is called with default 0 here.
            v = parseInt(parameters.get(0), 0);
        }
        parameter.add(v);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("OBV");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MAOBV");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * TRIX settings are stored in a KDJ model as [v1, v2], defaulting to [12, 9]. Both absent and
     * unparsable entries keep their default, so ["x","4"] gives [12, 4].
     */
    public static KDJ getDefaultTRIX(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV1 = 12;
        int defaultV2 = 9;
        int v1 = defaultV1, v2 = defaultV2;
        if (parameters != null && parameters.size() > 0) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        parameter.add(v1);
        parameter.add(v2);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("TRIX");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MATRIX");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Same two-slot pattern as TRIX, with defaults [26, 6] and the lines VR and MAVR.
     */
    public static KDJ getDefaultVR(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV1 = 26;
        int defaultV2 = 6;
        int v1 = defaultV1, v2 = defaultV2;
        if (parameters != null && !parameters.isEmpty()) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        parameter.add(v1);
        parameter.add(v2);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("VR");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MAVR");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Same two-slot pattern, with defaults [12, 6] and the lines PSY and MAPSY.
     */
    public static KDJ getDefaultPSY(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV1 = 12;
        int defaultV2 = 6;
        int v1 = defaultV1, v2 = defaultV2;
        if (parameters != null && !parameters.isEmpty()) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        parameter.add(v1);
        parameter.add(v2);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("PSY");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MAPSY");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Two parameters defaulting to [14, 6], feeding four visible lines: PDI, MDI, ADX and ADXR.
     * The fourth line takes chart_ma4.
     */
    public static KDJ getDefaultDMI(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV1 = 14;
        int defaultV2 = 6;
        int v1 = defaultV1, v2 = defaultV2;
        if (parameters != null && !parameters.isEmpty()) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        parameter.add(v1);
        parameter.add(v2);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("PDI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MDI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("ADX");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("ADXR");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma4));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Same two-slot pattern, with defaults [12, 6] and the lines ROC and MAROC.
     */
    public static KDJ getDefaultROC(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV1 = 12;
        int defaultV2 = 6;
        int v1 = defaultV1, v2 = defaultV2;
        if (parameters != null && !parameters.isEmpty()) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        parameter.add(v1);
        parameter.add(v2);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("ROC");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MAROC");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Single parameter, 20 when absent or unparsable. One visible CCI line.
     */
    public static KDJ getDefaultCCI(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int v = 20;
        if (parameters != null && !parameters.isEmpty()) {
            v = parseInt(parameters.get(0), 20);
        }
        parameter.add(v);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("CCI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }


    /**
     * Single parameter, 72 when absent or unparsable. One visible SMI line.
     */
    public static KDJ getDefaultSMI(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int v = 72;
        if (parameters != null && !parameters.isEmpty()) {
            v = parseInt(parameters.get(0), 72);
        }
        parameter.add(v);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("SMI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }


    /**
     * Single parameter, defaulting to 14. The try/catch around Integer.parseInt means null, blank
     * or bad text also yields 14.
     */
    public static KDJ getDefaultMFI(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int defaultV = 14;
        int v = defaultV;
        if (parameters != null && !parameters.isEmpty()) {
            try {
                v = Integer.parseInt(parameters.get(0));
            } catch (Exception e) {
                v = defaultV;
            }
        }
        parameter.add(v);

        model.setParameters(parameter);

        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("MFI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);

        model.setLines(lines);
        return model;
    }

    /**
     * Single parameter, 14 when absent or unparsable. The ATR and MTR lines share that one period
     * value.
     */
    public static KDJ getDefaultATR(Context mContext, List<String> parameters) {
        KDJ model = new KDJ();
        List<Integer> parameter = new ArrayList<>();
        int v = 14;
        if (parameters != null && !parameters.isEmpty()) {
            v = parseInt(parameters.get(0), 14);
        }
        parameter.add(v);
        model.setParameters(parameter);
        List<KDJ.Line> lines = new ArrayList<>();
        KDJ.Line line = new KDJ.Line();
        line.setName("ATR");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new KDJ.Line();
        line.setName("MTR");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Unlike most factories, the RSI model has no model-level parameter list. Each of its three
     * lines carries its own period. Each period is 0 when absent or unparsable.
     */
    public static RSI getDefaultRSI(Context mContext, List<String> parameters) {
        RSI model = new RSI();
        List<RSI.Line> lines = new ArrayList<>();
        int rsi1 = 0, rsi2 = 0, rsi3 = 0;
        if (parameters != null && !parameters.isEmpty()) {
            rsi1 = parseInt(parameters.get(0), 0);
        }
        if (parameters != null && parameters.size() > 1) {
            rsi2 = parseInt(parameters.get(1), 0);
        }
        if (parameters != null && parameters.size() > 2) {
            rsi3 = parseInt(parameters.get(2), 0);
        }
        RSI.Line line = new RSI.Line();
        line.setName("RSI1");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        // A line is visible only when its period is non-zero. For example, ["6","12"] shows RSI1=6
        // and RSI2=12 and hides RSI3=0. A null list hides all three.
        line.setShow(rsi1 != 0);
        line.setParameters(rsi1);
        lines.add(line);
        line = new RSI.Line();
        line.setName("RSI2");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(rsi2 != 0);
        line.setParameters(rsi2);
        lines.add(line);
        line = new RSI.Line();
        line.setName("RSI3");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(rsi3 != 0);
        line.setParameters(rsi3);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Keeps four periods (rsi, stoch, k, d), defaulting to [14, 14, 3, 3]. Each slot falls back to
     * its own default when absent or unparsable.
     */
    public static StochRSI getDefaultStochRSI(Context mContext, List<String> parameters) {
        StochRSI model = new StochRSI();
        List<StochRSI.Period> periods = new ArrayList<>();
        int defaultV1 = 14;
        int defaultV2 = 14;
        int defaultV3 = 3;
        int defaultV4 = 3;
        int rsi = defaultV1, stoch = defaultV2, k = defaultV3, d = defaultV4;
        if (parameters != null && !parameters.isEmpty()) {
            rsi = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            stoch = parseInt(parameters.get(1), defaultV2);
        }
        if (parameters != null && parameters.size() > 2) {
            k = parseInt(parameters.get(2), defaultV3);
        }
        if (parameters != null && parameters.size() > 3) {
            d = parseInt(parameters.get(3), defaultV4);
        }
        StochRSI.Period period = new StochRSI.Period();
        // The first two period labels come from string resources, while K and D are literal. The
        // periods list stays in the order rsi, stoch, k, d.
        period.setName(mContext.getResources().getString(R.string.kline_rsi));
        period.setVale(rsi);
        periods.add(period);
        period = new StochRSI.Period();
        period.setName(mContext.getResources().getString(R.string.kline_stoch));
        period.setVale(stoch);
        periods.add(period);
        period = new StochRSI.Period();
        period.setName("K");
        period.setVale(k);
        periods.add(period);
        period = new StochRSI.Period();
        period.setName("D");
        period.setVale(d);
        periods.add(period);
        // Two visible lines, STOCHRSI and MASTOCHRSI. They carry no periods of their own; their
        // settings live in the periods list.
        List<StochRSI.Line> lines = new ArrayList<>();
        StochRSI.Line line = new StochRSI.Line();
        line.setName("STOCHRSI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        line.setShow(true);
        lines.add(line);
        line = new StochRSI.Line();
        line.setName("MASTOCHRSI");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        lines.add(line);
        model.setPeriods(periods);
        model.setLines(lines);
        return model;
    }

    /**
     * Reuses the RSI model for three BIAS lines with per-line periods, defaulting to 6, 12 and 24.
     * Absent or unparsable entries keep the default.
     */
    public static RSI getDefaultBIAS(Context mContext, List<String> parameters) {
        RSI model = new RSI();
        int defaultV1 = 6, defaultV2 = 12, defaultV3 = 24;
        int v1 = defaultV1, v2 = defaultV2, v3 = defaultV3;
        if (parameters != null && !parameters.isEmpty()) {
            v1 = parseInt(parameters.get(0), defaultV1);
        }
        if (parameters != null && parameters.size() > 1) {
            v2 = parseInt(parameters.get(1), defaultV2);
        }
        if (parameters != null && parameters.size() > 2) {
            v3 = parseInt(parameters.get(2), defaultV3);
        }
        List<RSI.Line> lines = new ArrayList<>();
        RSI.Line line = new RSI.Line();
        line.setName("BIAS1");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        // Visibility here does not depend on the value, so an explicit "0" still produces a shown
        // line with period 0. This differs from getDefaultRSI.
        line.setShow(true);
        line.setParameters(v1);
        lines.add(line);
        line = new RSI.Line();
        line.setName("BIAS2");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line.setShow(true);
        line.setParameters(v2);
        lines.add(line);
        line = new RSI.Line();
        line.setName("BIAS3");
        line.setColor(mContext.getResources().getColor(R.color.chart_ma3));
        line.setShow(true);
        line.setParameters(v3);
        lines.add(line);
        model.setLines(lines);
        return model;
    }

    /**
     * Two per-line periods, each 0 when absent or unparsable. The catch resets to 0, which is also
     * the starting value.
     */
    public static WR getDefaultWR(Context mContext, List<String> parameters) {
        WR model = new WR();
        int wr1 = 0, wr2 = 0;
        if (parameters != null && parameters.size() > 0) {
            try {
                wr1 = Integer.parseInt(parameters.get(0));
            } catch (Exception e) {
                wr1 = 0;
            }
        }
        if (parameters != null && parameters.size() > 1) {
            try {
                wr2 = Integer.parseInt(parameters.get(1));
            } catch (Exception e) {
                wr2 = 0;
            }
        }
        List<WR.Line> lines = new ArrayList<>();
        WR.Line line1 = new WR.Line();
        line1.setName("WR1");
        line1.setColor(mContext.getResources().getColor(R.color.chart_ma1));
        // As in getDefaultRSI, a zero period hides its line. ["14"] shows WR1 with period 14 and
        // hides WR2, and null hides both.
        line1.setShow(wr1 != 0);
        line1.setParameters(wr1);
        lines.add(line1);
        WR.Line line2 = new WR.Line();
        line2.setName("WR2");
        line2.setColor(mContext.getResources().getColor(R.color.chart_ma2));
        line2.setShow(wr2 != 0);
        line2.setParameters(wr2);
        lines.add(line2);
        model.setLines(lines);
        return model;
    }

}
