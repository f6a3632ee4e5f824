/*
 * Each setter changes one of three reused Paints (ring track, progress arc, centre label) or the
 * stored percent, then calls invalidate so the next draw shows it. onDraw works out the ring's
 * bounds again on every pass from the view's current size and the stroke widths, draws the full
 * track, and then draws the progress arc over it. The label is centred inside the same oval that
 * bounds the arc.
 */
package com.renlaza.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise from the top to progress percent, with "progress%" in its centre.
 * setBackgroundColor colours the ring's track, not the view.
 */
class CircularProgress(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.BLUE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()
    private var percent = 0

    /**
     * The font is loaded from the app's assets on each call, by its path inside assets.
     */
    fun setTypeface(fontAsset: String) {
        textPaint.typeface = Typeface.createFromAsset(context.assets, fontAsset)
        invalidate()
    }

    override fun setBackgroundColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    fun setBackgroundStrokeWidth(width: Int) {
        trackPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setProgressStrokeWidth(width: Int) {
        progressPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setRoundEdge(round: Boolean) {
        progressPaint.strokeCap = if (round) Paint.Cap.ROUND else Paint.Cap.BUTT
        invalidate()
    }

    fun setShadow(shadow: Boolean) {
        if (shadow) progressPaint.setShadowLayer(4f, 0f, 2f, Color.GRAY) else progressPaint.clearShadowLayer()
        invalidate()
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
        invalidate()
    }

    fun setProgress(progress: Int) {
        percent = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the wider stroke plus 4px keeps the ring inside the view: with strokes of 10 and 6
        // the inset is 9. With no widths set it is 4.
        val inset = Math.max(trackPaint.strokeWidth, progressPaint.strokeWidth) / 2 + 4
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // The arc starts at -90°, the top, and sweeps clockwise in proportion to percent: 25 gives
        // 90°, a quarter ring.
        canvas.drawArc(oval, -90f, 360f * percent / 100, false, progressPaint)
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred on the oval's middle.
        val baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$percent%", oval.centerX(), baseline, textPaint)
    }
}
