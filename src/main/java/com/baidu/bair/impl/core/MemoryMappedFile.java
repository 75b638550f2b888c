/*
 * Maps a fixed-size region of a file read-write into memory and copies byte ranges in and out of
 * it at absolute offsets. The constructor records in created whether it had to create the file,
 * and read and write check both array and file ranges before moving the shared buffer position.
 */
package com.baidu.bair.impl.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

class MemoryMappedFile {
	final SharedMemoryStore owner;
	/**
	 * True only when the constructor created the file, so the owner knows the region holds no
	 * earlier data.
	 */
	public boolean created;
	private MappedByteBuffer b_buf;
	private int size;

	public MemoryMappedFile(SharedMemoryStore owner, final String filename,
			int size) throws IOException {
		this.owner = owner;
		created = false;
		this.size = size;
		File f = new File(filename);
		if (!f.exists()) {
			f.createNewFile();
			created = true;
		}
		RandomAccessFile file = new RandomAccessFile(filename, "rw");
		try {
			FileChannel fc = file.getChannel();

			// A READ_WRITE mapping grows the file to size bytes when it is shorter.
			b_buf = fc.map(FileChannel.MapMode.READ_WRITE, 0, this.size);
		} finally {
			// The mapping stays valid after the file and its channel are closed.
			file.close();
		}
		b_buf.load();
	}

	public int read(byte[] dst, int offset, int dst_offset, int read_len)
			throws IOException {
		// Both range checks throw the unchecked IndexOutOfBoundsException rather than IOException;
		// with size 102400, offset 102396 and read_len 4 pass, but read_len 5 throws.
		if ((dst_offset < 0) || (dst_offset > dst.length) || (read_len < 0)
				|| (read_len > dst.length - dst_offset)) {
			throw new IndexOutOfBoundsException();
		} else if ((offset < 0) || (offset > size) || (read_len > size - offset)) {
			throw new IndexOutOfBoundsException();
		}
		((Buffer) b_buf).position(offset);
		b_buf.get(dst, dst_offset, read_len);
		return read_len;
	}

	public void write(byte[] src, int src_offset, int offset, int write_len)
			throws IOException {
		if ((src_offset < 0) || (src_offset > src.length) || (write_len < 0)
				|| (write_len > src.length - src_offset)) {
			throw new IndexOutOfBoundsException();
		} else if ((offset < 0) || (offset > size) || (write_len > size - offset)) {
			throw new IndexOutOfBoundsException();
		}
		((Buffer) b_buf).position(offset);
		b_buf.put(src, src_offset, write_len);
	}
}
