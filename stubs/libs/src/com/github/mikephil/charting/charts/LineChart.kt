// Stands in for MPAndroidChart's LineChart: a View that draws the lines of its LineData over axes.
package com.github.mikephil.charting.charts

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

/**
 * Draws its LineData as straight lines over grid lines and value labels, scaled so that the
 * smallest and largest x and y of all non-empty sets fill the area inside fixed margins, and shows
 * the no-data text when no set has entries. Unlike the library chart, it draws no legend and puts
 * the x labels below the plot, where the library's default axis position is the top.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    @get:JvmName("axisLeftValue")
    val axisLeft = YAxis()
    val axisRight = YAxis()
    @get:JvmName("xAxisValue")
    val xAxis = XAxis()
    val description = Description()
    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    private var noDataText = "No chart data available."
    /**
     * Stored but never read here, so touch and pinch settings change nothing, whereas the library
     * chart uses them to allow dragging, zooming and highlighting by touch.
     */
    private var touchEnabled = true
    private var pinchZoom = false
    private var phaseX = 1f
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getAxisLeft() = axisLeft

    fun getXAxis() = xAxis

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    fun setNoDataText(text: String) {
        noDataText = text
        invalidate()
    }

    /** Reveals the points from left to right over durationMillis. */
    fun animateX(durationMillis: Int, easing: TimeInterpolator) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = durationMillis.toLong()
        animator.interpolator = easing
        animator.addUpdateListener {
            phaseX = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets.orEmpty().filter { it.entries.isNotEmpty() }
        paint.textSize = 10 * density
        paint.style = Paint.Style.FILL
        paint.color = Color.DKGRAY
        if (sets.isEmpty()) {
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        val all = sets.flatMap { it.entries }
        val xMin = all.minOf { it.x }
        val xMax = if (xAxis.axisMaximum.isNaN()) all.maxOf { it.x } else xAxis.axisMaximum
        var yMin = all.minOf { it.y }
        var yMax = all.maxOf { it.y }
        if (yMax == yMin) { yMin -= 1f; yMax += 1f }
        val left = if (axisLeft.isEnabled) 40 * density else 10 * density
        val right = width - if (axisRight.isEnabled) 40 * density else 10 * density
        val top = 16 * density
        val bottom = height - 20 * density
        fun px(x: Float) = left + (x - xMin) / (if (xMax > xMin) xMax - xMin else 1f) * (right - left)
        fun py(y: Float) = bottom - (y - yMin) / (yMax - yMin) * (bottom - top)

        paint.strokeWidth = density
        for (i in 0..4) {
            val value = yMin + (yMax - yMin) * i / 4
            val y = py(value)
            paint.color = Color.LTGRAY
            if (axisLeft.gridEnabled) canvas.drawLine(left, y, right, y, paint)
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.RIGHT
            if (axisLeft.isEnabled) canvas.drawText("%.1f".format(value), left - 4 * density, y, paint)
            paint.textAlign = Paint.Align.LEFT
            if (axisRight.isEnabled) canvas.drawText("%.1f".format(value), right + 4 * density, y, paint)
        }
        val step = maxOf(1f, Math.ceil(((xMax - xMin) / 4).toDouble()).toFloat())
        var xValue = xMin
        while (xValue <= xMax) {
            paint.color = Color.LTGRAY
            if (xAxis.gridEnabled) canvas.drawLine(px(xValue), top, px(xValue), bottom, paint)
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.CENTER
            if (xAxis.isEnabled) canvas.drawText("%.0f".format(xValue), px(xValue), bottom + 12 * density, paint)
            xValue += step
        }

        for (set in sets) {
            val shown = set.entries.take(maxOf(1, Math.ceil((set.entries.size * phaseX).toDouble()).toInt()))
            val line = Path()
            shown.forEachIndexed { i, e -> if (i == 0) line.moveTo(px(e.x), py(e.y)) else line.lineTo(px(e.x), py(e.y)) }
            if (set.filled) {
                val fill = Path(line)
                fill.lineTo(px(shown.last().x), bottom)
                fill.lineTo(px(shown.first().x), bottom)
                fill.close()
                paint.style = Paint.Style.FILL
                paint.color = set.fillColor
                paint.alpha = 85
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * density
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.CENTER
            if (set.valuesDrawn) shown.forEach { canvas.drawText("%.1f".format(it.y), px(it.x), py(it.y) - 4 * density, paint) }
        }
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(description.text, width - 4 * density, height - 4 * density, paint)
    }
}
