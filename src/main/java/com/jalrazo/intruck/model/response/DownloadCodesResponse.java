/*
 * Wraps one DownloadCodes object holding several lists of code strings, and offers helpers to
 * split those entries. Each entry joins an id and a title with a tilde, and getTitle and
 * getTitleId split every entry of a list the same way to give two lists of the same length and
 * order. So position i in both results belongs to the same entry. One list key that is not a valid
 * Java name is mapped through an annotation.
 */
package com.jalrazo.intruck.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadCodesResponse {
    /**
     * Stays null if the response has no downloadCodes section, so callers check before calling
     * methods on it.
     */
    DownloadCodes downloadCodes;


    public DownloadCodes getDownloadCodes() {
        return downloadCodes;
    }

    public void setDownloadCodes(DownloadCodes downloadCodes) {
        this.downloadCodes = downloadCodes;
    }

    public static class DownloadCodes {
        List<String> clearCodes;
        List<String> autoCommentCodes;
        List<String> cannedResponseCodes;
        /**
         * The JSON key contains a hyphen, which a Java field name cannot, so this annotation tells
         * Gson which key feeds the field.
         */
        @SerializedName("UPDRSN-CM")
        List<String> UPDRSNCM;
        /**
         * No annotation, so Gson reads it from a JSON key spelled exactly like the field,
         * underscore included.
         */
        List<String> UPDRSN_DC;
        List<String> tlcCodes;

        /**
         * An empty constructor leaves every list null.
         */
        public DownloadCodes() {
        }

        /**
         * The third argument goes to UPDRSN_DC and the fourth to UPDRSNCM, the reverse of the
         * field declaration order; clearCodes and tlcCodes are left null.
         */
        public DownloadCodes(List<String> autoCommentCodes, List<String> cannedResponseCodes, List<String> updateResponseDeclineCodes, List<String> updateResponseCalledMemberCodes) {
            this.autoCommentCodes = autoCommentCodes;
            this.cannedResponseCodes = cannedResponseCodes;
            this.UPDRSNCM = updateResponseCalledMemberCodes;
            this.UPDRSN_DC = updateResponseDeclineCodes;
        }

        public List<String> getClearCodes() {
            return clearCodes;
        }

        public void setClearCodes(List<String> clearCodes) {
            this.clearCodes = clearCodes;
        }

        public List<String> getAutoCommentCodes() {
            return autoCommentCodes;
        }

        public void setAutoCommentCodes(List<String> autoCommentCodes) {
            this.autoCommentCodes = autoCommentCodes;
        }

        public List<String> getCannedResponseCodes() {
            return cannedResponseCodes;
        }

        public void setCannedResponseCodes(List<String> cannedResponseCodes) {
            this.cannedResponseCodes = cannedResponseCodes;
        }

        public List<String> getUPDRSN_DC() {
            return UPDRSN_DC;
        }

        public void setUPDRSN_DC(List<String> UPDRSN_DC) {
            this.UPDRSN_DC = UPDRSN_DC;
        }

        public List<String> getUPDRSNCM() {
            return UPDRSNCM;
        }

        public void setUPDRSNCM(List<String> UPDRSNCM) {
            this.UPDRSNCM = UPDRSNCM;
        }

        public List<String> getTlcCodes() {
            return tlcCodes;
        }

        public void setTlcCodes(List<String> tlcCodes) {
            this.tlcCodes = tlcCodes;
        }

        // Entries have the form "id~title"
        public List<String> getTitle(List<String> list) {

            // Keeps the part after the first tilde, for example "12~Flat tire" gives "Flat tire"
            // and "1~a~b" gives "a". Every entry must contain a tilde, or reading temp[1] throws
            // ArrayIndexOutOfBoundsException; an empty list gives an empty result.
            List<String> result = new ArrayList<>();
            String[] temp = null;
            for (int i = 0; i < list.size(); i++) {
                temp = list.get(i).split("~");
                result.add(temp[1]);
            }
            return result;
        }

        /**
         * Keeps the part before the first tilde, so "12~Flat tire" gives "12"; an entry with no
         * tilde is returned whole.
         */
        public List<String> getTitleId(List<String> list) {

            List<String> result = new ArrayList<>();
            String[] temp = null;
            for (int i = 0; i < list.size(); i++) {
                temp = list.get(i).split("~");
                result.add(temp[0]);
            }
            return result;
        }
    }


}
