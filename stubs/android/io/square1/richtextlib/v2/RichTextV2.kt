// Stand-in for richtextlib's RichTextV2, which no registry serves: HTML becomes styled text through
// Android's own HTML parser.
package io.square1.richtextlib.v2

import android.content.Context
import android.text.Html
import io.square1.richtextlib.v2.content.RichTextDocumentElement

object RichTextV2 {
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun textFromHtml(context: Context, html: String): RichTextDocumentElement =
            RichTextDocumentElement(Html.fromHtml(html))
}
