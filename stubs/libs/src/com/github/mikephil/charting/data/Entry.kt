// Stands in for MPAndroidChart's Entry: one point of a chart data set.
package com.github.mikephil.charting.data

class Entry(var x: Float, var y: Float)
