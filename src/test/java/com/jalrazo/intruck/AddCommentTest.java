/*
 * Drives the add-comment screen end to end against the stub server. The first test opens the
 * screen from call details, taps a canned row, then waits for the comment to reach both the
 * server's copy of the call and the session before checking the details screen. The second test
 * assigns a call that has no comments, submits a blank free-form text and then a real one, and
 * checks that only the real one is stored.
 */
package com.jalrazo.intruck;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrazo.intruck.activities.AddCommentActivity;
import com.jalrazo.intruck.activities.CallDetailsActivity;
import com.jalrazo.intruck.fragments.CallSummaryFragment;
import com.jalrazo.intruck.itl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a canned or free-form comment to a call.
 */
public class AddCommentTest extends AppTestBase {

    /**
     * The key is the call date and the call id joined by a dash; serverComments looks the call up
     * by the id part alone.
     */
    private static final String CALL = "20261217-1002";

    @Test
    public void cannedCommentIsSentAndShowsInTheCallsComments() {
        signIn("T1", "D1");
        CallDetailsActivity details = Robolectric.buildActivity(CallDetailsActivity.class,
                new Intent().putExtra("call_key", CALL)).setup().get();
        details.findViewById(R.id.ibnAddComment).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), intent.getComponent().getClassName());

        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.frgBasicJobInfo) instanceof CallSummaryFragment);
        ListView list = ((ListFragment) add.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        // The list shows four rows; the row at position 1 is the one tapped below, so its text is
        // checked first.
        assertEquals(4, list.getChildCount());
        assertEquals("Arrived on scene", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(add.isFinishing());

        // The call already has two comments, so a third one on the server means the tap was sent.
        // The stored text starts with an HH:mm time, for example "09:41 Arrived on scene".
        await(() -> serverComments("1002").size() == 3);
        assertTrue(serverComments("1002").get(2).getAsString().matches("\\d\\d:\\d\\d Arrived on scene"));
        // Also waits for the session's copy, because the details screen's comment rows are read
        // right after this.
        await(() -> session.getCall(CALL).getComments().getComments().size() == 3);
        LinearLayout shown = details.findViewById(R.id.lnlComments);
        assertEquals(3, shown.getChildCount());
        assertEquals("Arrived on scene", ((TextView) shown.getChildAt(2).findViewById(R.id.txtText)).getText().toString());
    }

    @Test
    public void freeFormCommentIsSentButABlankOneIsLeftUnsent() {
        // a call that enters through the dispatcher's side, with no comments of its own
        JsonObject assigned = new JsonObject();
        assigned.addProperty("callDate", "20261217");
        assigned.addProperty("callId", "3001");
        assigned.addProperty("address", "9 PINE RD");
        server.assignCall("T1", assigned);
        signIn("T1", "D1");
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class,
                new Intent().putExtra("call_key", "20261217-3001")).setup().get();

        // Text of only spaces leaves the activity open, and the later count of one stored comment
        // shows that this attempt never reached the server.
        freeForm(add, "   ");
        assertFalse(add.isFinishing());
        freeForm(add, "Vehicle blocked in garage");
        assertTrue(add.isFinishing());
        await(() -> session.getCall("20261217-3001").getComments().getComments().size() == 1);
        assertEquals("Comment added", ShadowToast.getTextOfLatestToast());
        // Exactly one entry: the blank attempt added nothing, and the real text is stored with a
        // time prefix and a space in front of it.
        JsonArray stored = serverComments("3001");
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getAsString().endsWith(" Vehicle blocked in garage"));
    }

    /**
     * Reads the comments.comment array of the server's call, which is the same shape that
     * CommentsGroup holds.
     */
    private JsonArray serverComments(String callId) {
        return serverCall(callId).getAsJsonObject("comments").getAsJsonArray("comment");
    }
}
