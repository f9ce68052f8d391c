/*
 * Wraps question HTML fragments into full pages for WebViews. loadCss has to run before render,
 * because it fills the single shared style sheet that every page embeds; until then pages carry an
 * empty style block. The format methods wrap their text in a div of class answer, standpoint or
 * explain and pass it to render.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CssCommonBean;

/**
 * Turns the HTML of questions (titles, reading texts, answers, exam points, explanations) into
 * whole pages for the question WebViews, all with the same style sheet.
 */
public class HtmlRenderer {
    private static final HtmlRenderer INSTANCE = new HtmlRenderer();
    private String css = "";

    public interface OnCssLoadedListener {
        void onCssLoaded(CssCommonBean bean);
    }

    public static HtmlRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the question style sheet, then tells the listener that pages can be rendered. The
     * listener hears it on a later pass of the main thread, as an answer from the server comes:
     * the answering screens ask from their base's onCreate and read their own extras after it.
     */
    public void loadCss(Context context, final OnCssLoadedListener listener) {
        // The css comes from a string resource and replaces whatever was loaded before; the same
        // instance serves every screen.
        css = context.getString(R.string.html_question_css);
        // Posting instead of calling directly makes the callback run after the current main-thread
        // work, even when loadCss is itself called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCssLoaded(new CssCommonBean());
            }
        });
    }

    /** A page showing the content; null shows an empty page. */
    public String render(String content) {
        // The viewport tag fits the page to the device width at scale 1.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>" + css + "</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }

    public String formatAnswer(String answer) {
        return render("<div class=\"answer\">" + answer + "</div>");
    }

    public String formatStandpoint(String standpoint) {
        return render("<div class=\"standpoint\">" + standpoint + "</div>");
    }

    public String formatExplain(String explain) {
        return render("<div class=\"explain\">" + explain + "</div>");
    }
}
