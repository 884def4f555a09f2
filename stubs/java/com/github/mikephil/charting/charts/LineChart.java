// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: each data set of its {@link LineData} is drawn as a line in its colour with a
 * circle on every point, over a left (and optionally right) y axis and an x axis whose labels
 * come from the axis formatter. All data sets share one y scale. When the visible x range is
 * limited, the chart shows that window of x values and scrolls sideways by dragging; a tap
 * selects the nearest point and tells the {@link OnChartValueSelectedListener}.
 */
public class LineChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    /** Largest distance, in dp, between a tap and the point it selects. */
    private static final float MAX_HIGHLIGHT_DISTANCE_DP = 500f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();

    private LineData data;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    /** Widest x range shown at once; larger data scrolls. */
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** The x value at the left edge of the plot area. */
    private float viewLeft;

    private final float density;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Layout of the last prepare() call.
    private final RectF content = new RectF();
    private float dataXMin;
    private float dataXMax;
    private float axisXMin;
    private float axisXMax;
    private float yMin;
    private float yMax;
    private float xLabelStep;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(10f * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setAlpha(90);
        gridPaint.setStrokeWidth(density);
        axisLinePaint.setStyle(Paint.Style.STROKE);
        axisLinePaint.setColor(Color.GRAY);
        axisLinePaint.setStrokeWidth(density);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        // Only taps and sideways drags become chart actions here; MPAndroidChart by default also
        // zooms on pinch and double tap, which this stub never does.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return hasEntries();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!hasEntries()) {
                    return false;
                }
                selectNearest(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag moves the view only while the finger moves; MPAndroidChart by default
                // keeps the chart gliding after a fling (drag deceleration), which this stub does
                // not.
                return scrollBy(distanceX);
            }
        });
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Shows new data from its first x value, with no point selected.
     */
    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        this.viewLeft = -Float.MAX_VALUE;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Shows at most this many x units at once; the rest is reached by dragging sideways.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Scrolls so that xValue is at the left edge, as far as the data allows. The y axis always
     * shows its whole range, so yValue and axis change nothing.
     */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // In MPAndroidChart this call also centres the viewport vertically on yValue of the given
        // axis; here only the x position is used.
        this.viewLeft = xValue;
        invalidate();
    }

    // ---------------------------------------------------------------- ranges and layout

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set != null && !set.getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float visibleWidth() {
        float range = axisXMax - axisXMin;
        if (visibleXRangeMaximum > 0f && visibleXRangeMaximum < range) {
            return visibleXRangeMaximum;
        }
        return range;
    }

    /**
     * Works out the axis ranges, the label step and the plot area for the current data and size.
     * Only called while there are entries.
     */
    private void prepare() {
        float xmin = Float.MAX_VALUE;
        float xmax = -Float.MAX_VALUE;
        float ymin = Float.MAX_VALUE;
        float ymax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            for (Entry e : set.getValues()) {
                xmin = Math.min(xmin, e.getX());
                xmax = Math.max(xmax, e.getX());
                ymin = Math.min(ymin, e.getY());
                ymax = Math.max(ymax, e.getY());
            }
        }
        dataXMin = xmin;
        dataXMax = xmax;
        axisXMin = xmin;
        axisXMax = xmax;
        if (axisXMax - axisXMin == 0f) {
            axisXMin -= 1f;
            axisXMax += 1f;
        }

        // Only a custom minimum on the left axis is read here; MPAndroidChart also honours a
        // maximum set with setAxisMaximum, which this stub never applies.
        boolean customMin = axisLeft.isAxisMinCustom();
        float min = customMin ? axisLeft.getAxisMinimum() : ymin;
        float max = ymax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            if (!customMin) {
                min -= 1f;
            }
            range = Math.abs(max - min);
        }
        if (!customMin) {
            min -= range * 0.1f;
        }
        max += range * 0.1f;
        if (max <= min) {
            max = min + 1f;
        }
        yMin = min;
        yMax = max;

        float width = visibleWidth();
        if (viewLeft < axisXMin) {
            viewLeft = axisXMin;
        }
        if (viewLeft > axisXMax - width) {
            viewLeft = axisXMax - width;
        }
        xLabelStep = niceStep(width / xAxis.getLabelCount());
        if (xAxis.isGranularityEnabled() && xLabelStep < xAxis.getGranularity()) {
            xLabelStep = xAxis.getGranularity();
        }

        float gap = 4f * density;
        labelPaint.setTextSize(10f * density);
        float textHeight = textHeight(labelPaint);
        float yLabelWidth = 0f;
        for (float v : yLabelValues()) {
            yLabelWidth = Math.max(yLabelWidth, labelPaint.measureText(formatNumber(v, yLabelInterval())));
        }
        float xLabelExtent = 0f;
        if (xAxis.isEnabled()) {
            for (float v : xLabelPositions()) {
                xLabelExtent = Math.max(xLabelExtent, rotatedHeight(xLabel(v)));
            }
        }
        float left = getPaddingLeft() + gap + (axisLeft.isEnabled() ? yLabelWidth + gap : 0f);
        float right = getWidth() - getPaddingRight() - gap - (axisRight.isEnabled() ? yLabelWidth + gap : 0f);
        float top = getPaddingTop() + gap + textHeight / 2f;
        float bottom = getHeight() - getPaddingBottom() - gap - textHeight / 2f;
        if (xAxis.isEnabled() && xLabelExtent > 0f) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += xLabelExtent + gap;
            } else {
                bottom -= xLabelExtent + gap;
            }
        }
        if (legend.isEnabled()) {
            bottom -= textHeight + gap;
        }
        content.set(left, top, right, bottom);
    }

    private float px(float x) {
        return content.left + (x - viewLeft) / visibleWidth() * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** A step of 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float yLabelInterval() {
        int count = axisLeft.getLabelCount();
        if (axisLeft.isForceLabelsEnabled()) {
            return (yMax - yMin) / (count - 1);
        }
        return niceStep((yMax - yMin) / count);
    }

    private List<Float> yLabelValues() {
        List<Float> values = new ArrayList<Float>();
        float interval = yLabelInterval();
        if (axisLeft.isForceLabelsEnabled()) {
            for (int i = 0; i < axisLeft.getLabelCount(); i++) {
                values.add(yMin + interval * i);
            }
        } else {
            double first = Math.ceil(yMin / interval) * interval;
            for (int i = 0; i < 100 && first + i * interval <= yMax + interval * 1e-3; i++) {
                values.add((float) (first + i * interval));
            }
        }
        return values;
    }

    /**
     * Label positions over the whole data range (never outside it, so a formatter that indexes
     * a list by x is only asked for x values the data has).
     */
    private List<Float> xLabelPositions() {
        List<Float> positions = new ArrayList<Float>();
        double first = Math.ceil(dataXMin / xLabelStep) * xLabelStep;
        for (int i = 0; i < 1000 && first + i * xLabelStep <= dataXMax + xLabelStep * 1e-3; i++) {
            positions.add((float) (first + i * xLabelStep));
        }
        return positions;
    }

    private String xLabel(float value) {
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        if (formatter != null) {
            String label = formatter.getFormattedValue(value, xAxis);
            return label != null ? label : "";
        }
        return formatNumber(value, xLabelStep);
    }

    /** The value with as many decimals as the step between labels needs (at most 4). */
    private static String formatNumber(float value, float step) {
        int decimals = 0;
        if (step > 0f && !Float.isInfinite(step)) {
            decimals = Math.max(0, (int) Math.ceil(-Math.log10(step)));
            if (decimals == 0 && Math.abs(step - Math.round(step)) > 1e-4f) {
                decimals = 1;
            }
        }
        decimals = Math.min(decimals, 4);
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** Height the x label takes once turned by the label rotation angle. */
    private float rotatedHeight(String label) {
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float w = labelPaint.measureText(label);
        float h = textHeight(labelPaint);
        return (float) (Math.abs(w * Math.sin(angle)) + Math.abs(h * Math.cos(angle)));
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            labelPaint.setColor(Color.rgb(247, 189, 51));
            labelPaint.setTextSize(12f * density);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, labelPaint);
            labelPaint.setTextSize(10f * density);
            return;
        }
        prepare();
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        drawYAxes(canvas);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(content);
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) != null) {
                drawDataSet(canvas, sets.get(i));
            }
        }
        drawHighlight(canvas);
        canvas.restore();

        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void drawYAxes(Canvas canvas) {
        float gap = 4f * density;
        float interval = yLabelInterval();
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (float v : yLabelValues()) {
            float y = py(v);
            if (y < content.top - 1f || y > content.bottom + 1f) {
                continue;
            }
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            String label = formatNumber(v, interval);
            if (axisLeft.isEnabled()) {
                labelPaint.setColor(axisLeft.getTextColor());
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, content.left - gap, y + baselineShift, labelPaint);
            }
            if (axisRight.isEnabled()) {
                labelPaint.setColor(axisRight.getTextColor());
                labelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, content.right + gap, y + baselineShift, labelPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisLinePaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, axisLinePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float gap = 4f * density;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? content.top : content.bottom;
        canvas.drawLine(content.left, axisY, content.right, axisY, axisLinePaint);

        float right = viewLeft + visibleWidth();
        float tolerance = visibleWidth() * 1e-3f;
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : xLabelPositions()) {
            if (v < viewLeft - tolerance || v > right + tolerance) {
                continue;
            }
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
            String label = xLabel(v);
            float half = rotatedHeight(label) / 2f;
            float centerY = top ? content.top - gap - half : content.bottom + gap + half;
            canvas.save();
            canvas.translate(x, centerY);
            canvas.rotate(xAxis.getLabelRotationAngle());
            canvas.drawText(label, 0f, -(fm.ascent + fm.descent) / 2f, labelPaint);
            canvas.restore();
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        if (values.size() > 1) {
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                float x = px(values.get(i).getX());
                float y = py(values.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }

        float radius = set.getCircleRadius() * density;
        float holeRadius = set.getCircleHoleRadius() * density;
        boolean drawValues = set.getValueTextSize() > 0f;
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize() * density);
        for (Entry e : values) {
            float x = px(e.getX());
            float y = py(e.getY());
            if (x < content.left - radius || x > content.right + radius) {
                continue;
            }
            if (radius > 0f) {
                circlePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, circlePaint);
                if (set.isDrawCircleHoleEnabled() && holeRadius > 0f && holeRadius < radius) {
                    // The hole is always white here; MPAndroidChart uses the data set's circle
                    // hole colour, which only defaults to white.
                    circlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, holeRadius, circlePaint);
                }
            }
            if (drawValues) {
                canvas.drawText(formatNumber(e.getY(), 0.1f), x, y - radius - 2f * density, valuePaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        highlightPaint.setColor(set.getHighLightColor());
        float x = px(highlight.getX());
        float y = py(highlight.getY());
        canvas.drawLine(x, content.top, x, content.bottom, highlightPaint);
        canvas.drawLine(content.left, y, content.right, y, highlightPaint);
    }

    private void drawLegend(Canvas canvas) {
        float gap = 4f * density;
        float box = 8f * density;
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float centerY = getHeight() - getPaddingBottom() - gap - textHeight(labelPaint) / 2f;
        float x = content.left;
        labelPaint.setColor(legend.getTextColor());
        labelPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            circlePaint.setColor(set.getColor());
            canvas.drawRect(x, centerY - box / 2f, x + box, centerY + box / 2f, circlePaint);
            x += box + gap;
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), x, centerY - (fm.ascent + fm.descent) / 2f, labelPaint);
                x += labelPaint.measureText(set.getLabel());
            }
            x += 3f * gap;
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private boolean scrollBy(float distanceX) {
        if (!hasEntries()) {
            return false;
        }
        prepare();
        float width = visibleWidth();
        if (width >= axisXMax - axisXMin || content.width() <= 0f) {
            return false;
        }
        viewLeft += distanceX / content.width() * width;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    /**
     * Selects the point nearest to the tap; tapping the selected point again, or far from any
     * point, clears the selection.
     */
    private void selectNearest(float touchX, float touchY) {
        prepare();
        Entry best = null;
        int bestSet = -1;
        double bestDistance = MAX_HIGHLIGHT_DISTANCE_DP * density;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) == null) {
                continue;
            }
            for (Entry e : sets.get(i).getValues()) {
                float x = px(e.getX());
                if (x < content.left - 1f || x > content.right + 1f) {
                    continue;
                }
                double distance = Math.hypot(x - touchX, py(e.getY()) - touchY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = i;
                }
            }
        }
        Highlight selected = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        if (selected == null || selected.equalTo(highlight)) {
            highlight = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = selected;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onValueSelected(best, selected);
            }
        }
    }
}
