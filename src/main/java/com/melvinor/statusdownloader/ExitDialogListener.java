/*
 * Dialog button handler that cancels the dialog and then ends the whole process with exit status
 * 0.
 */
package com.melvinor.statusdownloader;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        System.exit(0);
    }
}
