/*
 * A LinearLayout that builds its own search field and close button in code and reports text
 * through OnSearchListener. Order matters: attachTo stores the activity and casts it to the
 * listener, which show and applyStatusBarColor need. setStatusBarShownColor should come before
 * show, because show applies whatever colour id is stored. Text is reported on each change once it
 * reaches minChars, and the keyboard's search key reports it again.
 */
package ir.synetor.synetor_users.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A search bar: a text field and a close button. Typing at least the set number of characters
 * tells the attached activity (its OnSearchListener) the text.
 */
public class SearchLiveo extends LinearLayout {

    public interface OnSearchListener {
        void changedSearch(CharSequence text);
    }

    public interface OnHideListener {
        void onHide();
    }

    EditText edit;
    Activity activity;
    OnSearchListener listener;
    OnHideListener closeListener;
    /**
     * minChars starts at 0, so until setMinToSearch is called every change is reported, even
     * clearing the field. statusColor holds a colour resource id.
     */
    int minChars, statusColor;
    /**
     * False by default, so the search key leaves the keyboard open unless hideKeyboardAfterSearch
     * was called.
     */
    boolean hideKeyboard;

    public SearchLiveo(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context);
        edit.setHint("جستجو");
        edit.setSingleLine();
        edit.setTextColor(Color.WHITE);
        edit.setHintTextColor(0xCCFFFFFF);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 makes the field fill whatever space the close button leaves.
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        addView(close);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit. With minChars 2, typing "abc" reports "ab" and then "abc",
                // and deleting below the limit reports nothing.
                if (listener != null && s.length() >= minChars)
                    listener.changedSearch(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports the current text again even if the watcher already did. Returning true
                // consumes the action.
                if (listener != null && v.length() >= minChars)
                    listener.changedSearch(v.getText());
                if (hideKeyboard)
                    hideKeyboard();
                return true;
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the bar goes. The status bar keeps its colour, and
                // applyStatusBarColor can reset it.
                hideKeyboard();
                setVisibility(GONE);
                if (closeListener != null)
                    closeListener.onHide();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window this bar is attached to.
     */
    void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** Attaches the bar to the activity, which is its search listener. */
    public void attachTo(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement OnSearchListener.
        listener = (OnSearchListener) activity;
    }

    /** The fewest characters that start a search. */
    public void setMinToSearch(int n) {
        minChars = n;
    }

    /** Hides the keyboard after a search from the keyboard's search key. */
    public void hideKeyboardAfterSearch() {
        hideKeyboard = true;
    }

    /** The bar's colour. */
    public void setBarColor(int colorRes) {
        // Takes a colour resource id and resolves it right away against the view's context.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** The status bar's colour while the bar is shown. */
    public void setStatusBarShownColor(int colorRes) {
        // Stored unresolved; show resolves it through applyStatusBarColor.
        statusColor = colorRes;
    }

    /** Sets the status bar's colour now (used after the bar is closed). */
    public void applyStatusBarColor(int colorRes) {
        // Needs attachTo first, since activity stays null until then.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Shows the bar and focuses its field. */
    public void show() {
        setVisibility(VISIBLE);
        edit.requestFocus();
        // Uses the stored id, so setStatusBarShownColor must have been called before show.
        applyStatusBarColor(statusColor);
    }

    /** The listener told when the user closes the bar. */
    public void setOnHideListener(OnHideListener listener) {
        closeListener = listener;
    }
}
