package com.jalrazo.intruck.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrazo.intruck.itl.R;

/**
 * Lets the user pick why a call is cleared: go, no-go, cancelled or service rendered.
 */
public class ClearCallReasonCodesDialog {

    /**
     * Receives the chosen reason text, which ResolutionCodesActivity compares with the
     * clear_reason strings.
     */
    public interface ReasonSelectListener {
        void onSelectReason(String reason);
    }

    public static void show(Context context, final ReasonSelectListener listener) {
        final String[] reasons = {
                context.getString(R.string.clear_reason_go),
                context.getString(R.string.clear_reason_no),
                context.getString(R.string.clear_reason_cancel),
                context.getString(R.string.clear_reason_rendered)
        };

        new AlertDialog.Builder(context)
                .setTitle(R.string.clear_reason_dialog_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelectReason(reasons[which]);
                    }
                })
                .show();
    }
}
