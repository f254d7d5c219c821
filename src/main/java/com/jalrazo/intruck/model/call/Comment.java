/*
 * Deprecated parser that splits one comment string into a time and a text by regular expression,
 * falling back to placeholder values when nothing matches.
 */
package com.jalrazo.intruck.model.call;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class Comment {
    int number;
    String text = "Couldn't parse comment";
    String time = "N/A";

    public Comment(String comment) {
        // Group 1 is digits, any single character, then digits, so "10:30 Tow arrived" gives time
        // "10:30" and text "Tow arrived".
        Pattern p = Pattern.compile("(\\d+.\\d+)\\s*(.*)");
        Matcher m = p.matcher(comment);

        // Keeps the time and text of the last match
        while (m.find()) {
            time = m.group(1);
            text = m.group(2);
        }
    }

    /**
     * Always 0, because the constructor never assigns number.
     */
    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }


}
