/*
 * Clickable text span that routes taps on its URL through the app's deep-link handler and draws
 * the link text in one fixed color with no underline.
 */
package app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.deeplink.DeepLinkHandler;

public class LinkSpan extends ClickableSpan {

    public String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The widget's context is passed so the handler can start activities from the view that
        // was tapped.
        DeepLinkHandler.handleDeeplink(widget.getContext(),url);
    }



    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first; the color and underline settings
        // after it override that styling.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#1e5494"));
        ds.setUnderlineText(false);
    }
}
