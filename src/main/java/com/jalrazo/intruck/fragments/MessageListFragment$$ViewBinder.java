/*
 * Binds the messages tab into a MessageListFragment: the message list, the status text shown when
 * there are no messages and the new message button. bind finds and casts each view by id, and
 * unbind clears the three fields.
 */
package com.jalrazo.intruck.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrazo.intruck.itl.R;

public class MessageListFragment$$ViewBinder<T extends MessageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvMessages, "field 'messagesListView'");
    target.messagesListView = finder.castView(view, R.id.lsvMessages, "field 'messagesListView'");
    view = finder.findRequiredView(source, R.id.txtContextMessage, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.txtContextMessage, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.ibnAddMessage, "field 'newMessageImageButton'");
    target.newMessageImageButton = finder.castView(view, R.id.ibnAddMessage, "field 'newMessageImageButton'");
  }

  /**
   * No listeners are set here; the fragment attaches its own in onCreateView.
   */
  @Override public void unbind(T target) {
    target.messagesListView = null;
    target.messageTextView = null;
    target.newMessageImageButton = null;
  }
}
