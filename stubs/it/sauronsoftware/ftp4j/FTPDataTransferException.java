// Stand-in for ftp4j's FTPDataTransferException (ftp4j is not on Maven Central): the data
// connection broke during a transfer. Part of the small FTP client in this folder.
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {
    public FTPDataTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
