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

/**
 * Keeps report records as files in one directory, oldest first, holding at most maxCount entries.
 */
class ReportQueue
{
  private LinkedList files = new LinkedList();
  private int maxCount = 0;
  private String directory = "";

  /**
   * Files already in the directory are adopted up to maxCount, in listFiles order, and the rest
   * are deleted. A null directory leaves the queue empty and maxCount at 0.
   */
  public ReportQueue(int paramInt, String paramString)
  {
    if (paramString != null)
    {
      this.maxCount = paramInt;
      this.directory = paramString;
      File[] arrayOfFile = new File(this.directory).listFiles();
      if (arrayOfFile != null)
        for (int i = 0; i < arrayOfFile.length; i++)
        {
          if (this.maxCount > this.files.size())
          {
            this.files.addLast(arrayOfFile[i].getAbsolutePath());
            continue;
          }
          deleteFile(arrayOfFile[i].getAbsolutePath());
        }
    }
  }

  private void createFile(String paramString)
    throws IOException
  {
    if (paramString != null)
    {
      File localFile = new File(paramString);
      if (!localFile.exists())
        localFile.createNewFile();
    }
  }

  private void deleteFile(String paramString)
  {
    if (paramString != null)
    {
      File localFile = new File(paramString);
      if (localFile.exists())
        localFile.delete();
    }
  }

  private void readBody(DataInputStream paramDataInputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataInputStream != null) && (paramReportData != null))
    {
      // Everything left in the stream after the header is taken as the body.
      paramReportData.body = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[1024];
      while (true)
      {
        int i = paramDataInputStream.read(arrayOfByte);
        if (-1 == i)
          break;
        paramReportData.body.write(arrayOfByte, 0, i);
      }
    }
  }

  private void readFields(DataInputStream paramDataInputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataInputStream != null) && (paramReportData != null))
    {
      // Each field is an int byte count followed by that many bytes in the platform default
      // charset. The order must match writeFields.
      byte[] arrayOfByte1 = new byte[paramDataInputStream.readInt()];
      paramDataInputStream.read(arrayOfByte1);
      paramReportData.deviceId = new String(arrayOfByte1);
      byte[] arrayOfByte2 = new byte[paramDataInputStream.readInt()];
      paramDataInputStream.read(arrayOfByte2);
      paramReportData.checksum = new String(arrayOfByte2);
      byte[] arrayOfByte3 = new byte[paramDataInputStream.readInt()];
      paramDataInputStream.read(arrayOfByte3);
      paramReportData.timestamp = new String(arrayOfByte3);
    }
  }

  private ReportData readRecord(String paramString)
    throws IOException
  {
    ReportData localReportData = null;
    if (paramString != null)
    {
      localReportData = new ReportData();
      DataInputStream localDataInputStream = null;
      try
      {
        DataInputStream localDataInputStream2 = new DataInputStream(new BufferedInputStream(new FileInputStream(paramString)));
        localDataInputStream = localDataInputStream2;
        readType(localDataInputStream, localReportData);
        readBody(localDataInputStream, localReportData);
        // The stream is closed in finally even when parsing throws.
        return localReportData;
      }
      finally
      {
        if (localDataInputStream != null)
          localDataInputStream.close();
      }
    }
    return localReportData;
  }

  private void readType(DataInputStream paramDataInputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataInputStream != null) && (paramReportData != null))
    {
      // Records without a known type header are read as raw body from the start
      paramDataInputStream.mark(4);
      paramReportData.type = paramDataInputStream.readInt();
      switch (paramReportData.type)
      {
      default:
        // Type 0 records are saved with no header, so their first bytes belong to the body.
        paramDataInputStream.reset();
        paramReportData.type = 0;
        return;
      case 1:
      }
      readFields(paramDataInputStream, paramReportData);
    }
  }

  /**
   * Overwrites any existing file at that path.
   */
  private void saveRecord(String paramString, ReportData paramReportData)
    throws IOException
  {
    if ((paramString != null) && (paramReportData != null))
    {
      DataOutputStream localDataOutputStream = null;
      try
      {
        DataOutputStream localDataOutputStream2 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(paramString)));
        localDataOutputStream = localDataOutputStream2;
        writeType(localDataOutputStream, paramReportData);
        writeBody(localDataOutputStream, paramReportData);
        localDataOutputStream.flush();
        return;
      }
      finally
      {
        if (localDataOutputStream != null)
          localDataOutputStream.close();
      }
    }
  }

  private void writeBody(DataOutputStream paramDataOutputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataOutputStream != null) && (paramReportData != null))
      paramDataOutputStream.write(paramReportData.body.toByteArray());
  }

  private void writeFields(DataOutputStream paramDataOutputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataOutputStream != null) && (paramReportData != null))
    {
      // Each field must be non-null here. Lengths are byte counts, not character counts, so the
      // reader can size its buffers.
      byte[] arrayOfByte1 = paramReportData.deviceId.getBytes();
      paramDataOutputStream.writeInt(arrayOfByte1.length);
      paramDataOutputStream.write(arrayOfByte1);
      byte[] arrayOfByte2 = paramReportData.checksum.getBytes();
      paramDataOutputStream.writeInt(arrayOfByte2.length);
      paramDataOutputStream.write(arrayOfByte2);
      byte[] arrayOfByte3 = paramReportData.timestamp.getBytes();
      paramDataOutputStream.writeInt(arrayOfByte3.length);
      paramDataOutputStream.write(arrayOfByte3);
    }
  }

  private void writeType(DataOutputStream paramDataOutputStream, ReportData paramReportData)
    throws IOException
  {
    if ((paramDataOutputStream != null) && (paramReportData != null))
    {
      // Type 0 writes no header, which keeps a plain record identical to its body.
      if (paramReportData.type != 0)
        paramDataOutputStream.writeInt(paramReportData.type);
      switch (paramReportData.type)
      {
      default:
        // Any type other than 1 is reset to 0 on the caller's object, after its header int has
        // already been written.
        paramReportData.type = 0;
        return;
      case 1:
      }
      writeFields(paramDataOutputStream, paramReportData);
    }
  }

  /**
   * Deletes the oldest record file. It does nothing when the queue is empty.
   */
  public void dequeue()
  {
    if (this.files.size() > 0)
      deleteFile((String)this.files.removeFirst());
  }

  public void enqueue(ReportData paramReportData)
    throws IOException
  {
    if (paramReportData != null)
    {
      // When the queue is full the record is not stored.
      if (this.maxCount > this.files.size())
      {
        // The file name is the current time in milliseconds, moved on past a name already taken
        // by a record saved in the same millisecond.
        long time = new Date().getTime();
        String str = this.directory + File.separator + time;
        while (new File(str).exists())
          str = this.directory + File.separator + (++time);
        createFile(str);
        saveRecord(str, paramReportData);
        this.files.addLast(str);
      }
      // Sends the message when the queue is one short of the configured file count, whether or not
      // this record was stored.
      if (ReportConfig.getInstance().getFileCount() == 1 + this.files.size())
        DataReportManager.getInstance().report(0, Integer.valueOf(1), Integer.valueOf(1));
    }
  }

  /**
   * Reads the oldest record without removing it. It returns null when the queue is empty.
   */
  public ReportData peek()
    throws IOException
  {
    ReportData localReportData = null;
    if (this.files.size() > 0)
      localReportData = readRecord((String)this.files.getFirst());
    return localReportData;
  }

  public int size()
  {
    return this.files.size();
  }
}
