/*
 * Firestore document shape for one balance change, written to the BalanceLog collection under the
 * name in BALANCE_LOG.
 */
package com.solvanix.skittime.entity

import com.google.firebase.firestore.FieldValue

class BalanceLog {
    companion object {
        const val BALANCE_LOG = "BalanceLog"
    }

    var createdAt: FieldValue? = null
    var user: BalanceLogUserInfo? = null
    var amount: Int? = 0
    var remark: String? = ""
    var balance: Int? = 0
}
