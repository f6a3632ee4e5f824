/*
 * Callback for a button tap that passes a receiver name, an id and an amount as strings.
 */
package com.renlaza.ui.activity.TransferAmount.inteface

interface RepeatOnclickListener {
    fun buttonOnclick(recivername:String,id:String,amount:String)
}
