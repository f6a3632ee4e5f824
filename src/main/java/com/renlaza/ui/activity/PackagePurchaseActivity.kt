package com.renlaza.ui.activity

import android.content.Intent

/**
 * Finishes after launching home so Back does not return to this purchase screen.
 */
fun PackagePurchaseActivity.openHomeActivity() {
    startActivity(Intent(this, MainActivityDrawer::class.java))
    finish()
}
