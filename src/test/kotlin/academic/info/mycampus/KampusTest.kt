/*
 * Checks the campus list reached from the home menu: 21 rows, the first row's name, address and
 * picture, and that tapping a row starts an ACTION_VIEW intent with a geo URI for that campus. The
 * last row, at index 20, opens its own coordinates. Finally, the toolbar's home item finishes the
 * activity.
 */
package academic.info.mycampus

import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.kampus.KampusActivity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class KampusTest {

    @Test
    fun listsTheCampusesAndOpensTheTappedOneOnAMap() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.llKampus).performClick()
        val kampus = next(home, KampusActivity::class.java)

        val list = kampus.findViewById<RecyclerView>(R.id.rvKampus)
        // 21 campuses, so valid positions run from 0 to 20.
        assertEquals(21, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals(listOf(kampus.getString(R.string.campus_a), kampus.getString(R.string.address_a)), texts(first))
        // The picture loads asynchronously, so the drawable stays null until it arrives.
        waitUntil("the campus picture") { first.findViewById<ImageView>(R.id.ivKampus).drawable != null }

        first.findViewById<android.view.View>(R.id.llKampus).performClick()
        // nextStartedActivity removes the intent it returns, so the later check reads the intent
        // from the second tap.
        val map = shadowOf(kampus).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The coordinates appear twice: once as the geo point and once as the q query.
        assertEquals("geo:-6.193875,106.846584?q=-6.193875, 106.846584", map.dataString)

        // the last campus has its own place
        val last = row(list, 20)
        assertEquals(kampus.getString(R.string.campus_l), texts(last)[0])
        last.findViewById<android.view.View>(R.id.llKampus).performClick()
        assertEquals("geo:-6.137195,106.735499?q=-6.137195,106.735499", shadowOf(kampus).nextStartedActivity.dataString)

        // the toolbar's up arrow goes back
        kampus.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(kampus.isFinishing)
    }
}
