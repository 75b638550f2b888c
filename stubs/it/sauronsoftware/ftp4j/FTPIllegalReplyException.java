// Stand-in for ftp4j's FTPIllegalReplyException (ftp4j is not on Maven Central): the server sent
// no reply the client could read. Part of the small FTP client in this folder.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
    public FTPIllegalReplyException(String message) {
        super(message);
    }
}
