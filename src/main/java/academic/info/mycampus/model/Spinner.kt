/*
 * Pairs a display name with a value string; mId starts null.
 */
package academic.info.mycampus.model

class Spinner(var nama: String, var value: String) {
    var mId: String? = null
}
