/*
 * Keeps a persistent table of events in a 100 KB memory-mapped file, with one entry per event
 * type. The first four bytes hold the used size, counting themselves, and back-to-back entries
 * follow: a 12-byte header of length, type and subtype, then 12-byte key/value pairs whose values
 * are stored as longs. put finds an entry by type and overwrites its values in place when the key
 * set is unchanged. Otherwise it reads every entry out through getAll, which empties the table,
 * and appends them all again.
 */
package com.baidu.bair.impl.core;

import com.baidu.bair.ext.crypto.convert.ByteUtil;
import com.baidu.bair.impl.svc.dispatch.Event;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SharedMemoryStore {

	/**
	 * Guards entry reads and writes, because the mapped buffer's position is shared.
	 */
	private Object lock = new Object();

	private MemoryMappedFile file;
	private int capacity = 100 * 1024; // 100K

	public SharedMemoryStore(final String shareFileName) {
		try {
			file = new MemoryMappedFile(this, shareFileName, capacity);
			boolean isNewFile = file.created;
			if (isNewFile) {
				// A new file gets used size 4, the size header alone; an existing file keeps its
				// table.
				setUsedSize(4);
			}
		} catch (IOException ignore) {
			// With file null, put returns without storing.
			file = null;
			BairLog.error("create memoryfile failed!");
		}
	}

	// reads the 4-byte int stored at the given offset
	private int readInt(int off) {
		byte[] intbuf = new byte[4];
		try {
			file.read(intbuf, off, 0, 4);
		} catch (IOException ignore) {
			BairLog.error("read bytes error!");
			return -1;
		}
		int retInt = ByteUtil.bytesToInt(intbuf, 0);
		return retInt;
	}

	private void writeInt(int off, int src) {
		byte[] intbuf = ByteUtil.intToBytes(src);
		try {
			file.write(intbuf, 0, off, 4);
		} catch (IOException ignore) {
			BairLog.error("write bytes error!");
		}
	}

	private void writeLong(int off, final long src) {
		byte[] intbuf = ByteUtil.longToBytes(src);
		try {
			file.write(intbuf, 0, off, 8);
		} catch (IOException ignore) {
			BairLog.error("write bytes error!");
		}
	}

	private int getUsedSize() {
		return readInt(0);
	}

	private void setUsedSize(int size) {
		writeInt(0, size);
	}

	/**
	 * Store object struct: length-int type-int subtype-int,stored data key-int
	 * value-long,store data
	 */
	private Event readEntry(int off) {
		synchronized (lock) {
			int ret = readInt(off);
			int type = readInt(off + 4);
			int subtype = readInt(off + 8);
			// For an entry of length 36, data_buf_size is 24, which gives two pairs: keys at
			// off+12 and off+24, values at off+16 and off+28.
			int data_buf_size = ret - 12;
			byte[] data_buf = new byte[data_buf_size];
			try {
				file.read(data_buf, off + 12, 0, data_buf_size);
			} catch (IOException ignore) {
				BairLog.error("read bytes error!");
				return null;
			}
			StoredEntry data = new StoredEntry(this, type, subtype);
			int time = data_buf_size / 12;
			byte[] key = new byte[4];
			byte[] value = new byte[8];
			int i = 0;
			while (i < time) {
				try {
					file.read(key, off + 12 + 12 * i, 0, 4);
					file.read(value, off + 16 + 12 * i, 0, 8);
				} catch (IOException ignore) {
					BairLog.error("read bytes error!");
					return null;
				}
				int keyint = ByteUtil.bytesToInt(key, 0);
				String net_status = String
						.valueOf(ByteUtil.bytesToLong(value, 0));
				// Values come back as decimal strings of the stored long.
				data.data.put(keyint, net_status);
				i++;
			}
			return data;
		}
	}

	private boolean writeEntry(int off, Event data, boolean isOverwrite) {
		synchronized (lock) {
			if (data == null)
				return false;

			HashMap<Integer, String> entrymap = data.data;
			int dataSize = 4 + 8;
			int dataNumber = entrymap.size();
			// The entry length is the 12-byte header plus 12 bytes per pair; for three pairs it is
			// 48.
			int capacity = 4 + 8 + (dataSize) * dataNumber;
			// When false, the entry at off must already hold the same key set, so only the values
			// are rewritten in their slots.
			if (isOverwrite) {
				writeInt(off, capacity);
				writeInt(off + 4, data.type);
				writeInt(off + 8, data.subtype);
			}
			int i = 0;
			Iterator keyset_iterator = entrymap.keySet().iterator();
			List<Integer> data_key_list = new LinkedList<Integer>();
			while (keyset_iterator.hasNext()) {
				int key = (Integer) keyset_iterator.next();
				data_key_list.add(key);
			}
			// Keys are sorted so that a later in-place write with the same key set lands on the
			// same slots.
			Collections.sort(data_key_list);
			for (int key : data_key_list) {
				String value = entrymap.get(key);
				if (isOverwrite) {
					writeInt(off + 12 + (dataSize) * i, key);
				}
				// Values must parse as a long, or Long.valueOf throws NumberFormatException.
				long net_status = Long.valueOf(value);
				writeLong(off + 12 + (dataSize) * i + 4, net_status);
				i++;
			}
			if (isOverwrite) {
				// Adding the length assumes off was the current used size, which means the entry
				// was appended.
				int usedsize = getUsedSize();
				usedsize += capacity;
				setUsedSize(usedsize);
			}
			return true;
		}
	}

	private int findEntry(int goal_type) {
		synchronized (lock) {
			int off = 4; // first four bytes are used to mark used capacity
			int used_size = getUsedSize();
			// Walks the entries by their stored lengths. Used size 4 means an empty table, so the
			// result is -1.
			while (off < used_size) {
				int cap = readInt(off);
				int type = readInt(off + 4);
				if (goal_type == type) {
					return off;
				}
				off += cap;
			}
			return -1;
		}
	}

	/**
	 * Compares only the key sets, not the values.
	 */
	private boolean hasSameEntries(Event e1, Event e2) {
		boolean hasDiffentKey = false;
		if (e1.data.size() == e2.data.size()) {
			Iterator iterator = e1.data.keySet().iterator();
			Iterator iterator2 = e2.data.keySet().iterator();
			while (iterator.hasNext()) {
				Integer key = (Integer) iterator.next();
				if (e2.data.get(key) != null) {
					continue;
				} else {
					hasDiffentKey = true;
					break;
				}
			}
			while (iterator2.hasNext()) {
				Integer key = (Integer) iterator2.next();
				if (e1.data.get(key) != null) {
					continue;
				} else {
					hasDiffentKey = true;
					break;
				}
			}
		} else {
			hasDiffentKey = true;
		}
		return !hasDiffentKey;
	}

	public synchronized void put(Event data) {
		if (file == null || data == null) {
			return;
		}
		int off = findEntry(data.type);
		if (off == -1) {
			// A type not yet stored is appended at the end.
			writeEntry(getUsedSize(), data, true);
		} else {
			Event exist_data = readEntry(off);

			data.apply(exist_data);
			// a changed key set needs a different entry size, so rewrite all entries
			if (!hasSameEntries(exist_data, data)) {
				// getAll resets the used size to 4, so each following writeEntry appends from the
				// start and the table is rebuilt with the new entry size.
				HashMap<Integer, Event> hashmap = getAll();
				hashmap.put(data.type, data);
				Iterator iterator = hashmap.keySet().iterator();
				while (iterator.hasNext()) {
					Integer key = (Integer) iterator.next();
					int usedsize = getUsedSize();
					writeEntry(usedsize, hashmap.get(key), true);
				}
			} else {
				// The same key set keeps the entry length, so the values are overwritten in place.
				writeEntry(off, data, false);
			}
		}
	}

	public synchronized HashMap<Integer, Event> getAll() {
		synchronized (lock) {
			HashMap<Integer, Event> ret = new HashMap<Integer, Event>();
			int off = 4;
			int used_size = getUsedSize();
			while (off < used_size) {
				int cap = readInt(off);
				int type = readInt(off + 4);
				ret.put(type, readEntry(off));
				off += cap;
			}
			// Reading everything also empties the table, and put relies on this when it rewrites.
			setUsedSize(4);
			return ret;
		}
	}

}
