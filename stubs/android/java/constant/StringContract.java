/*
 * Stand-in for the chat UI kit's constants (constant package of the UI kit).
 */
package constant;

public class StringContract {

    public static class IntentStrings {
        /** The document types the file picker offers. */
        public static final String[] EXTRA_MIME_DOC = {
                "text/plain", "application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/zip"
        };
    }
}
