/*
 * Tests the messages tab, reached through the navigation drawer, on the two messages truck T1
 * starts with. Tapping a message opens an action dialog; acknowledging marks it on the stub server
 * and drops it from the list, while replying opens SendMessageActivity addressed to the sender
 * with canned responses. The add button opens the same activity without a recipient for free-form
 * text. Results are read back from the stub server's message list for T1 and its outbox, and
 * waited for because sending is asynchronous.
 */
package com.jalrazo.intruck;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.MainActivity;
import com.jalrazo.intruck.activities.SendMessageActivity;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab: acknowledge, reply with a canned response, new free-form message.
 */
public class MessagesTest extends AppTestBase {

    @Test
    public void acknowledgedMessageLeavesTheList() {
        signIn("T1", "D1");
        MainActivity main = messagesTab();
        ListView list = main.findViewById(R.id.lsvMessages);
        // T1 starts with messages 101 and 102, in that list order.
        assertEquals(2, list.getChildCount());

        chooseAction(list, 0, 0); // 101, Acknowledge
        // The acknowledgement reaches the server first; the list refresh below is waited for
        // separately.
        await(() -> isTrue(serverMessage("101"), "acknowledged"));
        await(() -> list.getChildCount() == 1);
        // The row left is message 102.
        assertEquals("Call the office when you are back in the yard", text(list.getChildAt(0), R.id.txtMessage));
        assertEquals(1, session.getMessagesCount());
        // Only the chosen message is acknowledged.
        assertFalse(isTrue(serverMessage("102"), "acknowledged"));
    }

    @Test
    public void replySendsACannedResponseToTheSender() {
        signIn("T1", "D1");
        MainActivity main = messagesTab();
        ListView list = main.findViewById(R.id.lsvMessages);
        // The second row, message 102, was sent by SUPERVISOR.
        assertEquals("SUPERVISOR", text(list.getChildAt(1), R.id.txtUsername));

        chooseAction(list, 1, 1); // 102, Reply
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), reply.getComponent().getClassName());
        // The sender is passed on as the reply's recipient.
        assertEquals("SUPERVISOR", reply.getStringExtra("recipient"));

        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, reply).setup().get();
        ListView responses = ((ListFragment) send.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        // Four canned responses, with "Running late" at position 1.
        assertEquals(4, responses.getChildCount());
        assertEquals("Running late", ((TextView) responses.getChildAt(1)).getText().toString());
        // Tapping the response sends it immediately, with no further confirmation.
        responses.performItemClick(responses.getChildAt(1), 1, 1);
        await(() -> outbox().size() == 1);
        assertEquals("SUPERVISOR", outbox().get(0).getAsJsonObject().get("destinationId").getAsString());
        assertEquals("Running late", outbox().get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void newFreeFormMessageGoesWithoutRecipientAndABlankOneIsLeftUnsent() {
        signIn("T1", "D1");
        MainActivity main = messagesTab();
        main.findViewById(R.id.ibnAddMessage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), intent.getComponent().getClassName());
        // A new message carries no recipient extra at all.
        assertFalse(intent.hasExtra("recipient"));

        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        // A blank text of only a space is dropped, so the outbox gets just one entry.
        freeForm(send, " ");
        freeForm(send, "Back at the yard at five");
        await(() -> outbox().size() == 1); // only the second one
        assertEquals("Back at the yard at five", outbox().get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("", outbox().get(0).getAsJsonObject().get("destinationId").getAsString());
    }

    /** The main screen with the messages tab chosen in the drawer. */
    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_messages, 0);
        // Runs the pending work of switching tabs before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a message and picks an action (0 acknowledge, 1 reply) in the dialog. */
    private static void chooseAction(ListView list, int message, int action) {
        // Uses the row index as both position and id.
        list.performItemClick(list.getChildAt(message), message, message);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Lets the dialog's list lay out its rows before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        actions.performItemClick(actions.getChildAt(action), action, action);
    }

    private JsonObject serverMessage(String id) {
        // The server keeps messages per truck; these tests only use T1.
        for (JsonElement message : server.state().getAsJsonObject("messages").getAsJsonArray("T1")) {
            if (id.equals(message.getAsJsonObject().get("messageId").getAsString())) {
                return message.getAsJsonObject();
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("No message " + id);
    }

    private static boolean isTrue(JsonObject object, String field) {
        // A missing field counts as false.
        return object.has(field) && object.get(field).getAsBoolean();
    }

    private JsonArray outbox() {
        return server.state().getAsJsonArray("outbox");
    }
}
