// Stand-in for the ads SDK's AdRequest (ads are not rebuilt here): carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
