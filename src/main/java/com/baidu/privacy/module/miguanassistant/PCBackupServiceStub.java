/*
 * The binder side of the backup service. Each start raises the shared static seqId and parses the
 * result string into addresses. If none parse it reports state 3 and returns the new id; otherwise
 * it hands the id and addresses to PCBackupService.
 */
package com.baidu.privacy.module.miguanassistant;

import com.baidu.privacy.ipc.BackupServiceStub;

import java.net.InetSocketAddress;

public class PCBackupServiceStub extends BackupServiceStub {

    final PCBackupService service;

    public PCBackupServiceStub(PCBackupService service) {
        super();
        this.service = service;
    }

    @Override
    public long startBackup(String result) {

        // Incremented before parsing, so a failed start still uses up a new id.
        PCBackupService.seqId++;

        InetSocketAddress[] addresses = PCBackupService.parseAddresses(result);

        if (addresses == null || addresses.length == 0) {
            PCBackupService.reportState(3);
            return PCBackupService.seqId;
        }

        return service.startBackup(PCBackupService.seqId, addresses);
    }

    @Override
    public void stopBackup() {
        service.stopBackup();
    }

    @Override
    public void sendVerify(String file) {
        service.sendVerify(file);
    }

    @Override
    public long getSeqId() {
        // Returns 0 while the service has no connection.
        return service.connection != null ? PCBackupService.seqId : 0;
    }

}
