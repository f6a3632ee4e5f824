/*
 * Holds a fixed greeting string in private MutableLiveData and exposes it to observers as
 * read-only LiveData.
 */
package com.renlaza.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
