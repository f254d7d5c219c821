/*
 * Lists Message objects for a MessageListFragment, one row per message. getView reuses recycled
 * rows through a ViewHolder stored in the row's tag. It shows the info section, hides the loading
 * section and new icon, and fills in the text, time and sender. The list starts empty, so rows
 * appear only after messages are added to the adapter.
 */
package com.jalrazo.intruck.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.fragments.MessageListFragment;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Message;

import java.util.ArrayList;

public class MessagesAdapter extends ArrayAdapter<Message> {
    private final MessageListFragment messageListFragment;

    public MessagesAdapter(MessageListFragment messageListFragment,
                           int resource) {
        // Uses the fragment's activity as the context and a fresh empty list. The resource id goes
        // to ArrayAdapter, while getView always inflates R.layout.list_item_messages.
        super(messageListFragment.getActivity(), resource, new ArrayList<Message>());
        this.messageListFragment = messageListFragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Tries to recycle an existing view, otherwise inflate a new one.
        View itemView = view;
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so its views are not looked up
        // again.
        if (itemView != null) {
            holder = (ViewHolder) itemView.getTag();
        } else {
            // Inflate the view
            itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_messages, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }

        Message message = getItem(position);

        // Visibility is set on every call, so a recycled row never keeps a loading or new-icon
        // state from an earlier use.
        holder.infoLinearLayout.setVisibility(View.VISIBLE);
        holder.loadingLinearLayout.setVisibility(View.GONE);

        holder.newMessageImageView.setVisibility(View.GONE);

        // Each field is overwritten on every bind, which replaces any text left on a recycled row.
        holder.messageTextView.setText(message.getMessageText());
        holder.messageDateTimeTextView.setText(message.getMessageDateTime());
        holder.messageFromTextView.setText(message.getFrom());

        return itemView;
    }

    /**
     * Caches a row's views so each is found once per inflated row, not on every getView.
     */
    static class ViewHolder {
        @Bind(R.id.imvNewIcon) ImageView newMessageImageView;
        @Bind(R.id.lnlInfo) LinearLayout infoLinearLayout;
        @Bind(R.id.lnlLoading) LinearLayout loadingLinearLayout;
        @Bind(R.id.txtMessage) TextView messageTextView;
        @Bind(R.id.txtTime) TextView messageDateTimeTextView;
        @Bind(R.id.txtUsername) TextView messageFromTextView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
