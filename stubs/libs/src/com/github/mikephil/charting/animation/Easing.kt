// Stands in for MPAndroidChart's Easing: timing curves for chart animations.
package com.github.mikephil.charting.animation

import android.animation.TimeInterpolator

object Easing {
    val EaseInExpo = TimeInterpolator { t -> if (t == 0f) 0f else Math.pow(2.0, 10.0 * (t - 1)).toFloat() }
}
