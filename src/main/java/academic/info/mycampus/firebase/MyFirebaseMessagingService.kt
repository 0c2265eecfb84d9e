/*
 * Turns incoming Firebase messages that carry a notification payload into a local
 * PUSH_NOTIFICATION broadcast plus a system notification that opens HomeActivity.
 * onMessageReceived filters each message, handleNotification sends the broadcast and builds the
 * notification, and notificationIcon supplies its small icon.
 */
package academic.info.mycampus.firebase

import academic.info.mycampus.R
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.home.HomeActivity

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Resolves to the launcher icon on every API level.
     */
    private val notificationIcon: Int
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
            return R.mipmap.ic_launcher
        }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: " + remoteMessage?.notification?.title)
        Log.d(TAG, "Notification Message Body: " + remoteMessage?.notification?.body)

        // Data-only messages, with no notification part, are only logged and otherwise dropped.
        if (remoteMessage?.notification != null) {
            handleNotification(remoteMessage)
            Log.d("Firebase", "token " + FirebaseInstanceId.getInstance().token)
        }
    }

    private fun handleNotification(remoteMessage: RemoteMessage) {
        val pushNotification = Intent(AppConstant.PUSH_NOTIFICATION)
        // The broadcast carries no extras, so receivers only learn that a message arrived, not its
        // content.
        LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService).sendBroadcast(pushNotification)

        val intent = Intent(this@MyFirebaseMessagingService, HomeActivity::class.java)
        // If HomeActivity is already in the task, these flags clear the activities above it and
        // reuse that instance instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val pendingIntent = PendingIntent.getActivity(this@MyFirebaseMessagingService, 0 /* Request code */, intent, 0)
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The app name becomes the title, the message title goes into the expanded style's summary
        // and the body is the content text; tapping opens HomeActivity and auto-cancel then
        // dismisses the notification.
        val mBuilder = NotificationCompat.Builder(this@MyFirebaseMessagingService, "MyCampus_Notif")
                .setSmallIcon(this@MyFirebaseMessagingService.notificationIcon)
                .setContentTitle(this@MyFirebaseMessagingService.getString(R.string.app_name))
                .setStyle(NotificationCompat.BigTextStyle().setSummaryText(remoteMessage.notification!!.title))
                .setContentText(remoteMessage.notification!!.body)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed ID 0 means each new message replaces the previous notification instead of
        // adding a second one.
        notificationManager.notify(0/* ID of notification */, mBuilder.build())
    }

    companion object {

        private val TAG = "FCM Service"
    }

}
