/*
 * Tests the two Firebase services by starting them through Robolectric's service controller. A
 * message with a title and body becomes one notification that opens HomeActivity, plus one local
 * broadcast; a message without them adds neither. The helper received registers a
 * LocalBroadcastManager receiver before a service runs, so every later matching broadcast lands in
 * the returned list. The token service must broadcast the current FirebaseInstanceId token.
 */
package academic.info.mycampus

import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.firebase.FirebaseIDService
import academic.info.mycampus.firebase.MyFirebaseMessagingService
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The receiver fills the returned list, so its size is checked only after the service has run.
     */
    private fun received(action: String): MutableList<Intent> {
        val got = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent)
            }
        }, IntentFilter(action))
        return got
    }

    /**
     * Creates the messaging service and starts it with the given extras, flags 0 and start id 1.
     */
    private fun push(extras: Intent) =
            Robolectric.buildService(MyFirebaseMessagingService::class.java, extras).create().startCommand(0, 1)

    @Test
    fun aMessageBecomesANotificationThatOpensHome() {
        val pushes = received(AppConstant.PUSH_NOTIFICATION)
        push(Intent().putExtra("title", "Info BAAK").putExtra("body", "Jadwal UAS sudah terbit"))

        // The shadow of the system NotificationManager keeps every notification posted in this
        // test.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        val notification = notifications[0]
        assertEquals("Jadwal UAS sudah terbit", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The title ends up as the summary text, and the body as the main text.
        assertEquals("Info BAAK", notification.extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT).toString())
        // contentIntent is a PendingIntent; its shadow keeps the intent it wraps, which names
        // HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        assertEquals(1, pushes.size)

        // a message without a notification part only goes to the log
        push(Intent().putExtra("data", "x"))
        // Still one notification and one broadcast, so the data-only message added neither.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertEquals(1, pushes.size)
    }

    @Test
    fun aNewTokenIsBroadcast() {
        val registrations = received(AppConstant.REGISTRATION_COMPLETE)
        Robolectric.buildService(FirebaseIDService::class.java, Intent()).create().startCommand(0, 1)
        assertEquals(1, registrations.size)
        // The broadcast carries, under the "token" extra, the same token FirebaseInstanceId
        // returns.
        assertEquals(FirebaseInstanceId.getInstance().token, registrations[0].getStringExtra("token"))
    }
}
