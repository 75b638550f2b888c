/*
 * Report key with a second id. Two pairs are equal when both ids match, and the hash is the hash
 * of the Long sum of the ids.
 */
package com.baidu.privacy.modal;

class ReportKeyPair extends ReportKey {

    private long subId;

    public ReportKeyPair(long id, long subId) {
        super(id);
        this.subId = subId;
    }

    @Override
    public int hashCode() {
        return new Long(id + subId).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof ReportKeyPair) {
            ReportKeyPair rkp = (ReportKeyPair) o;
            return id == rkp.id && subId == rkp.subId;
        }

        // Against a plain ReportKey, only the first id is compared.
        return super.equals(o);
    }
}
