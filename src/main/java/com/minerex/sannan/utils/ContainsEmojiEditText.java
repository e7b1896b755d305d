/*
 * An EditText that strips emoji from typed or pasted text. A shared InputFilter walks the incoming
 * text by code point and drops those that isEmoji matches. setFilters is overridden so the filter
 * is always added to whatever filters are set, including those from XML attributes that the
 * constructors read back.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

/**
 * 不能输入表情符号的输入框：输入或粘贴的表情被去掉，其余文字照常输入。setFilters 设置的过滤器之外始终保留这个过滤。
 */
public class ContainsEmojiEditText extends AppCompatEditText {
    /**
     * One stateless instance shared by all fields, so setFilters can find it by identity.
     */
    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean found = false;
            int i = start;
            // Stepping by code point keeps both halves of a surrogate pair together. For "a😀", the
            // emoji takes two chars and is skipped as one unit, which leaves "a".
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    found = true;
                } else {
                    // Appends every char of the code point, which is two for those outside the
                    // BMP.
                    kept.append(source, i, i + count);
                }
                i += count;
            }
            // null keeps the input unchanged
            return found ? kept : null;
        }
    };

    public ContainsEmojiEditText(Context context) {
        super(context);
        // Passes the filters already set by the superclass through the override, which appends the
        // emoji filter to them.
        setFilters(getFilters());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Prevents a second copy when the filter is already present, for example when getFilters()
        // output is passed back in.
        for (InputFilter filter : filters) {
            if (filter == EMOJI_FILTER) {
                super.setFilters(filters);
                return;
            }
        }
        // The new array holds the caller's filters in order, with the emoji filter last.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = EMOJI_FILTER;
        super.setFilters(all);
    }

    /**
     * 表情符号所在的编码区，以及组合表情用的连接符、变体选择符和键帽符号
     */
    private static boolean isEmoji(int codePoint) {
        // Joiners, variation selectors and keycaps are removed along with the symbols, so combined
        // emoji leave no stray parts behind.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3;
    }
}
