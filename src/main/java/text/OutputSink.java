package text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The TextWatcher base the card field watchers extend: every callback does nothing until a
 * subclass overrides it.
 */
public abstract class OutputSink implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
