// Stands in for gelitenight's WaveView: a circle filled with water up to a level, its surface drawn as a moving wave.
package com.gelitenight.waveview.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** waterLevelRatio, amplitudeRatio and waveShiftRatio are plain float properties, so ObjectAnimator can animate them by name. */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var waterLevelRatio = 0.5f
        set(value) { field = value; invalidate() }
    var amplitudeRatio = 0.05f
        set(value) { field = value; invalidate() }
    var waveShiftRatio = 0f
        set(value) { field = value; invalidate() }
    var isShowWave = false
        set(value) { field = value; invalidate() }

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setBorder(width: Int, color: Int) {
        borderPaint.strokeWidth = width.toFloat()
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = Math.min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        if (isShowWave) {
            canvas.save()
            val circle = Path()
            circle.addCircle(cx, cy, r - borderPaint.strokeWidth, Path.Direction.CW)
            canvas.clipPath(circle)
            // Both wave colors are fixed semi-transparent blues here, the back wave offset by a
            // quarter wavelength; gelitenight's WaveView instead lets the caller set both colors
            // through setWaveColor.
            drawWave(canvas, 0.25f, Color.argb(90, 59, 126, 200))
            drawWave(canvas, 0f, Color.argb(150, 59, 126, 200))
            canvas.restore()
        }
        if (borderPaint.strokeWidth > 0) canvas.drawCircle(cx, cy, r - borderPaint.strokeWidth / 2, borderPaint)
    }

    private fun drawWave(canvas: Canvas, phase: Float, color: Int) {
        val level = height * (1 - waterLevelRatio)
        val amplitude = height * amplitudeRatio
        val path = Path()
        path.moveTo(0f, height.toFloat())
        for (x in 0..width) {
            val angle = 2 * Math.PI * (x.toFloat() / width + waveShiftRatio + phase)
            path.lineTo(x.toFloat(), level + amplitude * Math.sin(angle).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        wavePaint.color = color
        canvas.drawPath(path, wavePaint)
    }
}
