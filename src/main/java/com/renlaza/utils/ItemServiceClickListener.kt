/*
 * Callback that passes the clicked Essential object itself to its implementer.
 */
package com.renlaza.utils

import com.renlaza.model.essential.Essential

interface ItemServiceClickListener {
    fun onItemClick(obj: Essential)
}
