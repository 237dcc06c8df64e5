/*
 * Wraps a whole string in a clickable span that starts WebActivity with the given URL under the
 * "url" extra, optionally colouring it with the theme's textColorLink and without an underline. It
 * repeats AppUtils.createUrlSpan in behaviour.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.WebActivity;

public class WebLinkSpans {
    public static SpannableString createWebLink(final Context context, String text, final String url, final boolean colored) {
        SpannableString s = new SpannableString(text);
        // The span covers indices 0 to text.length() exclusive at both ends, so text typed at
        // either edge is not included.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(context, WebActivity.class);
                // NEW_TASK is required when the context is not an Activity, for instance an
                // application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("url", url);
                context.startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {  // override updateDrawState
                // With colored false, super is not called, so the text looks like plain text, with
                // no link colour or underline.
                if (colored) {
                    try {
                        ds.setColor(ThemeUtils.resolveColor(context, android.R.attr.textColorLink));
                        ds.setUnderlineText(false);  // set to false to remove underline
                    } catch (Throwable e) {
                        // A failed colour lookup is only logged, leaving the paint as it came in.
                        e.printStackTrace();
                    }
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
