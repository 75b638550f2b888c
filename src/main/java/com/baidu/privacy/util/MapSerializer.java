package com.baidu.privacy.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes and reads the string map of a ConfigStore file: the entry count, then each key and value.
 */
class MapSerializer {

    static void write(Map map, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(map.size());
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            data.writeUTF(String.valueOf(e.getKey()));
            data.writeUTF(String.valueOf(e.getValue()));
        }
        data.flush();
    }

    static Map read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int count = data.readInt();
        Map map = new HashMap();
        for (int i = 0; i < count; i++) {
            String key = data.readUTF();
            map.put(key, data.readUTF());
        }
        return map;
    }
}
