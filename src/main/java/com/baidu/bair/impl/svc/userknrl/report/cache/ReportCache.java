/*
 * Queues report entries in memory, stores them on disk in per-folder files, and later posts them
 * as gzipped packages. enqueue adds to the pending list and wakes threads waiting on getLock().
 * flushPending then writes each entry into a folder named date_networkMask_retentionDays_hash,
 * which holds an encoded config record, a plain data file of appended records, and a package
 * directory. The data file is encoded into a package file whose name starts with a retry counter
 * once it passes maxFileSize, or when packageDataFiles runs. reportFirstPackage sends one package
 * allowed on the current network, and clearExpiredPackages and reportCacheStats scan the same
 * folders; init must run first.
 */
package com.baidu.bair.impl.svc.userknrl.report.cache;

import android.content.Context;

import com.baidu.bair.impl.info.ReportPayload;
import com.baidu.bair.impl.svc.netstatus.NetworkUtils;
import com.baidu.bair.impl.svc.core.SvcFramework;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.svc.userknrl.reportcache.ReportCacheConfig;
import com.baidu.bair.impl.svc.userknrl.reportcache.ReportStatistics;
import com.baidu.bair.impl.svc.userknrl.gzippost.SyncGzipPost;
import com.baidu.bair.impl.svc.userknrl.bytecodec.LittleEndianCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through the instance created at class load and returned by getInstance, so all callers
 * see the same pending list and cache root.
 */
public class ReportCache {
    /**
     * Size limit in bytes for a folder's plain data file. flushPending packages the file only once
     * its length exceeds this, so a file of exactly 10240 bytes stays and one of 10241 is
     * packaged.
     */
    public static int maxFileSize = 10240;
    /**
     * Names of the entries inside each cache folder: config holds the single encoded record that
     * reportPackage posts as the header, data collects appended records, package holds encoded
     * files ready to send, and todelete is only created here.
     */
    public static String configFileName = "config";
    public static String dataFileName = "data";
    public static String packageDirName = "package";
    public static String deleteDirName = "todelete";
    private static ReportCache instance = new ReportCache();
    /**
     * Result codes returned by reportPackage and reportFirstPackage; reportFirstPackage compares
     * them by value, so they must stay distinct.
     */
    public static int resultSuccess = 0;
    public static int resultFailed = 1;
    public static int resultEmpty = 2;
    public static int resultBodyMissing = 3;
    public static int resultHeaderError = 4;
    /**
     * Monitor that enqueue notifies after each add, exposed through getLock so other code can wait
     * on it for new entries.
     */
    private Object lock = new Object();
    /**
     * Entries not yet written to disk; every access here synchronizes on the list itself, not on
     * lock.
     */
    LinkedList pending = new LinkedList();
    /**
     * Root of all cache folders, set by init and recomputed by flushPending from the same public
     * directory.
     */
    String cacheDir;
    /**
     * Read only by reportFirstPackage to get the current network type.
     */
    Context context;

    public Object getLock() {
        return lock;
    }

    public static ReportCache getInstance() {
        return instance;
    }

    /**
     * Must run before the folder scans, which read cacheDir and context; mkdirs also creates any
     * missing parent directories of the root.
     */
    public void init(Context context) {
        this.context = context;
        this.cacheDir = SvcFramework.getInstance().getPublicDir() + File.separator + ReportCacheConfig.cacheName;
        File file = new File(this.cacheDir);
        if( !file.exists())
        {
            file.mkdirs();
        }
    }

    public void release() {

    }
    /**
     * Takes the first key that the JSON object's iterator returns and parses it as an int, so
     * {"5":"x"} gives 5. Invalid JSON or an object with no keys gives 0.
     */
    public static int parseKey( String key )
    {
        try
        {
            JSONObject keyjson = new JSONObject( key );
            Iterator it = keyjson.keys();
            if( it.hasNext() )
            {
                String skey = it.next().toString();
                return Integer.valueOf( skey );
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Relies on the root existing, as init ensures, because File.list returns null for a missing
     * directory.
     */
    public boolean isCacheDirEmpty() {
        File root = new File(this.cacheDir);
        return root.list().length == 0;
    }
    /**
     * Takes the pending list's monitor and then lock one after the other, never both at once, and
     * always returns true. The entry reaches disk only when flushPending runs.
     */
    public boolean enqueue(int networkMask, int expireDays, String body, String header) {
        synchronized (this.pending) {
            ReportEntry entry = new ReportEntry( this, networkMask, expireDays, body, header);
            this.pending.addLast(entry);
        }
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
        return true;
    }

    /**
     * Returns resultHeaderError when the config file cannot be decoded or its length prefix is
     * bad, resultBodyMissing when the package cannot be decoded, resultFailed when the post fails
     * or a file cannot be read, and otherwise resultSuccess.
     */
    public int reportPackage(String postUrl,String headerFilePath,String dataFilePath) {
        {
            // Stays resultSuccess unless the post fails or an IOException is caught; the early
            // returns bypass it.
            int ret = this.resultSuccess;
            int headerSize;
            try {

                byte[] headerByte = null;
                byte[] fileDataByte = null;
                byte[]  aesheaderByte = null;
                byte[]  aesbodyByte = null;
                //解密读出头文件
                {
                    // The whole config file is read and decoded before parsing; a null from decode
                    // is reported as a header error.
                    aesheaderByte = readFileBytes(headerFilePath).toByteArray();
                    headerByte = ReportCrypto.decode(aesheaderByte);
                    if( headerByte == null)
                    {
                        return this.resultHeaderError;
                    }
                }
                //下面使用解密后的流
                ByteArrayInputStream bais = new ByteArrayInputStream(headerByte);
                //获取头长度
                byte[] temp = new byte[4];
                // ByteArrayInputStream.read returns -1 on an empty buffer and fewer bytes on a
                // short one, so both fail this four-byte check.
                headerSize = bais.read(temp, 0, 4);
                if( headerSize != 4 )
                {
                    return this.resultHeaderError;
                }
                // Example: prefix bytes 05 00 00 00 read as little-endian give 5, so the next five
                // bytes are the header text.
                int headerLength = LittleEndianCodec.readLittleEndianInt(temp, 0);
                if( headerLength <= 0 )
                {
                    return this.resultHeaderError;
                }
                //获取头
                temp = new byte[headerLength];
                // The header must be fully present; any bytes after it in the decoded config are
                // ignored.
                headerSize = bais.read(temp, 0, headerLength);
                if( headerSize != headerLength )
                {
                    return this.resultHeaderError;
                }

                String headerStr = new String(temp,"utf-8");
                // The timestamp is added at send time, so a retried package carries the time of
                // each attempt.
                headerStr = ReportPayload.addTimestamp( headerStr);
                //获取体长度
                ReportJsonMerger merge = new ReportJsonMerger();
                {
                    aesbodyByte = readFileBytes(dataFilePath).toByteArray();
                    // A package that fails to decode yields resultBodyMissing, which
                    // reportFirstPackage handles by deleting only that package file.
                    byte [] bodyByte = ReportCrypto.decode(aesbodyByte);
                    if( bodyByte == null )
                    {
                        return this.resultBodyMissing;
                    }
                    ByteArrayInputStream fileinput = new ByteArrayInputStream(bodyByte);
                    int length = 0;
                    // Each record is a 4-byte little-endian length followed by that many bytes.
                    // The loop stops at the end of the stream, at a short record or at a
                    // non-positive length; records read before the stop are still merged and
                    // posted, and a package with no valid record is still posted with whatever
                    // merge holds.
                    while(true)
                    {
                        temp = new byte[4];
                        length = fileinput.read(temp,0,4);
                        if( length != 4 )
                        {
                            break;
                        }
                        int bodylength = LittleEndianCodec.readLittleEndianInt(temp, 0);
                        if( bodylength <= 0 )
                        {
                            break;
                        }
                        fileDataByte = new byte[bodylength];
                        length = fileinput.read(fileDataByte,0,bodylength);
                        if( length != bodylength )
                        {
                            break;
                        }
                        // Records are decoded as UTF-8, matching how the header is decoded above.
                        String bodyStr = new String(fileDataByte,"utf-8");
                        merge.merge(bodyStr);
                    }
                }

                ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doreport header:" + headerStr);
                ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doreport body:" +merge.toJsonString());
                // packData joins the header bytes and the merged body bytes; a false return from
                // postGzip marks the package failed so the caller keeps it for retry.
                if( !SyncGzipPost.postGzip(postUrl, ReportPayload.packData(headerStr.getBytes(), merge.toJsonString().getBytes())) )
                {
                    ret = this.resultFailed;
                }
            } catch (IOException e) {
                e.printStackTrace();
                ret = this.resultFailed;
            }
            return ret;
        }
    }

    /**
     * Parses the text before the first underscore, which is the retry counter of a package name;
     * for example, 3_123 gives 3. The name must contain an underscore.
     */
    int parseLeadingInt( String filename )
    {
        int pos = filename.indexOf( "_" );
        return Integer.valueOf( filename.substring( 0,pos));
    }
    /**
     * For a folder name of the form date_mask_days_hash this is the yyyyMMdd date.
     */
    String getFirstSegment( String filename )
    {
        int pos = filename.indexOf( "_" );
        return filename.substring( 0,pos);
    }
    /**
     * Second underscore-separated field, the network mask of a folder; the name needs at least two
     * underscores.
     */
    String getSecondSegment( String filename )
    {
        int pos = filename.indexOf( "_" );
        filename = filename.substring(pos+1);
        pos = filename.indexOf( "_" );
        return filename.substring( 0,pos);
    }
    /**
     * Third field, the retention days; the name needs at least three underscores, and a_3_7_h
     * gives 7.
     */
    String getThirdSegment( String filename )
    {
        int pos = filename.indexOf( "_" );
        filename = filename.substring(pos+1);
        pos = filename.indexOf( "_" );
        filename = filename.substring(pos+1);
        pos = filename.indexOf( "_" );
        return filename.substring( 0,pos);
    }
    /**
     * Sends at most one package per call: the first file listed in the package directory of the
     * first folder whose network mask shares a bit with the current network type. It returns that
     * package's result, or resultEmpty when the root cannot be listed or no folder has a sendable
     * package.
     */
    public int reportFirstPackage( String postUrl ) {

        int currentnetworktype = NetworkUtils.getNetworkType(context);


        File fp1 = new File(this.cacheDir);
        File files[] = fp1.listFiles();
        // listFiles returns null when the root is missing or cannot be read.
        if( files == null )
        {
            return this.resultEmpty;
        }
        for( File f : files )
        {
            //判断发送
            String scurrentPriority = getSecondSegment( f.getName() );
            getFirstSegment( f.getName() );
            getThirdSegment( f.getName() );
            int currentPriority = Integer.valueOf( scurrentPriority );
            // Example: mask 3 with network type 2 gives 2, so the folder is eligible; mask 1 with
            // type 2 gives 0, and the folder is skipped.
            if( (currentPriority & currentnetworktype) != 0 )
            {
                {
                    String headerFilePath = f.getPath() + File.separator + configFileName;
                    String dataFilePath = f.getPath() + File.separator + packageDirName;
                    String deleteFilePath = f.getPath() + File.separator + deleteDirName;

                    File f2 = new File(dataFilePath);
                    // Folders without a package directory, or with an empty one, are skipped so
                    // that a later folder can still be tried.
                    if( !f2.exists() || !f2.isDirectory())
                    {
                        continue;
                    }
                    File []pkgfiles = f2.listFiles();
                    if( pkgfiles == null || pkgfiles.length <=0 )
                    {
                        continue;
                    }

                    // pkgfiles[0] follows listFiles order, which File does not define, so the
                    // chosen package is not necessarily the oldest.
                    int result = this.reportPackage(postUrl, headerFilePath, pkgfiles[0].getPath());
                    // A package that cannot be decoded is dropped just like a sent one. The folder
                    // and its config remain for later packages.
                    if( result == ReportCache.resultSuccess || result == ReportCache.resultBodyMissing )
                    {
                        // Both outcomes delete the package file below and return, so a package
                        // that cannot be decoded does not block the next call.
                        if( result == ReportCache.resultSuccess )
                        {
                            ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","reportOne network check ok networktype:" + currentnetworktype );
                            ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doReportData success:" + pkgfiles[0].getPath() );
                            // On success both counters of the branch for the current network type
                            // are bumped; the failure path further down bumps only the first
                            // counter of each pair.
                            if( (currentnetworktype & 2) != 0)
                            {
                                ReportStatistics.getInstance().add( 1008, 1);
                                ReportStatistics.getInstance().add( 1009, 1);
                            }
                            else
                            {
                                ReportStatistics.getInstance().add( 1010, 1);
                                ReportStatistics.getInstance().add( 1011, 1);
                            }
                        }
                        else
                        {
                            ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","reportOne network check ok networktype:" + currentnetworktype );
                            ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doReportData parse body error,abandon:" + pkgfiles[0].getPath() );
                        }
                        deleteFile( pkgfiles[0].getPath());
                        return result;
                    }
                    else if( result == ReportCache.resultHeaderError )
                    {
                        ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","reportOne network check ok networktype:" + currentnetworktype );
                        ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doReportData parse header error,abandon:" + f.getPath() );
                        // A bad config makes every package in the folder unsendable, so the whole
                        // folder is removed, not only this file.
                        deleteRecursively( f );
                        return result;
                    }
                    else if( result == ReportCache.resultFailed )
                    {
                        ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","reportOne network check ok networktype:" + currentnetworktype );
                        ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","doReportData failed:" + pkgfiles[0].getPath() );
                        // bump the retry counter in front of the first "_"
                        String filename = pkgfiles[0].getName();
                        // Example: 0_123 becomes 1_123 on the first failure and 2_123 on the next.
                        // The package stays in place for a later call, and reportCacheStats groups
                        // packages by this counter.
                        String sstatus = filename.substring( 0,filename.indexOf("_"));
                        filename = filename.substring( filename.indexOf("_"));
                        sstatus = String.valueOf(Integer.valueOf(sstatus) +1  ) + filename;
                        File fnew = new File( pkgfiles[0].getParentFile(), sstatus );
                        pkgfiles[0].renameTo(fnew);
                        if( (currentnetworktype & 2) != 0)
                        {
                            ReportStatistics.getInstance().add( 1008, 1);
                        }
                        else
                        {
                            ReportStatistics.getInstance().add( 1010, 1);
                        }
                        return result;
                    }
                }
            }
        }
        return this.resultEmpty;
    }

    /**
     * Synchronizes on pending, as enqueue does, so the check sees entries added by other threads.
     */
    public boolean isPendingEmpty() {
        synchronized (this.pending) {
            return this.pending.isEmpty();
        }
    }

    /**
     * Writes every queued entry to disk while holding the pending monitor, so enqueue waits until
     * it finishes. It then clears the whole queue, including entries whose writes threw.
     */
    public void flushPending() {
        this.cacheDir = SvcFramework.getInstance().getPublicDir() + File.separator + ReportCacheConfig.cacheName;
        File cacheRoot = new File(this.cacheDir);
        if( !cacheRoot.exists())
        {
            cacheRoot.mkdirs();       //创建目录
        }
        synchronized (this.pending) {

            ByteArrayOutputStream baostream;
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                ReportEntry entry = (ReportEntry) it.next();
                // The date is taken per entry, so entries flushed on either side of midnight land
                // in different folders.
                String curdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
                String curpriority = String.valueOf(entry.networkMask);
                String curexpiredays = String.valueOf(entry.retentionDays);
                String hash = entry.hash;
                // Example: networkMask 3 and retentionDays 7 give <yyyyMMdd>_3_7_<hash>; the
                // segment helpers read these fields back from the name.
                String curdir = curdate + "_" + curpriority + "_" + curexpiredays + "_" + hash;
                curdir = this.cacheDir + File.separator + curdir;
                File fcurdir = new File(curdir);
                if( !fcurdir.exists() )
                {
                    // mkdir is enough here because the root was created above.
                    fcurdir.mkdir();    //创建目录
                }
                String headerFilePath = curdir + File.separator + configFileName;
                {
                    File file = new File(headerFilePath);
                    // Only the first entry that creates a given folder writes its config. The
                    // config holds that entry's bodyText, length-prefixed and encoded, and
                    // reportPackage posts it as the header; later entries with the same folder
                    // name keep it unchanged.
                    if (!file.exists()) {
                        try {
                            //生成数据流
                            baostream = buildBodyStream( entry );
                            //编码
                            baostream = ReportCrypto.encode(baostream.toByteArray()) ;
                            //创建文件
                            createFileIfAbsent( headerFilePath );
                            //输出到文件
                            writeStream(headerFilePath, false, baostream);
                            ServiceFramework.getInstance().getLogService().debug( "Bair_Report_ReportCache","create config file:" + headerFilePath );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String dataFilePath = curdir + File.separator + packageDirName;
                {
                    File file1 = new File(dataFilePath);
                    if( !file1.exists())
                    {
                        // The package directory must exist before a full data file can be moved
                        // into it below.
                        file1.mkdirs();       //创建目录
                    }
                }
                String deleteFilePath = curdir + File.separator + deleteDirName;
                {
                    File file1 = new File(deleteFilePath);
                    if( !file1.exists())
                    {
                        file1.mkdirs();       //创建目录
                    }
                }
                // From here dataFilePath names the plain data file, not the package directory.
                dataFilePath = curdir + File.separator + dataFileName;
                {
                    // Each entry appends one length-prefixed headerText record, which stays
                    // unencoded until the file is packaged.
                    try {
                        //生成数据流
                        baostream = buildHeaderStream( entry );
                        //创建文件
                        createFileIfAbsent( dataFilePath );
                        //输出到文件
                        writeStream(dataFilePath, true, baostream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                File file = new File(dataFilePath);
                // Example: with maxFileSize 10240, a data file of 10240 bytes is kept, while one
                // of 10241 bytes is encoded into a package and deleted.
                if (file.length() <= maxFileSize) continue;
                {
                    String filepath = dataFilePath;

                    // The 0_ prefix starts the retry counter at zero, and the millisecond time
                    // makes the name unique within the folder unless two packages are made in the
                    // same millisecond.
                    headerFilePath = curdir + File.separator + packageDirName + File.separator + "0_" + new Date().getTime();
                    try {
                        //读出文件数据
                        baostream = readFileBytes( filepath);
                        //编码
                        baostream = ReportCrypto.encode(baostream.toByteArray());
                        //创建文件
                        createFileIfAbsent( headerFilePath );
                        //输出到文件
                        writeStream(headerFilePath, false, baostream);
                        //删除原文件
                        deleteFile(filepath);
                        ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","cache file to package,path:" + headerFilePath );
                        // Counts one packaged data file, the same counter packageDataFiles bumps.
                        ReportStatistics.getInstance().add( 1007, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Entries whose writes failed are dropped as well, since the whole queue is cleared.
            this.pending.clear();
        }
    }

    /**
     * Moves every non-empty data file, whatever its size, into its folder's package directory, so
     * records below maxFileSize can still be sent. Returns true if at least one file was moved,
     * and false otherwise, including when the root cannot be listed.
     */
    public boolean packageDataFiles() {

        boolean result = false;
        File fp1 = new File(this.cacheDir);
        File files[] = fp1.listFiles();
        if( files != null )
        {
            for (File f : files) {
                {
                    String headerFilePath = f.getPath() + File.separator + dataFileName;
                    {
                        String dataFilePath = f.getPath() + File.separator + packageDirName;
                        // The package name gets a zero retry counter and the current millisecond
                        // time, taken per folder.
                        String filepath = dataFilePath + File.separator + "0_" + new Date().getTime();
                        //判断数据文件是存在
                        File cacheFile = new File(headerFilePath);
                        // Missing or empty data files are skipped, so no package is made without
                        // records.
                        if( cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0)
                        {
                            try
                            {
                                //读出文件数据
                                ByteArrayOutputStream baostream = readFileBytes( headerFilePath);
                                //编码
                                baostream = ReportCrypto.encode(baostream.toByteArray());
                                //创建文件
                                createFileIfAbsent( filepath );
                                //输出到发包目录
                                writeStream(filepath, false, baostream);
                                //删除缓存文件
                                deleteFile(headerFilePath);
                                ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportCache","cache file to sending package:filepath:" + filepath );
                                ReportStatistics.getInstance().add( 1007, 1);
                                result = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
			}
		}
        return result;
    }

    /**
     * Counts whole days from the folder's yyyyMMdd date to today and compares them with
     * expireDays. Example: with expireDays 7, a folder dated 7 days ago gives 7 and is kept, while
     * one dated 8 days ago gives 8 and expires, so a folder survives through its last retention
     * day.
     */
    public boolean isDateExpired( String expiredate , String expireDays ) {
        Calendar d0 = Calendar.getInstance();
        d0.set( Integer.valueOf( expiredate.substring(0, 4)) ,
                Integer.valueOf( expiredate.substring(4, 6))-1,
                Integer.valueOf( expiredate.substring(6, 8)),
                0,0,0);

        Calendar d1 = Calendar.getInstance();
        // Only hours, minutes and seconds are zeroed; both calendars keep the milliseconds of the
        // current time.
        d1.set(	Calendar.HOUR_OF_DAY, 0);
        d1.set(	Calendar.MINUTE, 0);
        d1.set(	Calendar.SECOND, 0);
        long diff = d1.getTimeInMillis() - d0.getTimeInMillis();
        // Integer division truncates, so part of a day counts as zero.
        int days = (int) (diff / (24*60*60*1000 ));
        if( days > Integer.valueOf(expireDays))
        {
            return true;
        }
        return false;
    }
    /**
     * Same day count as isDateExpired, without the comparison: 0 for a folder dated today and
     * negative for a later date.
     */
    public int daysSince( String expiredate ) {
        Calendar d0 = Calendar.getInstance();
        d0.set( Integer.valueOf( expiredate.substring(0, 4)) ,
                Integer.valueOf( expiredate.substring(4, 6))-1,
                Integer.valueOf( expiredate.substring(6, 8)),
                0,0,0);

        Calendar d1 = Calendar.getInstance();
        d1.set(	Calendar.HOUR_OF_DAY, 0);
        d1.set(	Calendar.MINUTE, 0);
        d1.set(	Calendar.SECOND, 0);
        long diff = d1.getTimeInMillis() - d0.getTimeInMillis();
        int days = (int) (diff / (24*60*60*1000 ));
        return days;
    }
    /**
     * Deletes whole folders that are past their retention, first adding their package file count
     * to statistic 1012, and always returns true. Every folder name in the root must have the
     * date_mask_days form, because the parsing here is not guarded.
     */
    public boolean clearExpiredPackages() {
        boolean result = true;
        File fp1 = new File(this.cacheDir);
        File files[] = fp1.listFiles();
        if( files != null )
        {
            for( File f : files )
            {
                //判断是否过时
                {

                    String curfoldername = f.getName();
                    String expiredays = getThirdSegment( curfoldername );
                    String expiredate = getFirstSegment( curfoldername );
                    if( isDateExpired( expiredate,expiredays))
                    {
                        String packageDir = f.getPath() + File.separator + packageDirName;
                        File packageDirFile = new File( packageDir );
                        if( packageDirFile != null && packageDirFile.isDirectory() )
                        {
                            File []files2 = packageDirFile.listFiles();
                            if( files2 != null && files2.length > 0 )
                            {
                                // Package files are counted before deletion because they are lost
                                // unsent; the config and data files are not counted.
                                ReportStatistics.getInstance().add( 1012, files2.length );
                            }
                        }
                        ServiceFramework.getInstance().getLogService().debug( "Bair_Report_ReportCache","clear expired report package folder:" + f.getPath());
                        // Removes the config, the data file and all packages of the folder
                        // together.
                        deleteRecursively( f );
                    }
                }
            }
        }
        return result;
    }
    /**
     * Builds three histograms over every package file in every folder and stores them with put
     * under keys 2000 and 2002 to 2028. One histogram groups files by the retry counter in the
     * file name, one by folder age in days, and one by file size.
     */
    public void reportCacheStats()
    {
        int allfile = 0;
        int p0 = 0;
        int p1 = 0;
        int p2 = 0;
        int p3 = 0;
        int pu2 = 0;
        int pu3 = 0;
        int pu4 = 0;
        int pu5 = 0;
        int pother =0;
        int k0 =0;
        int k1 =0;
        int k2 =0;
        int k3 =0;
        int k4 =0;
        int k5 =0;
        int k6 =0;
        int k7 =0;
        int k8 =0;
        int k9 =0;
        int k10 =0;
        int kother=0;
        int so100c = 0;
        int so1000c = 0;
        int so10000c = 0;
        int so100000c = 0;
        int so1000000c = 0;
        int sother_c = 0;
        File fp1 = new File(this.cacheDir);
        File files[] = fp1.listFiles();
        if( files != null )
        {
            for( File f : files )
            {
                {

                    String curfoldername = f.getName();
                    String expiredate = getFirstSegment( curfoldername );
                    // Age comes from the folder name, so all packages of a folder fall into the
                    // same age bucket.
                    int days = daysSince( expiredate );
                    {
                        String curdatafolder = f.getPath()+ File.separator + packageDirName;
                        File file2 = new File( curdatafolder );
                        File files2[] = file2.listFiles();
                        if( files2 != null )
                        {
                            for( File f2 : files2 )
                            {
                                // The leading number is the retry counter that reportFirstPackage
                                // raises on each failed send, so p0 counts packages that have not
                                // failed yet.
                                int curfilepriority = parseLeadingInt( f2.getName());
                                int filesize = 0;
                                try {
                                    FileInputStream fis = new FileInputStream(f2);
                                    if (fis!=null) {
                                        // available on a freshly opened FileInputStream is used as
                                        // the file size; if opening fails, the size stays 0.
                                        filesize = fis.available();
                                        fis.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                allfile++;
                                if( curfilepriority == 0 )
                                {
                                    p0++;
                                }
                                else if( curfilepriority == 1 )
                                {
                                    p1++;
                                }
                                else if( curfilepriority == 2 )
                                {
                                    p2++;
                                }
                                else if( curfilepriority == 3 )
                                {
                                    p3++;
                                }
                                else if( curfilepriority >= 4 && curfilepriority <= 10 )
                                {
                                    pu2++;
                                }
                                else if( curfilepriority >= 11 && curfilepriority <= 20 )
                                {
                                    pu3++;
                                }
                                else if( curfilepriority >= 21 && curfilepriority <= 100 )
                                {
                                    pu4++;
                                }
                                else if( curfilepriority >= 101 && curfilepriority <= 1000 )
                                {
                                    pu5++;
                                }
                                else
                                {
                                    pother++;
                                }

                                // Ages 0 to 10 days each get their own bucket; older folders, and
                                // negative ages from dates in the future, go to kother.
                                if( days == 0 )
                                {
                                    k0++;
                                }
                                else if( days == 1 )
                                {
                                    k1++;
                                }
                                else if( days == 2 )
                                {
                                    k2++;
                                }
                                else if( days == 3 )
                                {
                                    k3++;
                                }
                                else if( days == 4 )
                                {
                                    k4++;
                                }
                                else if( days == 5 )
                                {
                                    k5++;
                                }
                                else if( days == 6 )
                                {
                                    k6++;
                                }
                                else if( days == 7 )
                                {
                                    k7++;
                                }
                                else if( days == 8 )
                                {
                                    k8++;
                                }
                                else if( days == 9 )
                                {
                                    k9++;
                                }
                                else if( days == 10 )
                                {
                                    k10++;
                                }
                                else
                                {
                                    kother++;
                                }

                                // A size of 0 falls through to sother_c, together with sizes over
                                // 1000000 bytes.
                                if( filesize > 0 && filesize <= 100 )
                                {
                                    so100c++;
                                }
                                else if( filesize >= 101 && filesize <= 1000 )
                                {
                                    so1000c++;
                                }
                                else if( filesize >= 1001 && filesize <= 10000 )
                                {
                                    so10000c++;
                                }
                                else if( filesize >= 10001 && filesize <= 100000 )
                                {
                                    so100000c++;
                                }
                                else if( filesize >= 100001 && filesize <= 1000000 )
                                {
                                    so1000000c++;
                                }
                                else
                                {
                                    sother_c++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // put replaces each value rather than adding to it, so every run reflects the cache as it
        // is now.
        ReportStatistics.getInstance().put( 2000, allfile );

        ReportStatistics.getInstance().put( 2002, p0 );
        ReportStatistics.getInstance().put( 2003, p1 );
        ReportStatistics.getInstance().put( 2004, p2 );
        ReportStatistics.getInstance().put( 2005, p3 );
        ReportStatistics.getInstance().put( 2006, pu2 );
        ReportStatistics.getInstance().put( 2007, pu3 );
        ReportStatistics.getInstance().put( 2008, pu4 );
        ReportStatistics.getInstance().put( 2009, pu5 );
        ReportStatistics.getInstance().put( 2010, pother );

        ReportStatistics.getInstance().put( 2011, k0 );
        ReportStatistics.getInstance().put( 2012, k1 );
        ReportStatistics.getInstance().put( 2013, k2 );
        ReportStatistics.getInstance().put( 2014, k3 );
        ReportStatistics.getInstance().put( 2015, k4 );
        ReportStatistics.getInstance().put( 2016, k5 );
        ReportStatistics.getInstance().put( 2017, k6 );
        ReportStatistics.getInstance().put( 2018, k7 );
        ReportStatistics.getInstance().put( 2019, k8 );
        ReportStatistics.getInstance().put( 2020, k9 );
        ReportStatistics.getInstance().put( 2021, k10 );
        ReportStatistics.getInstance().put( 2022, kother );

        ReportStatistics.getInstance().put( 2023, so100c );
        ReportStatistics.getInstance().put( 2024, so1000c );
        ReportStatistics.getInstance().put( 2025, so10000c );
        ReportStatistics.getInstance().put( 2026, so100000c );
        ReportStatistics.getInstance().put( 2027, so1000000c );
        ReportStatistics.getInstance().put( 2028, sother_c );
    }

    /**
     * Frames headerText as one record: the byte-count prefix from LittleEndianCodec followed by
     * the bytes. For example, "ab" gives a prefix of 2. flushPending appends the record to the
     * data file, and reportPackage reads it back with a 4-byte prefix.
     */
    public ByteArrayOutputStream buildHeaderStream( ReportEntry entry ) throws IOException {
        ByteArrayOutputStream baostream = null;
        baostream = new ByteArrayOutputStream();
        baostream.write( LittleEndianCodec.toLittleEndianBytes(entry.headerText.getBytes().length)); //length
        baostream.write( entry.headerText.getBytes());                                                         //header
        return baostream;
    }
    /**
     * Frames bodyText the same way; flushPending encodes the result into the folder's config file,
     * which reportPackage reads as the header.
     */
    public ByteArrayOutputStream buildBodyStream( ReportEntry entry) throws IOException
    {
        ByteArrayOutputStream baostream = null;
        baostream = new ByteArrayOutputStream();
        baostream.write( LittleEndianCodec.toLittleEndianBytes(entry.bodyText.getBytes().length));//length
        baostream.write( entry.bodyText.getBytes());                                                                //body
        return baostream;
    }
    /**
     * Appends when isappend is true, as for the data file, and overwrites otherwise, as for config
     * and package files. Both streams are closed in finally even when the write throws.
     */
    private static void writeStream( String filepath, boolean isappend, ByteArrayOutputStream baostream ) throws IOException
    {
        FileOutputStream output = null;
        BufferedOutputStream bufferedOutput = null;
        try
        {	output = new FileOutputStream( filepath,isappend );
            bufferedOutput = new BufferedOutputStream(output);
            bufferedOutput.write(baostream.toByteArray());
            bufferedOutput.flush();
        }
        finally
        {	if( bufferedOutput != null )
        {
            bufferedOutput.close();
        }
            if( output != null )
            {
                output.close();
            }

        }
    }
    /**
     * An existing file is left as it is; the write that follows decides whether its content is
     * kept or overwritten.
     */
    private static void createFileIfAbsent( String filepath ) throws IOException
    {
        File cacheFile = new File(filepath);
        if( !cacheFile.exists() )
        {
            cacheFile.createNewFile();
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. A missing file throws
     * FileNotFoundException, which callers handle as an IOException.
     */
    public static ByteArrayOutputStream readFileBytes( String filepath ) throws IOException
    {
        FileInputStream input = null;
        BufferedInputStream bufferedInput = null;
        ByteArrayOutputStream fileByteBuffer = new ByteArrayOutputStream();
        try
        {	input = new FileInputStream( filepath );
            bufferedInput = new BufferedInputStream(input);
            byte[] readBuffer = new byte[1024];
            int readlength = 0;
            while(true)		//读取缓存文件
            {
                readlength = bufferedInput.read(readBuffer);
                if( -1 == readlength)
                {
                    break;
                }
                fileByteBuffer.write( readBuffer,0,readlength);
            }
            return fileByteBuffer;
        }
        finally
        {	if( bufferedInput != null )
        {
            bufferedInput.close();
        }
            if( input != null )
            {
                input.close();
            }
        }
    }
    /**
     * A missing path is ignored, and so is the result of delete.
     */
    public static void deleteFile( String filepath )
    {
        File file = new File( filepath);
        if( file.exists())
        {
            file.delete();
        }
    }
    /**
     * Deletes children depth-first before the directory itself, because File.delete fails on a
     * non-empty directory, and logs the result of each delete. A path that is neither a file nor a
     * directory is left alone.
     */
    public static void deleteRecursively( File file )
    {
        if( file.isFile())
        {
            boolean ret = file.delete();
            ServiceFramework.getInstance().getLogService().debug( "Bair_Report_ReportCache","redelete file(" + ret + ")filepath:" + file.getPath());
        }
        else if( file.isDirectory() )
        {
            File files[] = file.listFiles();
            if( files == null || files.length == 0 )
            {
                boolean ret = file.delete();
                ServiceFramework.getInstance().getLogService().debug( "Bair_Report_ReportCache","redelete file(" + ret + ")filepath:" + file.getPath());
            }
            else
            {
                for( int i = 0 ; i< files.length;i++ )
                {
                    deleteRecursively( files[i] );
                }
                boolean ret = file.delete();
                ServiceFramework.getInstance().getLogService().debug( "Bair_Report_ReportCache","redelete file(" + ret + ")filepath:" + file.getPath());
                file.delete();
            }
        }
    }
}
