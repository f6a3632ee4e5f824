// Stands in for mukesh's OtpView: an EditText of app:itemCount characters that reports when all are typed.
package com.mukesh

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Draws a plain edit field capped at itemCount characters, where the library view draws one box
 * per character.
 */
class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    private val itemCount: Int
    private var listener: OnOtpCompletionListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(resources.getIdentifier("itemCount", "attr", context.packageName)))
        itemCount = a.getInt(0, 4)
        a.recycle()
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener) {
        this.listener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null && lengthAfter > 0 && text.length == itemCount) listener?.onOtpCompleted(text.toString())
    }
}
