// Stands in for hendraanggrian's ExpandableRecyclerView: a RecyclerView whose rows are ExpandableItems, one open at a time.
package com.hendraanggrian.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ExpandableRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    /** Binds each row's ExpandableItem: only the last opened row stays open. */
    abstract class Adapter<VH : RecyclerView.ViewHolder>(private val layoutManager: LinearLayoutManager) :
        RecyclerView.Adapter<VH>() {
        private var openPosition = -1

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = findItem(holder.itemView) ?: return
            if (position == openPosition) item.show() else item.hide()
            item.onToggle = { opened ->
                val pos = holder.bindingAdapterPosition
                if (opened) {
                    if (openPosition != pos) layoutManager.findViewByPosition(openPosition)?.let { findItem(it)?.hide() }
                    openPosition = pos
                } else if (openPosition == pos) {
                    openPosition = -1
                }
            }
        }

        private fun findItem(view: View): ExpandableItem? {
            if (view is ExpandableItem) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) findItem(view.getChildAt(i))?.let { return it }
            return null
        }
    }
}
