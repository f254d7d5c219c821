package com.jalrazo.intruck.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.response.DownloadCodesResponse;
import com.jalrazo.intruck.session.SessionData;

import java.util.List;

/**
 * Lets the user pick the reason for the called-member (CM) status from the downloaded UPDRSN-CM
 * codes.
 */
public class CalledMemberReasonCodesDialog {
    /**
     * Receives the code of the chosen reason, e.g. "12" for the entry "12~Member not home".
     */
    public interface StatusReasonListener {
        void onSelectUpdateReason(String code);
    }

    /**
     * Lists the reason titles.
     */
    public static void show(Context context, StatusReasonListener listener) {
        show(context, R.string.called_member_reason_dialog_title, SessionData.getInstance().getDownloadCodes().getUPDRSNCM(), listener);
    }

    /**
     * Lists the titles of "code~title" entries; the chosen entry's code goes to the listener.
     */
    static void show(Context context, int title, List<String> entries, final StatusReasonListener listener) {
        DownloadCodesResponse.DownloadCodes codes = SessionData.getInstance().getDownloadCodes();
        List<String> titles = codes.getTitle(entries);
        final List<String> ids = codes.getTitleId(entries);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelectUpdateReason(ids.get(which));
                    }
                })
                .show();
    }
}
