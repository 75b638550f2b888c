package com.baidu.privacy.module.fileencrypt.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Caches file selections by directory path
 */
public class FileCache {
    private static String TAGG = FileCache.class.getSimpleName();

    /**
     * Maps a directory path to its selection list. Lists are stored by reference, so later changes
     * to a list held by a caller show up here.
     */
    private Map cache = new HashMap();

    /**
     * Store file selection for a directory
     */
    public void put(String path, List files) {
        cache.put(path, files);
    }

    /**
     * Get cached file selection for a directory
     */
    public List get(String path) {
        // Null for a path that was never put.
        return (List) cache.get(path);
    }

    /**
     * Check if a path is cached
     */
    public boolean contains(String path) {
        return cache.containsKey(path);
    }

    /**
     * Count total cached files across all paths
     */
    public int count() {
        // A file selected under two paths is counted once per path.
        int total = 0;
        for (Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
            Map.Entry e = entry;
            total += ((List) e.getValue()).size();
        }
        return total;
    }

    /**
     * Get all cached files as flat list
     */
    public List getAll() {
        // Order across paths follows HashMap iteration, so it is unspecified.
        List result = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
            Map.Entry e = entry;
            String path = (String) e.getKey();
            List files = (List) e.getValue();
            result.addAll(files);
        }
        return result;
    }
}
