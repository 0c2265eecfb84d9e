/*
 * Shows an academic calendar that a presenter fetches and then reports back through the View
 * callbacks below. showProgress puts in placeholder rows, insertAllData puts in the real list, and
 * the two error callbacks show an empty panel whose text retries the request when tapped. Each of
 * these callbacks stores a boolean in default shared preferences, and onPrepareOptionsMenu reads
 * it back to decide whether the save item is shown. Saving asks for storage permission where
 * needed, draws the scroll view's whole content into a bitmap, writes it as a JPEG to external
 * storage and shows the path in a dialog.
 */
package academic.info.mycampus.features.kalender

import academic.info.mycampus.R
import academic.info.mycampus.adapter.KalenderAdapter
import academic.info.mycampus.adapter.KalenderShimmerAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.base.BaseLinearLayoutManager
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.model.Kalender
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_kalender.*
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class KalenderActivity : BaseActivity(), KalenderContract.View {

    override fun setPresenter(presenter: KalenderContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Every use goes through ?., so until setPresenter has run, calls to requestKalender do
     * nothing and raise no error.
     */
    private var mPresenter: KalenderContract.Presenter? = null

    /**
     * Stays null until onPrepareOptionsMenu finds the item, so the presenter callbacks can only
     * hide or show it after that.
     */
    private var menuSave: MenuItem? = null

    /**
     * The same code is matched in onRequestPermissionsResult to route the answer back to saving.
     */
    private val requestId = 200

    /**
     * Returns false when the key was never written. Otherwise it returns whatever the most recent
     * callback stored.
     */
    private fun isCalendar() : Boolean {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(AppConstant.KEY_GETKALENDER,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kalender)

        setToolbar(toolbarKalender.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        setToolbarTitle(getString(R.string.label_kalender_akademik))

        // mPresenter is only assigned through setPresenter, so the request below is skipped unless
        // that assignment has happened by this point.
        KalenderPresenter(this)

        // Before the options menu is prepared, menuSave is still null and this does nothing.
        // Visibility is then decided in onPrepareOptionsMenu from the stored flag.
        menuSave?.isVisible = false

        mPresenter?.requestKalender()
    }

    override fun onStart() {
        super.onStart()
        loadAdMob(adView)
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rlKalender, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        // Cleared while loading, so a menu prepared at this time hides save until data arrives.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_GETKALENDER,false).apply()
        menuSave?.isVisible = false
        llLabelKalender.visibility = View.INVISIBLE

        rvKalender.visibility = View.VISIBLE
        rlEmpty.visibility = View.GONE

        // The lazy delegate builds the manager on its first read, on the next line.
        val llm by lazy { LinearLayoutManager(this@KalenderActivity) }
        rvKalender.layoutManager = llm

        // Shows shimmer placeholder rows until insertAllData or an error callback swaps this out.
        val adapter by lazy { KalenderShimmerAdapter(this@KalenderActivity) }
        rvKalender.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    override fun insertAllData(ajaran: String, input: ArrayList<Kalender>) {
        // Set to true so that any later onPrepareOptionsMenu keeps the save item visible.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_GETKALENDER,true).apply()
        menuSave?.isVisible = true
        llLabelKalender.visibility = View.VISIBLE

        rvKalender.visibility = View.VISIBLE

        val linLayoutManager by lazy { BaseLinearLayoutManager(this@KalenderActivity) }
        val kalenderAdapter by lazy { KalenderAdapter(this@KalenderActivity,input) }

        rvKalender.layoutManager = linLayoutManager
        rvKalender.adapter = kalenderAdapter

        kalenderAdapter.notifyDataSetChanged()

    }

    override fun kalender(kalender: String) {
        tvKalender.text = kalender
    }

    override fun showErrorParsing() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_GETKALENDER,false).apply()
        menuSave?.isVisible = false
        llLabelKalender.visibility = View.INVISIBLE

        rvKalender.visibility = View.GONE
        rlEmpty.visibility = View.VISIBLE

        val errorMessage = getString(R.string.error_parsing_kalender)
        showSnackbar(errorMessage)

        tvEmpty.text = errorMessage
        // Each error call replaces the previous listener, so a tap triggers only one retry.
        tvEmpty.setOnClickListener {
            onResume()
            mPresenter?.requestKalender()
        }
    }

    override fun showErrorbyCode(code: String) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_GETKALENDER,false).apply()
        menuSave?.isVisible = false
        // Unlike showErrorParsing, the label is GONE here, so it gives up its space in the layout.
        llLabelKalender.visibility = View.GONE

        rvKalender.visibility = View.GONE
        rlEmpty.visibility = View.VISIBLE

        // For code "500" the text is the error string followed by " 500".
        val errorMessage = getString(R.string.error_parsing_kalender_by_code)+" "+code
        showSnackbar(errorMessage)

        tvEmpty.text = errorMessage
        tvEmpty.setOnClickListener {
            mPresenter?.requestKalender()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Looked up again every time the menu is prepared, so the cached item always belongs to
        // the current menu.
        menuSave = menu?.findItem(R.id.action_save)
        menuSave?.isVisible = isCalendar()

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_save -> {
                askPermissionAndWriteFile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it starts the
     * system request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private fun askPermission(requestId: Int, permissionName: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(arrayOf(permissionName), requestId)
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode) {
            requestId -> {
                // An interrupted request comes back with empty arrays.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeScreenshot()
                } else {
                    Toast.makeText(applicationContext, getString(R.string.error_kindly_allow_permission), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun askPermissionAndWriteFile() {
        if(askPermission(requestId, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takeScreenshot()
        }
    }

    private fun takeScreenshot() {

        // The long-style date in this locale becomes part of the file name, so two saves on the
        // same day target the same path and the second overwrites the first.
        val dateInstance = DateFormat.getDateInstance(DateFormat.LONG, Locale("in","ID","ID"))
        val currentDateTime = dateInstance.format(Calendar.getInstance().time)

        try {
            val mPath = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.kalender_akademik)+"_"+currentDateTime + ".jpg"

            // the scroll view's content, not just its visible part, is captured
            val height = nsvKalender.getChildAt(0).height
            // Measures the scroll view's first child. If there is no child, the null access
            // throws, and a zero width or height makes createBitmap throw. Both cases end in the
            // catch below.
            val width = nsvKalender.getChildAt(0).width

            val bitmap = getBitmapFromView(nsvKalender, height, width)

            val mFile = File(mPath)
            // use closes the stream even when compress throws.
            FileOutputStream(mFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }

            showDirectory(mPath)
        } catch (e: Throwable) {
            e.printStackTrace()
            showSnackbar(e.toString())
        }
    }

    /**
     * Not cancelable, so the dialog closes only through its button.
     */
    private fun showDirectory(berkas:String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.label_kalender_akademik))
        builder.setCancelable(false)
        builder.setMessage("Kalender Akademik berhasil tersimpan di direktori :\n" + berkas)
        builder.setPositiveButton(getString(R.string.label_ok),
                object: DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        builder.create().dismiss()
                    }

                })

        builder.create().show()
    }

    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080×5000 capture needs about 21.6 MB. The background
     * is drawn first and the view on top. A white fill stands in when there is no background,
     * because JPEG stores no alpha.
     */
    private fun getBitmapFromView(v:View,height:Int,width:Int):Bitmap {
        val bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val bgDrawable = v.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        v.draw(canvas)

        return bitmap
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
         * application context.
         */
        fun start(context: Context) {
            Intent(context, KalenderActivity::class.java).apply {

                flags = Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(this)
            }
        }
    }
}
