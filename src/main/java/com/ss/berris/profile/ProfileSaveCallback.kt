/*
 * Handles a remote save's result by ignoring both success and failure.
 */
package com.ss.berris.profile

import indi.shinado.piping.saas.ISucceedCallback

class ProfileSaveCallback internal constructor() : ISucceedCallback {
    override fun onSucceed(message: String?) = Unit

    override fun onFail(message: String?) = Unit
}
