// Stand-in for Firebase's RemoteMessage (the push service is not rebuilt here): a message whose
// notification part is read from the "title" and "body" extras.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(extras: Bundle) {

    class Notification(val title: String?, val body: String?)

    /** Null for a data-only message, one with neither a title nor a body. */
    val notification: Notification? =
            if (extras.containsKey("title") || extras.containsKey("body")) {
                Notification(extras.getString("title"), extras.getString("body"))
            } else {
                null
            }
}
