// Stands in for Google sign-in (Play services' GoogleSignIn). It cannot be had here: every sign-in ends at once as
// failed with Google's "sign-in cancelled" code, and no user is ever reported.
package signin

import android.app.Activity
import android.content.Intent
import indi.shinado.piping.account.AbsLogin

class GoogleLogin : AbsLogin() {

    private var listener: OnLoginResultListener? = null

    override fun init(activity: Activity, listener: OnLoginResultListener) {
        this.listener = listener
    }

    override fun login() {
        listener?.onFailed(SIGN_IN_CANCELLED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun destroy() {
        listener = null
    }

    companion object {
        /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
        const val SIGN_IN_CANCELLED = 12501
    }
}
