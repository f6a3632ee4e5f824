/*
 * Shared ViewModel supertype; it adds nothing to androidx ViewModel.
 */
package com.renlaza.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
