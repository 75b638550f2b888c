/*
 * Keeps a list of pending connections plus two maps of transfer tasks, one keyed by URL and one by
 * tag. add appends a connection and raises count. nextReady scans for the first connection in
 * state 0 without removing it. The put and take pairs park tasks by key and retrieve them.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

class RequestQueue {  
    private String name;
    /**
     * Counts successful add calls; nothing in this class lowers it.
     */
    private int count;
    private List pending;
    private ConcurrentHashMap cacheMap;
    private ConcurrentHashMap tagMap;
    
    public RequestQueue(String name) {
        this.name = name;
        pending = new LinkedList();
        cacheMap = new ConcurrentHashMap();
        tagMap = new ConcurrentHashMap();
    }

    public int getCount() {
        return count;
    }
    
    public boolean add(HttpConnection conn) {
        if(conn == null) {
            return false;
        }
        
        ++count;
        pending.add(conn);
        
        return true;
    }
    
    /**
     * Returns the earliest-added connection whose state is 0 and leaves it in the list; returns
     * null when none qualifies.
     */
    public HttpConnection nextReady() {
        ListIterator itor = pending.listIterator();
        
        while (itor.hasNext()) {
            HttpConnection conn = (HttpConnection)itor.next();
            if(conn.getState() == 0) {
                return conn;
            }
        }
        
        return null;
    }
    
    public void putCache(String url, TransferTask task) {
        put(cacheMap, url, task);
    }
    
    public TransferTask takeCache(String key) {
        return take(cacheMap, key);
    }
    
    public void putTag(String tag, TransferTask task) {
        put(tagMap, tag, task);
    }
    
    public TransferTask takeTag(String tag) {
        return take(tagMap, tag);
    }
    
    /**
     * Both getters return the live maps, so changes made by callers are seen by put and take.
     */
    public ConcurrentHashMap getCacheMap() {
        return cacheMap;
    }
    
    public ConcurrentHashMap getTagMap() {
        return tagMap;
    }
    
    /**
     * A null or empty tag removes and returns whichever entry the map's iterator yields first,
     * with no ordering guarantee. Any other tag removes that exact key if it is present. An empty
     * map returns null in both cases.
     */
    private TransferTask take(ConcurrentHashMap hashMap, String tag) {
        TransferTask task = null;
        
        if(hashMap.isEmpty()) {
            return null;
        } else if (tag == null || tag.length() == 0) {
            Iterator itor = hashMap.keySet().iterator();
            String key = (String)itor.next();
            task = (TransferTask)hashMap.get(key);
            hashMap.remove(key);
        } else {
            task = (TransferTask)hashMap.get(tag);
            if(task != null) {
                hashMap.remove(tag);
            }
        }
        
        return task;
    }
    
    /**
     * A null task is dropped, so take never returns a stored null; putting an existing key
     * overwrites its task.
     */
    private void put(ConcurrentHashMap hashMap, String tag, TransferTask task) {
        if(task == null) {
            return;
        }
        
        hashMap.put(tag, task); 
    }
}
