package academic.info.mycampus.adapter

import android.widget.AdapterView

/**
 * Selection listener that ignores "nothing selected"; callers override only onItemSelected.
 */
abstract class SimpleSpinnerItemSelected : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
