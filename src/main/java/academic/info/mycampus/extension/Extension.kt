/*
 * Shows a dialog titled with the app name and installed version name, carrying the what's-new
 * text; back press and outside touch cannot close it, and pressing OK stores true under WHATS_NEW
 * in the default shared preferences.
 */
package academic.info.mycampus.extension

import academic.info.mycampus.R
import academic.info.mycampus.constants.AppConstant
import android.content.Context
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog

fun showChangeLog(context: Context) {
    val version: String
    val pm = context.packageManager
    // getPackageInfo may throw NameNotFoundException, which is not caught here, so it reaches the
    // caller.
    val info = pm.getPackageInfo(context.packageName, 0)
    version = info.versionName
    var dialog: AlertDialog? = null
    dialog = with(AlertDialog.Builder(context))  {
        setCancelable(false)
        setTitle("Apa yang terbaru di " + context.getString(R.string.app_name) + " " + version)
        setMessage(context.getString(R.string.whats_new))
        setPositiveButton("OK") { _, _ ->
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(AppConstant.WHATS_NEW, true)
                    .apply()
            dialog?.dismiss()
        }
        show()
        return@with create()
    }
}
