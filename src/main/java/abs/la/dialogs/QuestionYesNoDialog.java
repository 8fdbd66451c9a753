/*
 * Builds a two-button AlertDialog from string arguments and passes the choice to the host activity
 * through QuestionYesNoDialogListener.
 */
package abs.la.dialogs;

import abs.la.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks the question in the arguments PARAM_TITLE and PARAM_MESSAGE; Yes and No go to the
 * activity, which implements QuestionYesNoDialogListener. With PARAM_NOTICE set, Yes only closes it.
 */
public class QuestionYesNoDialog extends DialogFragment {

    public interface QuestionYesNoDialogListener {
        void actionYes();

        void actionNo();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        final QuestionYesNoDialogListener listener = (QuestionYesNoDialogListener) getActivity();
        // Argument keys are plain strings, so callers must use the same literals. getBoolean gives
        // false when PARAM_NOTICE is absent, and a null positive listener means Yes just dismisses
        // the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("PARAM_TITLE"))
                .setMessage(getArguments().getString("PARAM_MESSAGE"))
                .setPositiveButton(R.string.yes, getArguments().getBoolean("PARAM_NOTICE") ? null
                        : (dialog, which) -> listener.actionYes())
                .setNegativeButton(R.string.no, (dialog, which) -> listener.actionNo())
                .create();
    }
}
