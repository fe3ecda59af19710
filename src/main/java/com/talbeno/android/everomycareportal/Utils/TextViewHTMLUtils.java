/*
 * Renders an HTML string into a TextView and replaces each link whose URL maps to the PDF MIME
 * type with a click handler that opens it through OnlinePDFView. Other links keep their default
 * URLSpan behavior. setTextViewHTML finds the links, getMimeType classifies them by file
 * extension, and makePdfLinkClickable swaps the span.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

public class TextViewHTMLUtils{

    //This class is used to set the html description in TextView,
    // and makes pdf links clickable so they open in OnlinePDFView

    private Context context;
    public TextViewHTMLUtils(Context context)
    {
        this.context = context;
    }

    /**
     * Classifies by the URL's file extension only. For example, ".../report.pdf" gives "pdf" and
     * then "application/pdf"; a URL without a known extension yields null.
     */
    private static String getMimeType(final String url) {
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * The new span takes the old span's start, end and flags so it covers the same text. Removing
     * the original keeps the default link action from also firing.
     */
    protected void makePdfLinkClickable(SpannableStringBuilder textHTML, URLSpan span)  {
        int start = textHTML.getSpanStart(span);
        int end = textHTML.getSpanEnd(span);
        int flags = textHTML.getSpanFlags(span);
        final URLSpan finalSpan = span;

        textHTML.setSpan(new ClickableSpan() { public void onClick(View view) {
            String mimeType = getMimeType(finalSpan.getURL());

                if (mimeType != null && mimeType.toUpperCase().equals("APPLICATION/PDF")) {
                    new OnlinePDFView(context).openPDFUrl(finalSpan.getURL());
                }

            }
        }, start, end, flags);

        textHTML.removeSpan(span);
    }

    public void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for(URLSpan span : urls) {
            String mimeType = getMimeType(span.getURL());

                if (mimeType != null && mimeType.toUpperCase().equals("APPLICATION/PDF"))
                {
                    makePdfLinkClickable(strBuilder, span);
                }
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to its spans, so no link
        // would respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
