/*
 * Reacts to a refreshed Firebase instance-ID token by logging it, passing it to
 * sendRegistrationToServer and broadcasting it locally so listeners inside the app can pick it up.
 */
package academic.info.mycampus.firebase

import academic.info.mycampus.constants.AppConstant

import android.content.Context
import android.content.Intent
import android.util.Log
import android.support.v4.content.LocalBroadcastManager

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FirebaseIDService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        // Throws NullPointerException when either the instance or its token is null, so nothing is
        // logged or broadcast for a missing token.
        val refreshedToken = FirebaseInstanceId.getInstance()?.token ?: throw NullPointerException()
        Log.d(TAG, "Refreshed token: " + refreshedToken)

        sendRegistrationToServer(refreshedToken)

        // Notify UI that registration has completed
        val registrationComplete = Intent(AppConstant.REGISTRATION_COMPLETE)
        // Receivers of AppConstant.REGISTRATION_COMPLETE read the token under the "token" extra
        // key.
        registrationComplete.putExtra("token", refreshedToken)
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }

    private fun sendRegistrationToServer(refreshedToken: String?) {
        Log.e(TAG, "sendRegistrationToServer: " + refreshedToken!!)
    }

    private fun storeRegIdInPref(token: String) {
        // Writes the token under key "regId" in the private AppConstant.SHARED_PREF file; apply()
        // commits asynchronously.
        val pref = applicationContext.getSharedPreferences(AppConstant.SHARED_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("regId", token)
        editor.apply()
    }

    companion object {

        private val TAG = "FirebaseIDService"
    }
}
