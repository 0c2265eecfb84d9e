// Stand-in for Firebase's FirebaseInstanceIdService (the push service is not rebuilt here): starting
// the app's declared service reports a token refresh to onTokenRefresh.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseInstanceIdService : Service() {

    open fun onTokenRefresh() {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onTokenRefresh()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
