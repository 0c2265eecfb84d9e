// Stand-in for richtextlib's RichTextDocumentElement: styled text that TextView.setText takes.
package io.square1.richtextlib.v2.content

import android.text.SpannableStringBuilder

class RichTextDocumentElement(text: CharSequence) : SpannableStringBuilder(text)
