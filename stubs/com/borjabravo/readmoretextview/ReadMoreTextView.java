/**
 * Stand-in for ReadMoreTextView (com.borjabravo:readmoretextview, not served): a TextView that
 * shows the first 240 characters of a longer text with "Read more"; tapping it shows the whole
 * text with "Read less", which collapses it again.
 */
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {

    private static final int TRIM_LENGTH = 240;

    private CharSequence fullText;
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    /**
     * Only the base TextView attributes are applied here: the library also reads its own XML
     * attributes, such as trimLength, trimCollapsedText, trimExpandedText and colorClickableText,
     * which this stub ignores, so the cut-off stays fixed at 240 characters and the labels at
     * "Read more" and "Read less".
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        expanded = false;
        super.setText(display(), BufferType.SPANNABLE);
    }

    private CharSequence display() {
        if (fullText == null || fullText.length() <= TRIM_LENGTH) return fullText;
        SpannableStringBuilder builder = new SpannableStringBuilder(expanded ? fullText : fullText.subSequence(0, TRIM_LENGTH));
        builder.append(expanded ? " " : "... ");
        int start = builder.length();
        builder.append(expanded ? "Read less" : "Read more");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                ReadMoreTextView.super.setText(display(), BufferType.SPANNABLE);
            }
        }, start, builder.length(), 0);
        return builder;
    }
}
