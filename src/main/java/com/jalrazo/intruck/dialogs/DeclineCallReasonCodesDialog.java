package com.jalrazo.intruck.dialogs;

import android.content.Context;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.session.SessionData;

/**
 * Lets the user pick the reason for declining a call (DC) from the downloaded UPDRSN_DC
 * codes.
 */
public class DeclineCallReasonCodesDialog {
    /**
     * Receives the code of the chosen reason, e.g. "12" for the entry "12~Too far".
     */
    public interface StatusReasonListener extends CalledMemberReasonCodesDialog.StatusReasonListener {
    }

    /**
     * Lists the reason titles.
     */
    public static void show(Context context, StatusReasonListener listener) {
        CalledMemberReasonCodesDialog.show(context, R.string.decline_reason_dialog_title, SessionData.getInstance().getDownloadCodes().getUPDRSN_DC(), listener);
    }
}
