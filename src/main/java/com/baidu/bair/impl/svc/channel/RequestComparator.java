/*
 * Orders tasks by request creation time, oldest first. Comparing the longs directly avoids the
 * overflow that subtracting them and narrowing the result to int could cause.
 */
package com.baidu.bair.impl.svc.channel;

import java.util.Comparator;

public final class RequestComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareTask((RequestTask) o1, (RequestTask) o2);
    }

    public int compareTask(RequestTask t1, RequestTask t2) {
        long d1 = t1.getRequest().getCreateTime();
        long d2 = t2.getRequest().getCreateTime();
        return (d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
    }

}
