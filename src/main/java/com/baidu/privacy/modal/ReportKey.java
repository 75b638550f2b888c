/*
 * Map key for report rules identified by a single id. Equality compares ids, and the hash is the
 * id cut to its low 32 bits.
 */
package com.baidu.privacy.modal;

class ReportKey {

    protected long id;

    public ReportKey(long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof ReportKey) {
            ReportKey rk = (ReportKey) o;
            return id == rk.id;
        }

        return false;
    }
}
