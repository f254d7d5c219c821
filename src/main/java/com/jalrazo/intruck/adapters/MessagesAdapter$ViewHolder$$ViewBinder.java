/*
 * Binds the six views of a message row from the row view passed as source into a
 * MessagesAdapter.ViewHolder. These are the new-message icon, the info and loading sections, and
 * the text, time and sender labels. unbind clears all six again.
 */
package com.jalrazo.intruck.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

/**
 * ViewHolder's constructor triggers this binding once per inflated row. Recycled rows reuse the
 * holder stored in the view's tag, so lookups are not repeated.
 */
public class MessagesAdapter$ViewHolder$$ViewBinder<T extends MessagesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imvNewIcon, "field 'newMessageImageView'");
        target.newMessageImageView = finder.castView(view, R.id.imvNewIcon, "field 'newMessageImageView'");
        // The info and loading sections are separate containers. The adapter switches between them
        // through visibility.
        view = finder.findRequiredView(source, R.id.lnlInfo, "field 'infoLinearLayout'");
        target.infoLinearLayout = finder.castView(view, R.id.lnlInfo, "field 'infoLinearLayout'");
        view = finder.findRequiredView(source, R.id.lnlLoading, "field 'loadingLinearLayout'");
        target.loadingLinearLayout = finder.castView(view, R.id.lnlLoading, "field 'loadingLinearLayout'");
        // The three text views receive the message text, its date-time and its sender in getView.
        view = finder.findRequiredView(source, R.id.txtMessage, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.txtMessage, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.txtTime, "field 'messageDateTimeTextView'");
        target.messageDateTimeTextView = finder.castView(view, R.id.txtTime, "field 'messageDateTimeTextView'");
        view = finder.findRequiredView(source, R.id.txtUsername, "field 'messageFromTextView'");
        target.messageFromTextView = finder.castView(view, R.id.txtUsername, "field 'messageFromTextView'");
    }

    /**
     * Nulling every field drops the holder's hold on the row views.
     */
    @Override public void unbind(T target) {
        target.newMessageImageView = null;
        target.infoLinearLayout = null;
        target.loadingLinearLayout = null;
        target.messageTextView = null;
        target.messageDateTimeTextView = null;
        target.messageFromTextView = null;
    }
}
