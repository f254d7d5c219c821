package com.jalrazo.intruck.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrazo.intruck.itl.R;

/**
 * Lets the user pick a number of minutes: how long the driver is not available, or the ETA of a
 * call.
 */
public class NotAvailableETADialog {

    /**
     * The choices, in minutes. The chosen value goes to the listener as text, e.g. "15".
     */
    private static final String[] MINUTES = {"5", "10", "15", "20", "30", "45", "60", "90", "120"};

    /**
     * Receives the chosen minutes.
     */
    public interface ETADialogListener {
        void onSelectETAChange(String minutes);
    }

    /**
     * Shows the choice of minutes. Nothing is passed on when the dialog is cancelled.
     *
     * @param kind "NA" asks how long the driver is not available; any other kind, e.g. "ET", asks
     *             for the ETA.
     */
    public static void show(Context context, String kind, final ETADialogListener listener) {
        String[] items = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            items[i] = context.getString(R.string.eta_dialog_minutes, MINUTES[i]);
        }

        new AlertDialog.Builder(context)
                .setTitle("NA".equals(kind) ? R.string.eta_dialog_title_not_available : R.string.eta_dialog_title_eta)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelectETAChange(MINUTES[which]);
                    }
                })
                .show();
    }
}
