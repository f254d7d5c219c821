package com.jalrazo.intruck.model.call;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a call, kept as the "HH:mm text" strings the server sends.
 */
public class CommentsGroup {
    private List<String> comment;

    /**
     * Parses each stored string into a Comment. A group without comments gives an empty list.
     */
    public List<Comment> getComments() {
        List<Comment> comments = new ArrayList<>();
        if (comment != null) {
            for (String text : comment) {
                comments.add(new Comment(text));
            }
        }
        return comments;
    }

    public void addComment(String text) {
        if (comment == null) {
            comment = new ArrayList<>();
        }
        comment.add(text);
    }
}
