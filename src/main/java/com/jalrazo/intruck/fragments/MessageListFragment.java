/*
 * Lists the session's messages and lets the user acknowledge or reply to one. onCreateView
 * inflates the layout, binds the views, creates the adapter and sets the item click and new
 * message listeners. displayMessages reloads the adapter from SessionData and swaps between the
 * list and a "no messages" text; it runs on view creation, on every resume and on each
 * MessageChangeEvent received while the fragment is started. An item tap opens a two-option dialog
 * whose choice goes to acknowledgeMessage or replyToMessage.
 */
package com.jalrazo.intruck.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrazo.intruck.activities.SendMessageActivity;
import com.jalrazo.intruck.adapters.MessagesAdapter;
import com.jalrazo.intruck.connector.D3MEConnector;
import com.jalrazo.intruck.events.MessageChangeEvent;
import com.jalrazo.intruck.itl.R;
import com.jalrazo.intruck.model.call.Message;
import com.jalrazo.intruck.session.SessionData;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessageListFragment extends Fragment {
    private static final String TAG = MessageListFragment.class.getSimpleName();

    // bind layout items
    @Bind(R.id.lsvMessages)
    ListView messagesListView;
    @Bind(R.id.txtContextMessage)
    TextView messageTextView;
    @Bind(R.id.ibnAddMessage)
    ImageButton newMessageImageButton;

    /**
     * These match the positions of the two dialog items, 0 for "Acknowledge Message" and 1 for
     * "Reply to message", so the item order and these values must change together.
     */
    private static final int ACKNOWLEDGE = 0;
    private static final int REPLY = 1;
    /**
     * Created in onCreateView, so displayMessages cannot run before the view exists.
     */
    private MessagesAdapter messagesAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout and bind items
        View view = inflater.inflate(R.layout.tab_messages_layout, container, false);
        ButterKnife.bind(this, view);

        // setup the message list
        messagesAdapter = new MessagesAdapter(this, R.layout.list_item_messages);
        messagesListView.setAdapter(messagesAdapter);

        // hide the context message until messages are displayed
        messageTextView.setVisibility(View.INVISIBLE);

        // message click listener to show acknowledge or reply dialog
        messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so the dialog's listener acts on the message that was tapped,
                // even if the list reloads while the dialog is open.
                final Message message = messagesAdapter.getItem(position);

                AlertDialog actionsDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Choose an action.")
                    .setItems(new String[] { "Acknowledge Message", "Reply to message" },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int option) {
                                        // option is the index of the chosen item; any value other
                                        // than 0 or 1 is logged and only closes the dialog.
                                        switch (option) {
                                            // Acknowledge option
                                            case ACKNOWLEDGE:
                                                acknowledgeMessage(message);
                                                dialog.dismiss();
                                                break;
                                            // Send Reply Message for option
                                            case REPLY:
                                                replyToMessage(message);
                                                dialog.dismiss();
                                                break;
                                            // ERROR
                                            default:
                                                Log.w(TAG, "Invalid Message Options Selected. Ignoring.");
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                }
                            )
                    .create();
                actionsDialog.show();
            }
        });

        // new message button
        newMessageImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendMessageActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is visible; a change made while stopped is picked up by the displayMessages in
        // onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its name and parameter type and calls it on the thread that
     * posted the event. The event's text is only logged; the list is always reloaded in full from
     * the session.
     */
    public void onEvent(MessageChangeEvent event) {
        Log.i(TAG, event.message);
        displayMessages();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayMessages();
    }

    public void displayMessages() {
        // Expects a non-null list from the session; clearing and then adding replaces the
        // adapter's contents, so repeated calls do not duplicate entries.
        List<Message> messages = SessionData.getInstance().getMessages();
        messagesAdapter.clear();
        messagesAdapter.addAll(messages);
        messagesAdapter.notifyDataSetChanged();
        // With an empty list the list view is removed from layout and the "no messages" text fades
        // in from transparent to opaque over 300 ms.
        if (messages.isEmpty()) {
            messagesListView.setVisibility(View.GONE);
            messageTextView.setText(getString(R.string.no_messages));
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setAlpha(0f);
            messageTextView.animate().alpha(1f).setDuration(300).start();
        } else {
            messagesListView.setVisibility(View.VISIBLE);
            messageTextView.setVisibility(View.GONE);
        }
    }

    private void acknowledgeMessage(Message message) {
        // A null message or a blank message id is skipped, so nothing is sent for it.
        if (message != null && !StringUtils.isBlank(message.getMessageId())) {
            D3MEConnector.acknowledgeMessage(message.getMessageId());
        }
    }

    /**
     * Passes the sender of the message under the "recipient" extra to SendMessageActivity; message
     * must not be null here.
     */
    public void replyToMessage(Message message) {
        Intent replyIntent = new Intent(getActivity(), SendMessageActivity.class);
        replyIntent.putExtra("recipient", message.getFrom());
        startActivity(replyIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        displayMessages();
    }
}
