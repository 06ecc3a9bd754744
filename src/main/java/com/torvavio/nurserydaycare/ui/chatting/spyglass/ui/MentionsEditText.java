/*
 * The chat's message box with mentions. On every text change it finds the word at the cursor
 * through its tokenizer and hands it to the QueryTokenReceiver (an empty token when the cursor is
 * not in a word, or is in a mention). insertMention replaces that word with the mention's text and
 * marks it with a MentionSpan; a mention whose text is then edited loses its span.
 */
package com.torvavio.nurserydaycare.ui.chatting.spyglass.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions.MentionSpan;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions.Mentionable;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.QueryToken;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.impl.WordTokenizer;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.interfaces.QueryTokenReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MentionsEditText extends AppCompatEditText {

    private WordTokenizer tokenizer;
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    // set while insertMention edits the text, so the half-done edit raises no query
    private boolean inserting;

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                    CharSequence spanned = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span));
                    if (!span.getMention().getMentionText().trim().contentEquals(spanned)) {
                        s.removeSpan(span);
                    }
                }
                if (!inserting) {
                    sendQuery(s);
                }
            }
        });
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        this.suggestionsVisibilityManager = manager;
    }

    public MentionsText getMentionsText() {
        return new MentionsText(getText());
    }

    /**
     * Replaces the word at the cursor with the mention's text, marks it and puts the cursor after
     * it.
     */
    public void insertMention(Mentionable mention) {
        Editable text = getText();
        String mentionText = mention.getMentionText();
        int cursor = cursor(text);
        int start = tokenizer.findTokenStart(text, cursor);
        inserting = true;
        try {
            text.replace(start, tokenizer.findTokenEnd(text, cursor), mentionText);
        } finally {
            inserting = false;
        }
        text.setSpan(new MentionSpan(mention), start, start + mentionText.trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mentionText.length());
        sendQuery(text);
    }

    private void sendQuery(Editable text) {
        if (tokenizer == null || queryTokenReceiver == null) {
            return;
        }
        int cursor = cursor(text);
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        if (text.getSpans(start, end, MentionSpan.class).length > 0) {
            start = end = cursor;
        }
        List<String> buckets = queryTokenReceiver.onQueryReceived(
                new QueryToken(text.subSequence(start, end).toString()), cursor);
        if (buckets == null && suggestionsVisibilityManager != null
                && suggestionsVisibilityManager.isDisplayingSuggestions()) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
    }

    private static int cursor(Spanned text) {
        int cursor = Selection.getSelectionEnd(text);
        return cursor < 0 ? text.length() : cursor;
    }

    /**
     * The box's text seen through its mentions.
     */
    public static class MentionsText {

        private final Spanned text;

        MentionsText(Spanned text) {
            this.text = text;
        }

        /**
         * The mentions in the text, in the order they appear.
         */
        public List<MentionSpan> getMentionSpans() {
            MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
            Arrays.sort(spans, new Comparator<MentionSpan>() {
                @Override
                public int compare(MentionSpan a, MentionSpan b) {
                    return text.getSpanStart(a) - text.getSpanStart(b);
                }
            });
            return new ArrayList<>(Arrays.asList(spans));
        }
    }
}
