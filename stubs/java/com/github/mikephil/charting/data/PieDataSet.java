/*
 * Stand-in for MPAndroidChart's PieDataSet (see charts.PieChart here): the entries and their
 * colours; the value-line settings only shape the real library's drawing and are not kept.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<Entry> entries;
    private List<Integer> colors = new ArrayList<Integer>();
    private ValueFormatter valueFormatter;

    /**
     * This stub drops the label, while the real data set keeps it for the legend.
     */
    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setSliceSpace(float space) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueLineColor(int color) {
    }

    public void setXValuePosition(ValuePosition position) {
    }
}
