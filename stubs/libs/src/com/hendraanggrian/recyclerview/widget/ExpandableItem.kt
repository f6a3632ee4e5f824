// Stands in for hendraanggrian's ExpandableItem: a header row whose tap shows or hides a content row.
package com.hendraanggrian.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

/** Inflates the layouts named by app:layoutHeader and app:layoutContent; the content starts hidden. */
class ExpandableItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val headerLayout: View = LayoutInflater.from(context).inflate(layoutAttr(attrs, "layoutHeader"), this, false)
    val contentLayout: View = LayoutInflater.from(context).inflate(layoutAttr(attrs, "layoutContent"), this, false)
    /** Told whether the content is open after each tap on the header. */
    var onToggle: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(headerLayout)
        addView(contentLayout)
        contentLayout.visibility = View.GONE
        headerLayout.setOnClickListener {
            if (isOpened()) hide() else show()
            onToggle?.invoke(isOpened())
        }
    }

    fun isOpened() = contentLayout.visibility == View.VISIBLE

    fun show() {
        contentLayout.visibility = View.VISIBLE
    }

    fun hide() {
        contentLayout.visibility = View.GONE
    }

    private fun layoutAttr(attrs: AttributeSet?, name: String): Int {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(resources.getIdentifier(name, "attr", context.packageName)))
        val id = a.getResourceId(0, 0)
        a.recycle()
        require(id != 0) { "app:$name is required" }
        return id
    }
}
