/*
 * Shows a scrolling list of campuses and opens a map app at the chosen campus's coordinates.
 * onCreate inflates the layout and sets up the toolbar, then builds the campus list in
 * daftarKampus and hands it to insertAllKampus, which wires up a vertical RecyclerView and a click
 * listener. The click listener maps a campus's title resource id to a geo URI and passes it to
 * launchMap. launchMap fires a view intent and shows a toast if no app can handle it. The list and
 * the click branches are keyed by the same R.string.campus_* ids, so a campus added to one needs a
 * matching entry in the other.
 */
package academic.info.mycampus.features.kampus

import academic.info.mycampus.R
import academic.info.mycampus.adapter.KampusAdapter
import academic.info.mycampus.adapter.OnItemClickKampusListener
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.model.Kampus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_kampus.*

class KampusActivity : BaseActivity() {

    companion object {
        /**
         * Entry point for other screens. FLAG_ACTIVITY_NEW_TASK lets the caller pass any Context,
         * including a non-Activity one such as an application context, since Android requires that
         * flag when starting an activity from outside an Activity.
         */
        fun start(context: Context) {
            val starter = Intent(context, KampusActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first. toolbarKampus here and rvKampus in insertAllKampus
        // are Kotlin synthetic view references resolved against this content view, and reading
        // them earlier would find no views.
        setContentView(R.layout.activity_kampus)
        setToolbar(toolbarKampus.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        setToolbarTitle(getString(R.string.label_kampus))
        // The list is built and bound once per creation. Nothing here rebuilds it on later
        // lifecycle calls, so a recreated activity simply repeats this step.
        insertAllKampus(daftarKampus())
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the ad view is loaded again each time the screen returns to
        // the foreground, not just once at creation.
        loadAdMob(adView)
    }

    // Builds the fixed catalogue of 21 campuses, each from a title string id, an address string id
    // and a drawable id, in the order they are handed to the adapter. The title id doubles as the
    // key that the click handler in insertAllKampus matches on.
    private fun daftarKampus(): ArrayList<Kampus> {
        val listKampus = ArrayList<Kampus>()

        listKampus.add(
            Kampus(
                R.string.campus_a,
                R.string.address_a,
                R.drawable.a
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_b,
                R.string.address_b,
                R.drawable.b
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_c,
                R.string.address_c,
                R.drawable.c
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_d,
                R.string.address_d,
                R.drawable.d
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_e,
                R.string.address_e,
                R.drawable.e
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_f123,
                R.string.address_f123,
                R.drawable.f1f2f3
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_f4,
                R.string.address_f4,
                R.drawable.f4
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_f5,
                R.string.address_f5,
                R.drawable.f5
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_f6,
                R.string.address_f6,
                R.drawable.f6
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_g,
                R.string.address_g,
                R.drawable.g
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_h,
                R.string.address_h,
                R.drawable.h
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_i,
                R.string.address_i,
                R.drawable.i
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j1,
                R.string.address_j1,
                R.drawable.j1
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j1b,
                R.string.address_j1b,
                R.drawable.j1b
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j2,
                R.string.address_j2,
                R.drawable.j2
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j3,
                R.string.address_j3,
                R.drawable.j3
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j4,
                R.string.address_j4,
                R.drawable.j4
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j5,
                R.string.address_j5,
                R.drawable.j5
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_j6,
                R.string.address_j6,
                R.drawable.j6
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_k,
                R.string.address_k,
                R.drawable.k
            )
        )

        listKampus.add(
            Kampus(
                R.string.campus_l,
                R.string.address_l,
                R.drawable.l
            )
        )

        // Returns a fresh list on each call, which the caller passes straight to the adapter.
        return listKampus
    }

    // Wires the given list into rvKampus with a vertical LinearLayoutManager and registers the
    // click handler that turns a tapped campus into a map launch.
    private fun insertAllKampus(item: ArrayList<Kampus>) {
        // Both locals are lazy, but each is read later in this same method, so the manager and
        // adapter are created during this call rather than deferred beyond it.
        val llm by lazy { LinearLayoutManager(this@KampusActivity) }
        val adapter by lazy { KampusAdapter(this@KampusActivity, item) }

        llm.orientation = LinearLayoutManager.VERTICAL

        rvKampus.layoutManager = llm
        rvKampus.adapter = adapter
        adapter.notifyDataSetChanged()

        // Each campus opens its location in a map app
        adapter.setOnItemClickListener(object : OnItemClickKampusListener {
            // Receives the Kampus reported by the adapter and selects its geo URI by title
            // resource id. A title id with no branch falls through the when and the tap does
            // nothing, so every campus in daftarKampus needs a branch here; all 21 currently have
            // one.
            override fun onItemClick(kampus: Kampus) {
                when (kampus.stringTitleId) {
                    R.string.campus_a -> {
                        // Each URI carries the same latitude,longitude pair twice, once as the geo
                        // point and once as the q query. For campus_a, both parts hold -6.193875
                        // and 106.846584.
                        launchMap("geo:-6.193875,106.846584?q=-6.193875, 106.846584")
                    }
                    R.string.campus_b -> {
                        launchMap("geo:-6.197232,106.853241?q=-6.197232,106.853241")
                    }
                    R.string.campus_c -> {
                        launchMap("geo:-6.197076,106.851990?q=-6.197076,106.851990")
                    }
                    R.string.campus_d -> {
                        launchMap("geo:-6.368219,106.832576?q=-6.368219,106.832576")
                    }
                    R.string.campus_e -> {
                        launchMap("geo:-6.354422,106.842135?q=-6.354422,106.842135")
                    }
                    R.string.campus_f123 -> {
                        launchMap("geo:-6.345820,106.852191?q=-6.345820,106.852191")
                    }
                    R.string.campus_f4 -> {
                        launchMap("geo:-6.364599,106.859077?q=-6.364599,106.859077")
                    }
                    R.string.campus_f5 -> {
                        launchMap("geo:-6.369399,106.836788?q=-6.369399,106.836788")
                    }
                    R.string.campus_f6 -> {
                        launchMap("geo:-6.346998, 106.854010?q=-6.346998, 106.854010")
                    }
                    R.string.campus_g -> {
                        launchMap("geo:-6.354369,106.843782?q=-6.354369,106.843782")
                    }
                    R.string.campus_h -> {
                        launchMap("geo:-6.352894,106.837806?q=-6.352894,106.837806")
                    }
                    R.string.campus_i -> {
                        launchMap("geo:-6.296876,106.829713?q=-6.296876,106.829713")
                    }
                    R.string.campus_j1 -> {
                        launchMap("geo:-6.248966,106.970690?q=-6.248966,106.970690")
                    }
                    R.string.campus_j1b -> {
                        launchMap("geo:-6.248122,106.970833?q=-6.248122,106.970833")
                    }
                    R.string.campus_j2 -> {
                        launchMap("geo:-6.247080,106.975630?q=-6.247080,106.975630")
                    }
                    R.string.campus_j3 -> {
                        launchMap("geo:-6.261939,107.022210?q=-6.261939,107.022210")
                    }
                    R.string.campus_j4 -> {
                        launchMap("geo:-6.275379,106.987036?q=-6.275379,106.987036")
                    }
                    R.string.campus_j5 -> {
                        launchMap("geo:-6.213511,106.950725?q=-6.213511,106.950725")
                    }
                    R.string.campus_j6 -> {
                        launchMap("geo:-6.258764,106.959205?q=-6.258764, 106.959205")
                    }
                    R.string.campus_k -> {
                        launchMap("geo:-6.232265,106.615582?q=-6.232265,106.615582")
                    }
                    R.string.campus_l -> {
                        launchMap("geo:-6.137195,106.735499?q=-6.137195,106.735499")
                    }
                }
            }
        })
    }

    // Turns a geo URI string into an ACTION_VIEW intent, and the system picks whichever installed
    // app handles that URI.
    private fun launchMap(loc: String) {
        try {
            val maps = Uri.parse(loc)
            val mapIntent = Intent(Intent.ACTION_VIEW, maps)
            // startActivity throws ActivityNotFoundException when no app can handle the intent,
            // which is why the call sits inside the try.
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            // On that failure the user sees the exception's text as a short toast and the screen
            // stays open. No other exception type is caught here.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
