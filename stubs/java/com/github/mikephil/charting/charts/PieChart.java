/*
 * Stand-in for MPAndroidChart's PieChart (served from jitpack only, not from a registry here): a
 * plain view that keeps its data and draws each entry as a slice in the data set's colours, its
 * formatted value inside and its x label beside it. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private PieData data;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored in this stub, which draws full slices with no hole. The real PieChart draws a centre
     * hole sized by this percent of the radius.
     */
    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /**
     * Ignored here, while the real chart draws its description text.
     */
    public void setDescription(String description) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, this stub draws nothing, while the real chart shows a no-data message.
        if (data == null) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360;
            paint.setColor(colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            paint.setColor(data.getValueTextColor());
            ValueFormatter formatter = data.getDataSet().getValueFormatter();
            String value = formatter == null ? String.valueOf(entries.get(i).getVal())
                    : formatter.getFormattedValue(entries.get(i).getVal(), entries.get(i), 0, viewPortHandler);
            canvas.drawText(value, cx + (float) Math.cos(mid) * radius / 2, cy + (float) Math.sin(mid) * radius / 2, paint);
            int x = entries.get(i).getXIndex();
            if (drawSliceText && x < data.getXVals().size()) {
                String label = data.getXVals().get(x);
                float tx = cx + (float) Math.cos(mid) * radius * 1.25f;
                float ty = cy + (float) Math.sin(mid) * radius * 1.25f;
                canvas.drawText(label, tx - (Math.cos(mid) < 0 ? paint.measureText(label) : 0), ty, paint);
            }
            start += sweep;
        }
    }
}
