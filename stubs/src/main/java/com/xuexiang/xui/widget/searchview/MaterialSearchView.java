// Stand-in for XUI (com.xuexiang.xui) written for this project: a search bar (query field, voice and clear
// buttons) that reports text changes and submitted queries; shown from the start (showSearch/closeSearch).
package com.xuexiang.xui.widget.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText query;
    private final ImageButton voice;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;
    private boolean submitOnClick;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        query = new EditText(context);
        query.setHint("搜索");
        query.setSingleLine();
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(query, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // This stub gives the voice button no click action and always shows it, unlike the
        // library, which starts speech recognition.
        voice = new ImageButton(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setContentDescription("语音搜索");
        bar.addView(voice);
        ImageButton clear = new ImageButton(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription("清除");
        clear.setOnClickListener(v -> query.setText(""));
        bar.addView(clear);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        query.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Passes a non-empty query to the listener; unless it handled it, the search closes. */
    private void submit() {
        CharSequence text = query.getText();
        // A query of only spaces passes this check and is submitted, whereas the library checks
        // the trimmed length and ignores it.
        if (!TextUtils.isEmpty(text) && (queryListener == null || !queryListener.onQueryTextSubmit(text.toString()))) {
            closeSearch();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        viewListener = listener;
    }

    public void setVoiceSearch(boolean voiceSearch) {
        voice.setVisibility(voiceSearch ? VISIBLE : GONE);
    }

    public void setEllipsize(boolean ellipsize) {
        query.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    /** Whether picking a suggestion submits it (this stand-in offers no suggestions). */
    public void setSubmitOnClick(boolean submit) {
        submitOnClick = submit;
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        query.requestFocus();
        if (viewListener != null) {
            viewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        // In this stub the view stays visible and the query keeps its text, and the listener is
        // told even when already closed; the library hides and empties it.
        query.clearFocus();
        if (viewListener != null) {
            viewListener.onSearchViewClosed();
        }
    }
}
