package com.ralrinia.app.Kchart.chart.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The line series of one chart panel. Each list element is a group keyed by its legend title;
 * each group maps a series name to its points, one per candle index.
 */
public class LineData {
    private List<Map<String, Map<String, List<LineEntry>>>> lineList = new ArrayList<>();

    public List<Map<String, Map<String, List<LineEntry>>>> getLineList() {
        return lineList;
    }

    public void setLineList(List<Map<String, Map<String, List<LineEntry>>>> lineList) {
        this.lineList = lineList;
    }

    /**
     * One point of a series: x is the candle index it belongs to (-1 for a point with no value
     * yet), y its value and color the colour it is drawn in. A hidden point is only listed in the
     * legend; a circle point is drawn as a circle instead of being joined to its neighbour.
     */
    public static class LineEntry {
        private final int x;
        private float y;
        private final int color;
        private boolean show = true;
        private boolean drawCircle;

        /**
         * A point drawn in the chart's neutral legend grey.
         */
        public LineEntry(int x, float y) {
            this(x, y, 0xFF979DBE);
        }

        public LineEntry(int x, float y, int color) {
            this.x = x;
            this.y = y;
            this.color = color;
        }

        public int getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public int getColor() {
            return color;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isDrawCircle() {
            return drawCircle;
        }

        public void setDrawCircle(boolean drawCircle) {
            this.drawCircle = drawCircle;
        }
    }
}
