/*
 * Turns a ReportBatch into a gzip-compressed ReportData and predicts whether one more event would
 * push that packet past ReportConfig's entity length. buildPacket must write the body before it
 * populates the fields, because the checksum is the CRC32 of the compressed body bytes.
 */
package com.baidu.security.datareport;

import android.util.Pair;

import com.baidu.sw.crypto.Cipher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

class ReportPacketBuilder
{
  public static boolean exceedsLimit(ReportBatch batch, Pair event)
  {
    // 6-byte header plus the length-prefixed device info and events sections
    int i = 6 + (Cipher.encryptedLength(batch.getDeviceInfoSize()) + 4);
    // Adds the encrypted events section, counted with the candidate event. If device info encrypts
    // to 100 bytes and events to 300, the total is 110 + 304 = 414, which exceeds a limit of 400.
    int j = Cipher.encryptedLength(batch.sizeWithEvent((String)event.first, (JSONObject)event.second)) + 4 + i;
    if (ReportConfig.getInstance().getEntityLength() < j)
      return true;
    return false;
  }

  public static ReportData buildPacket(ReportBatch batch)
    throws IOException
  {
    ReportData packet = new ReportData();
    writeBody(batch, packet);
    populate(batch, packet);
    return packet;
  }

  private static String computeChecksum(ByteArrayOutputStream body)
  {
    CRC32 crc = new CRC32();
    crc.update(body.toByteArray());
    // The CRC32 value is sent as its decimal string.
    return String.valueOf(crc.getValue());
  }

  private static void populate(ReportBatch batch, ReportData packet)
  {
    populateFields(batch, packet);
  }

  private static void populateFields(ReportBatch batch, ReportData packet)
  {
    // Type 1 makes the queue store deviceId, checksum and recordCount ahead of the body.
    packet.type = 1;
    packet.deviceId = DeviceInfo.getUniqueId(DataReportManager.getInstance().getContext());
    packet.checksum = computeChecksum(packet.body);
    packet.recordCount = String.valueOf(batch.countEvents());
  }

  private static void writeBody(ReportBatch batch, ReportData packet)
    throws IOException
  {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(body);
    DataOutputStream out = new DataOutputStream(gzip);
    // The leading int is the uncompressed packet length: 4 bytes for itself, 2 for the zero short,
    // then each encrypted section with its 4-byte length prefix.
    out.writeInt(6 + (Cipher.encryptedLength(batch.getDeviceInfoSize()) + 4) + (Cipher.encryptedLength(batch.getEventsSize()) + 4));
    out.writeShort(0);
    out.writeInt(Cipher.encryptedLength(batch.getDeviceInfoSize()));
    out.write(Cipher.encrypt(batch.getDeviceInfoJson()));
    out.writeInt(Cipher.encryptedLength(batch.getEventsSize()));
    out.write(Cipher.encrypt(batch.getEventsJson()));
    out.close();
    packet.body = body;
  }
}
