package com.baidu.security.datareport;

import android.util.Pair;

import com.baidu.sw.crypto.Cipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Builds the upload packet for a report batch and checks whether adding one more event would push
 * it past the configured entity length.
 */
class ReportPacketBuilder
{
  public static boolean exceedsLimit(ReportBatch paramReportBatch, Pair paramPair)
  {
    // 6-byte header plus the length-prefixed device info and events sections
    int i = 6 + (Cipher.encryptedLength(paramReportBatch.getDeviceInfoSize()) + 4);
    // The batch is sized as if the given event were already in it, so true means the event must
    // not be added. The size is measured before gzip compression.
    int j = Cipher.encryptedLength(paramReportBatch.sizeWithEvent((String)paramPair.first, (JSONObject)paramPair.second)) + 4 + i;
    // A packet exactly at the entity length still fits.
    if (ReportConfig.getInstance().getEntityLength() < j)
      return true;
    return false;
  }

  /**
   * The body must be written before the fields are filled in, because the checksum is computed
   * from the finished body.
   */
  public static ReportData buildPacket(ReportBatch paramReportBatch)
    throws IOException
  {
    ReportData localReportData = new ReportData();
    writeBody(paramReportBatch, localReportData);
    populate(paramReportBatch, localReportData);
    return localReportData;
  }

  /**
   * CRC32 runs over the compressed body bytes, as a decimal string of the unsigned 32-bit value.
   */
  private static String computeChecksum(ByteArrayOutputStream paramByteArrayOutputStream)
  {
    CRC32 localCRC32 = new CRC32();
    localCRC32.update(paramByteArrayOutputStream.toByteArray());
    return String.valueOf(localCRC32.getValue());
  }

  private static void populate(ReportBatch paramReportBatch, ReportData paramReportData)
  {
    populateFields(paramReportBatch, paramReportData);
  }

  private static void populateFields(ReportBatch paramReportBatch, ReportData paramReportData)
  {
    // Type 1 makes the queue store deviceId, checksum and timestamp ahead of the body.
    paramReportData.type = 1;
    paramReportData.deviceId = DeviceInfo.getUniqueId(DataReportManager.getInstance().getContext());
    paramReportData.checksum = computeChecksum(paramReportData.body);
    // The timestamp field carries the batch's event count, not a time.
    paramReportData.timestamp = String.valueOf(paramReportBatch.countEvents());
  }

  private static void writeBody(ReportBatch paramReportBatch, ReportData paramReportData)
    throws IOException
  {
    // Layout before gzip: int total length, short 0, then for each section an int length followed
    // by its encrypted bytes.
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    GZIPOutputStream localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
    DataOutputStream localDataOutputStream = new DataOutputStream(localGZIPOutputStream);
    // Example: encrypted sizes of 32 and 100 give 6 + 36 + 104 = 146.
    localDataOutputStream.writeInt(6 + (Cipher.encryptedLength(paramReportBatch.getDeviceInfoSize()) + 4) + (Cipher.encryptedLength(paramReportBatch.getEventsSize()) + 4));
    localDataOutputStream.writeShort(0);
    localDataOutputStream.writeInt(Cipher.encryptedLength(paramReportBatch.getDeviceInfoSize()));
    localDataOutputStream.write(Cipher.encrypt(paramReportBatch.getDeviceInfoJson()));
    localDataOutputStream.writeInt(Cipher.encryptedLength(paramReportBatch.getEventsSize()));
    localDataOutputStream.write(Cipher.encrypt(paramReportBatch.getEventsJson()));
    // Closing writes the gzip trailer. Without it the body would be truncated and the checksum
    // would not match.
    localDataOutputStream.close();
    paramReportData.body = localByteArrayOutputStream;
  }
}
