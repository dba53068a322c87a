/*
 * Converts a remote ISObject into a UserInfo by reading fields under fixed keys; a record with a
 * null or empty objectId yields null instead of a user.
 */
package com.ss.berris.profile

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.ISObject

class UserMapper {
    companion object Factory {
        fun toUserInfo(obj: ISObject): UserInfo? {
            val id = obj.objectId
            if (id.isNullOrEmpty()) {
                return null
            }
            return UserInfo(obj.objectId, obj.getString("platformId"),
                    obj.getString("email"),
                    obj.getString("name"), obj.getString("profile"), obj.getInt("contributions"),
                    obj.getInt("collections"),
                    obj.getString("points"),
                    obj.getString("invitationCode"), obj.getString("language")).apply {
                // Keys differ from property names here: phone fills phoneNumber and isVIP fills
                // isVIPPremium.
                phoneNumber = obj.getString("phone")
                isVIPPremium = obj.getBoolean("isVIP")
                configs = obj.getString("configs")
                go_review = obj.getBoolean("go_review")
            }
        }
    }
}
