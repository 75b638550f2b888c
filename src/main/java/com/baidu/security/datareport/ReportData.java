/*
 * Mutable holder for one queued report, with its body and its type-1 header fields.
 */
package com.baidu.security.datareport;

import java.io.ByteArrayOutputStream;

class ReportData
{
  public ByteArrayOutputStream body = null;
  public String checksum = null;
  public String deviceId = null;
  public String recordCount = null;
  public int type = 0;
}
