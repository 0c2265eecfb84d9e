/*
 * Extends the JDK CookieManager and hands every response header map to super.put, so cookies are
 * stored the way the base class stores them.
 */
package academic.info.mycampus.network

import java.net.CookieManager
import java.net.URI

class SCookieManager : CookieManager() {

    override fun put(uri: URI, stringListMap: Map<String, List<String>>) {
        super.put(uri, stringListMap)

        if (stringListMap["Set-Cookie"] != null) {
            val cookies = stringListMap["Set-Cookie"]
            for (cookie in cookies!!) {
            }
        }
    }
}
