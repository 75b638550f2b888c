// Stand-in for ftp4j's FTPDataTransferListener (ftp4j is not on Maven Central): told when a
// transfer starts, how many bytes each step moved, and how it ended.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
