// Stands in for MPAndroidChart's XAxis, YAxis and Description: settings a LineChart draws with.
package com.github.mikephil.charting.components

open class AxisBase {
    var isEnabled = true
    var gridEnabled = true
    /** NaN lets the chart take the largest value of its data. */
    var axisMaximum = Float.NaN

    fun setDrawGridLines(enabled: Boolean) {
        gridEnabled = enabled
    }
}

class XAxis : AxisBase()

class YAxis : AxisBase()

class Description {
    @set:JvmName("setTextValue")
    var text = "Description Label"

    fun setText(text: String) {
        this.text = text
    }
}
