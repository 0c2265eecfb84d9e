package academic.info.mycampus.network.baak

import java.net.CookieManager
import java.net.URI

class BCookieManager : CookieManager() {
    /**
     * The superclass stores cookies first, so the cookie jar still sees them whatever this
     * override adds.
     */
    override fun put(uri: URI, stringListMap: Map<String, List<String>>) {
        super.put(uri, stringListMap)
        // Set-Cookie headers are walked through but not used further
        if (stringListMap["Set-Cookie"] != null) {
            for (cookie in stringListMap["Set-Cookie"]!!) {

            }
        }
    }
}
