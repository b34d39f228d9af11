// Stand-in for MagicIndicator's ArgbEvaluatorHolder (not served): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        int a = channel(startValue >>> 24, endValue >>> 24, fraction);
        int r = channel((startValue >> 16) & 0xff, (endValue >> 16) & 0xff, fraction);
        int g = channel((startValue >> 8) & 0xff, (endValue >> 8) & 0xff, fraction);
        int b = channel(startValue & 0xff, endValue & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int start, int end, float fraction) {
        return start + (int) (fraction * (end - start));
    }
}
