package academic.info.mycampus

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds; the app's requests and Needle parsing run on other
 * threads and hand back through it.
 */
fun waitUntil(what: String, timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets the main looper and the background work run for a while. */
fun settle(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** Starts, as Android would, the screen that [from] asked for last, and checks it is a [cls]. */
fun <T : Activity> next(from: Activity, cls: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Types [text] into the toolbar's search field and presses the keyboard's search key. */
fun search(activity: Activity, text: String) {
    val field = activity.findViewById<EditText>(R.id.etSearch)
    field.setText(text)
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view of row [position] of [list], scrolled into place. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The text of TextView [id] under [view]. */
fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

/** The texts of all shown TextViews under [view]. */
fun texts(view: View): List<String> {
    if (!view.isShown) return emptyList()
    val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
    return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
}

/**
 * Plays the browser part of a WebView that Robolectric does not run: the app loaded a search form
 * and fills its second input with [text] by JavaScript; here the form is fetched from the sites
 * stand-in, submitted with that value, and the result page goes back to the app's callbacks as
 * Chromium's evaluateJavascript would return it.
 */
fun playBrowser(webView: WebView, text: String) {
    val shadow = shadowOf(webView)
    waitUntil("the form page to load") { shadow.lastLoadedUrl?.startsWith("http") == true }
    val formUrl = shadow.lastLoadedUrl
    val form = Jsoup.connect(formUrl).get().select("form").first()!!
    shadow.webViewClient.onPageFinished(webView, formUrl)
    assertEquals(true, shadow.lastLoadedUrl.startsWith("javascript:"))

    val request = Jsoup.connect(form.absUrl("action"))
            .method(if (form.attr("method").equals("post", true)) Connection.Method.POST else Connection.Method.GET)
    // like the app's script: the page's second input gets the text
    form.ownerDocument()!!.select("input").forEachIndexed { i, input ->
        if (input.hasAttr("name")) request.data(input.attr("name"), if (i == 1) text else input.`val`())
    }
    val page = request.execute()
    shadow.webViewClient.onPageFinished(webView, page.url().toString())
    val html = "<html>" + Jsoup.parse(page.body()).select("html").first()!!.html() + "</html>"
    shadow.lastEvaluatedJavascriptCallback.onReceiveValue(chromiumJson(html))
}

private fun chromiumJson(s: String): String {
    val out = StringBuilder("\"")
    for (c in s) when (c) {
        '"' -> out.append("\\\"")
        '\\' -> out.append("\\\\")
        '\n' -> out.append("\\n")
        '<' -> out.append("\\u003C")
        else -> out.append(c)
    }
    return out.append('"').toString()
}
