/*
 * Keeps the one dialog in a static field. show dismisses any earlier dialog first, so repeated
 * calls never stack dialogs.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.telvadex.djceksoundbrewogaudio.R;

/**
 * One loading dialog at a time, shown over an Activity while a list loads.
 */
public class LoadingDialog {

    public static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        // Back and outside taps cannot close it, so only dismiss() removes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Safe when no dialog is shown. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so it never keeps an old
        // context.
        dialog = null;
    }
}
