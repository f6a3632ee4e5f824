// Stands in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data

import android.graphics.Color

class LineDataSet(val entries: List<Entry>, val label: String) {
    var lineWidth = 1f
    var color = Color.rgb(140, 234, 255)
    var fillColor = Color.rgb(140, 234, 255)
    var valuesDrawn = true
    var filled = false

    fun setDrawValues(enabled: Boolean) {
        valuesDrawn = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        filled = enabled
    }
}
