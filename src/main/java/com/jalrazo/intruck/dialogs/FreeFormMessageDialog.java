package com.jalrazo.intruck.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalrazo.intruck.itl.R;

/**
 * Asks for a free-form text of at most a given number of characters.
 */
public class FreeFormMessageDialog {

    /**
     * Receives the text when OK is tapped.
     */
    public interface FreeFormMessageListener {
        void onGetFreeFormMessage(String message);
    }

    /**
     * Shows the dialog. OK passes the text as typed, even when blank, so the caller's own check
     * decides; Cancel passes nothing.
     *
     * @param maxLength the most characters the text field accepts
     */
    public static void show(Context context, String title, final FreeFormMessageListener listener, int maxLength) {
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // Wrapped so the text field keeps a margin from the dialog's edges.
        FrameLayout container = new FrameLayout(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, 0, padding, 0);
        container.addView(editText);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGetFreeFormMessage(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
