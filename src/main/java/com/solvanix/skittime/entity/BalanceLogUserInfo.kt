/*
 * Identity fields of the user embedded in each BalanceLog entry.
 */
package com.solvanix.skittime.entity

class BalanceLogUserInfo {
    var userId: String? = ""
    var displayName: String? = ""
    var fireBaseUid: String? = ""
}
