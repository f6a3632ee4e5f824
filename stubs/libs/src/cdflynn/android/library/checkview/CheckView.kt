// Stands in for cdflynn's CheckView: a View that draws a check mark in a circle once check() is called, and clears it on uncheck().
package cdflynn.android.library.checkview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View

class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(76, 175, 80)
    }

    /** Draws the circle and then the check stroke over 500 ms. */
    fun check() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    /** Clears the mark at once. */
    fun uncheck() {
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress == 0f) return
        val size = Math.min(width, height).toFloat()
        paint.strokeWidth = size / 12
        val cx = width / 2f
        val cy = height / 2f
        val r = size / 2 - paint.strokeWidth
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 360f * progress, false, paint)
        val mark = Path()
        mark.moveTo(cx - r * 0.45f, cy)
        mark.lineTo(cx - r * 0.1f, cy + r * 0.35f)
        mark.lineTo(cx + r * 0.5f, cy - r * 0.3f)
        val measure = PathMeasure(mark, false)
        val part = Path()
        measure.getSegment(0f, measure.length * progress, part, true)
        canvas.drawPath(part, paint)
    }
}
