package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    /**
     * Each token matching the pattern (e.g. "emoji_12") becomes the drawable of that name, drawn
     * 20dp square; tokens with no such drawable stay as text.
     */
    public static CharSequence parseEmoji(Context context, String text, String pattern) {
        // Null text is treated as empty and gives an empty result.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = DateUtils.dp2px(context, 20);
        // The pattern is compiled on every call. The match runs over the spannable, whose text
        // never changes while spans are added.
        Matcher matcher = Pattern.compile(pattern).matcher(spannable);
        while (matcher.find()) {
            // The whole matched token is the drawable's name. getIdentifier gives 0 when no
            // drawable has that name.
            int id = context.getResources().getIdentifier(matcher.group(), "drawable", context.getPackageName());
            if (id != 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                // An ImageSpan needs bounds, or the drawable takes no space.
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
