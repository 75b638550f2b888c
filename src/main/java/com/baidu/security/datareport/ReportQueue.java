/*
 * Keeps pending ReportData records as files in one directory and hands them out in first-in,
 * first-out order. The in-memory list of paths mirrors the files: enqueue saves a new file and
 * appends its path, peek reads the head file without removing it, and dequeue deletes the head
 * file and drops its path. Each file holds an optional int type header, then for type 1 three
 * length-prefixed strings, and then the body bytes up to end of file. The list never grows past
 * maxCount, and records offered beyond it are not saved.
 */
package com.baidu.security.datareport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

class ReportQueue
{
  private LinkedList files = new LinkedList();
  private int maxCount = 0;
  private String directory = "";

  public ReportQueue(int maxCount, String directory)
  {
    // A null directory leaves maxCount at 0, so enqueue stores nothing.
    if (directory != null)
    {
      this.maxCount = maxCount;
      this.directory = directory;
      File[] existing = new File(this.directory).listFiles();
      if (existing != null)
        for (int i = 0; i < existing.length; i++)
        {
          // Existing files fill the list in listFiles order, which is not guaranteed, and files
          // past maxCount are deleted.
          if (this.maxCount > this.files.size())
          {
            this.files.addLast(existing[i].getAbsolutePath());
            continue;
          }
          deleteFile(existing[i].getAbsolutePath());
        }
    }
  }

  private void createFile(String path)
    throws IOException
  {
    if (path != null)
    {
      File file = new File(path);
      if (!file.exists())
        file.createNewFile();
    }
  }

  private void deleteFile(String path)
  {
    if (path != null)
    {
      File file = new File(path);
      if (file.exists())
        file.delete();
    }
  }

  private void readBody(DataInputStream in, ReportData record)
    throws IOException
  {
    if ((in != null) && (record != null))
    {
      record.body = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        // Copies everything after the header, 1024 bytes at a time, until end of stream.
        int i = in.read(buffer);
        if (-1 == i)
          break;
        record.body.write(buffer, 0, i);
      }
    }
  }

  private void readFields(DataInputStream in, ReportData record)
    throws IOException
  {
    if ((in != null) && (record != null))
    {
      // Each string is an int byte count followed by that many bytes, decoded with the platform
      // default charset just as writeFields encoded them.
      byte[] deviceIdBytes = new byte[in.readInt()];
      in.read(deviceIdBytes);
      record.deviceId = new String(deviceIdBytes);
      byte[] checksumBytes = new byte[in.readInt()];
      in.read(checksumBytes);
      record.checksum = new String(checksumBytes);
      byte[] recordCountBytes = new byte[in.readInt()];
      in.read(recordCountBytes);
      record.recordCount = new String(recordCountBytes);
    }
  }

  private ReportData readRecord(String path)
    throws IOException
  {
    ReportData record = null;
    if (path != null)
    {
      record = new ReportData();
      DataInputStream in = null;
      try
      {
        DataInputStream opened = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        in = opened;
        readType(in, record);
        readBody(in, record);
        return record;
      }
      finally
      {
        if (in != null)
          in.close();
      }
    }
    return record;
  }

  private void readType(DataInputStream in, ReportData record)
    throws IOException
  {
    if ((in != null) && (record != null))
    {
      // Records without a known type header are read as raw body from the start
      in.mark(4);
      // mark(4) lets reset() rewind over the int just read. A first int other than 1 therefore
      // stays part of the body, and the record is treated as type 0.
      record.type = in.readInt();
      switch (record.type)
      {
      default:
        in.reset();
        record.type = 0;
        return;
      case 1:
      }
      readFields(in, record);
    }
  }

  private void saveRecord(String path, ReportData record)
    throws IOException
  {
    if ((path != null) && (record != null))
    {
      DataOutputStream out = null;
      try
      {
        DataOutputStream opened = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        out = opened;
        writeType(out, record);
        // Writes the header first and then the body, in the order readRecord reads them.
        writeBody(out, record);
        out.flush();
        return;
      }
      finally
      {
        if (out != null)
          out.close();
      }
    }
  }

  private void writeBody(DataOutputStream out, ReportData record)
    throws IOException
  {
    if ((out != null) && (record != null))
      out.write(record.body.toByteArray());
  }

  private void writeFields(DataOutputStream out, ReportData record)
    throws IOException
  {
    if ((out != null) && (record != null))
    {
      byte[] deviceIdBytes = record.deviceId.getBytes();
      out.writeInt(deviceIdBytes.length);
      out.write(deviceIdBytes);
      byte[] checksumBytes = record.checksum.getBytes();
      out.writeInt(checksumBytes.length);
      out.write(checksumBytes);
      byte[] recordCountBytes = record.recordCount.getBytes();
      out.writeInt(recordCountBytes.length);
      out.write(recordCountBytes);
    }
  }

  private void writeType(DataOutputStream out, ReportData record)
    throws IOException
  {
    if ((out != null) && (record != null))
    {
      // Type 0 writes no header, so its file is only the body. Type 1 writes the int and then the
      // three fields.
      if (record.type != 0)
        out.writeInt(record.type);
      switch (record.type)
      {
      default:
        record.type = 0;
        return;
      case 1:
      }
      writeFields(out, record);
    }
  }

  public void dequeue()
  {
    // Does nothing when the queue is empty.
    if (this.files.size() > 0)
      deleteFile((String)this.files.removeFirst());
  }

  public void enqueue(ReportData record)
    throws IOException
  {
    if (record != null)
    {
      if (this.maxCount > this.files.size())
      {
        // The file name is the current time in milliseconds, moved on past a name already taken
        // by a record saved in the same millisecond.
        long time = new Date().getTime();
        String str = this.directory + File.separator + time;
        while (new File(str).exists())
          str = this.directory + File.separator + (++time);
        createFile(str);
        saveRecord(str, record);
        this.files.addLast(str);
      }
      // This check runs even when the record was dropped. It fires when the file count is one
      // below the configured count, for example a configured 5 with 4 files queued.
      if (ReportConfig.getInstance().getFileCount() == 1 + this.files.size())
        DataReportManager.getInstance().report(0, Integer.valueOf(1), Integer.valueOf(1));
    }
  }

  public ReportData peek()
    throws IOException
  {
    ReportData record = null;
    // Returns null on an empty queue, and the head stays queued until dequeue.
    if (this.files.size() > 0)
      record = readRecord((String)this.files.getFirst());
    return record;
  }

  public int size()
  {
    return this.files.size();
  }
}
