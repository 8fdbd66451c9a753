/*
 * Reacts after every change to the host field: when the text starts with a scheme, the secure
 * switch is set to match that scheme and the scheme is deleted from the field.
 */
package abs.la.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Switch;

/**
 * Strips "https://" or "http://" typed into the host field and sets the secure switch to match.
 */
public class IPHostTextWatcher implements TextWatcher {
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    private final EditText host;
    private final Switch secure;

    public IPHostTextWatcher(EditText host, Switch secure) {
        this.host = host;
        this.secure = secure;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(HTTPS) || text.startsWith(HTTP)) {
            boolean isSecure = text.startsWith(HTTPS);
            secure.setChecked(isSecure);
            host.getText().delete(0, isSecure ? HTTPS.length() : HTTP.length());
        }
    }
}
