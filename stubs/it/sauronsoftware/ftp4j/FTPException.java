// Stand-in for ftp4j's FTPException (ftp4j is not on Maven Central): a negative FTP reply, with
// its code. Part of the small FTP client in this folder that hands on to commons-net.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
