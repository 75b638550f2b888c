// Stand-in for ftp4j's FTPAbortedException (ftp4j is not on Maven Central): a transfer was
// aborted. This client never aborts; the type is here because callers catch it.
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
    public FTPAbortedException() {
        super("transfer aborted");
    }
}
