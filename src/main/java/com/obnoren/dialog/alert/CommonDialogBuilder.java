package com.obnoren.dialog.alert;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder of the app's plain alert dialogs.
 */
public class CommonDialogBuilder extends AlertDialog.Builder {

    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
