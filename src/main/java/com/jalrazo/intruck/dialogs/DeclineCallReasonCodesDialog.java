package com.jalrazo.intruck.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.response.DownloadCodesResponse;
import com.jalrazo.intruck.session.SessionData;

import java.util.List;

/**
 * Lets the user pick the reason for declining a call (DC) from the downloaded UPDRSN_DC
 * codes.
 */
public class DeclineCallReasonCodesDialog {
    /**
     * Receives the code of the chosen reason, e.g. "12" for the entry "12~Too far".
     */
    public interface StatusReasonListener {
        void onSelectUpdateReason(String code);
    }

    /**
     * Lists the reason titles.
     */
    public static void show(Context context, final StatusReasonListener listener) {
        DownloadCodesResponse.DownloadCodes codes = SessionData.getInstance().getDownloadCodes();
        List<String> titles = codes.getTitle(codes.getUPDRSN_DC());
        final List<String> ids = codes.getTitleId(codes.getUPDRSN_DC());

        new AlertDialog.Builder(context)
                .setTitle(R.string.decline_reason_dialog_title)
                .setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelectUpdateReason(ids.get(which));
                    }
                })
                .show();
    }
}
