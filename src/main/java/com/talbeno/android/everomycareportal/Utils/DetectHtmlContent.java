package com.talbeno.android.everomycareportal.Utils;

import java.util.regex.Pattern;

/**
 * Tells HTML text (tags or entities) from plain text, so callers can render it with Html.fromHtml.
 */
public class DetectHtmlContent {
    private static final Pattern HTML_PATTERN = Pattern.compile(
            "(<\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>)|(<\\s*/\\s*[a-zA-Z][a-zA-Z0-9]*\\s*>)|(&[a-zA-Z]+;|&#\\d+;)");

    public static boolean isHtml(String text) {
        return text != null && HTML_PATTERN.matcher(text).find();
    }
}
