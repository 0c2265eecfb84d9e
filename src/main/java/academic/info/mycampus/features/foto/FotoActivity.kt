/*
 * Shows one remote photo in a zoomable view, with a name as the toolbar title. The companion
 * builds the launching Intent with the URL and name as extras. onCreate reads the same two keys
 * back, sets up the toolbar and loads the image with Glide.
 */
package academic.info.mycampus.features.foto

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jsibbold.zoomage.ZoomageView

class FotoActivity : BaseActivity() {

    companion object {
        /**
         * This only builds and returns the Intent, and the caller must pass it to startActivity.
         * The extra keys here must match the keys read in onCreate.
         */
        fun start(context: Context, foto: String, nama: String) = Intent(context, FotoActivity::class.java).apply {
            putExtra("url_foto", foto)
            putExtra("nama_foto", nama)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_foto)

        val toolbarFoto = findViewById<View>(R.id.toolbarFoto)
        // The toolbar sits inside an included layout, so it is looked up within that container
        // rather than from the activity root.
        val toolbar: Toolbar = toolbarFoto.findViewById(R.id.toolbar)
        setToolbar(toolbar)
        setDisplayHome(true)

        val url = intent.getStringExtra("url_foto")
        val nama = intent.getStringExtra("nama_foto")

        setToolbarTitle(nama)

        // One drawable serves both as the placeholder while loading and as the image shown when
        // the load fails.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions()
                        .error(R.drawable.err_staffsite)
                        .placeholder(R.drawable.err_staffsite))
                .into(findViewById<ZoomageView>(R.id.ivProfile))

    }
}
