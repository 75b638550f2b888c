/*
 * Runs one HTTP transfer for a request: it posts a byte payload, downloads into a file with resume
 * support, or uploads a file as multipart form data. run() checks the network bitmask and the
 * deadline, fires onStart once, then calls prepareConnection, which opens the connection and picks
 * requestType, and execute, which dispatches to one transfer routine that fills the shared
 * HttpResponse. From result.code and state, run then either sets a retry state (4, 7 or 8) or
 * calls onFinish, which reports once to the listener and to RequestStats. cancel and expire may
 * come from another thread; they change state, which the read and write loops poll, and they
 * disconnect. A connection must be set with setConnection before run, because run and the transfer
 * routines use it with no null check.
 */
package com.baidu.bair.impl.svc.transfer;

import android.content.Context;

import com.baidu.bair.ext.crypto.storage.FileUtil;
import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.ext.svc.request.ResponseListener;
import com.baidu.bair.impl.queue.PermitQueue;
import com.baidu.bair.impl.svc.core.SvcFramework;
import com.baidu.bair.impl.svc.download.DownloadRecord;
import com.baidu.bair.impl.svc.download.DownloadRecordManager;
import com.baidu.bair.impl.svc.netstatus.NetworkUtils;
import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;
import com.baidu.bair.impl.svc.httpnetwork.stats.RequestStats;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.UUID;

class TransferTask implements Runnable {

	/**
	 * The single response object that all transfer routines fill and that is handed to the
	 * listener; code 1 is success, and the failure codes handled in onFinish are 0, 4, 8, 16, 32,
	 * 64 and 128.
	 */
	private HttpResponse result;
	private ClientConfigBuilder request;
	// 0 ready, 1 running, 2 completed, 3 canceled, 6 expired; other values mark retry or failure
	private int state;
	/**
	 * Set at construction and not read anywhere in this class.
	 */
	private long createTime;
	private Context context;

	/**
	 * Set just before the response is read and paired with endTime from onFinish; the pair is only
	 * turned into a time bucket on success.
	 */
	private long startTime;
	private long endTime;

	/**
	 * Guards only the writes in setConnection and clearConnection; getConnection and the transfer
	 * code read the field without this lock.
	 */
	private Object connectionLock = new Object();
	private Object stateLock = new Object();
	private HttpConnection connection;
	// 1 post data, 2 download, 3 upload
	private int requestType = 0;
	/**
	 * Counts retries after code 8 against request.getRetryCount(); reset() does not clear it, so
	 * the limit spans every run of this task.
	 */
	private int retryCount = 0;
	/**
	 * Keeps listener.onStart to at most one call, even when run executes again after a retry.
	 */
	private boolean started = false;

	/**
	 * run sleeps on this with timeouts while it waits to see whether the network changes;
	 * cancelConnection releases it so a cancel or expire ends that wait early.
	 */
	private PermitQueue retryWaiter = new PermitQueue();

	/**
	 * Guarded by synchronized(this). It is set on the first onFinish, which makes the callbacks
	 * fire once and stops later progress updates from the loops.
	 */
	private boolean finished = false;

	/**
	 * Starts in state 0 (ready) with code 0; contentType is filled with the request id rather than
	 * a media type.
	 */
	public TransferTask(ClientConfigBuilder request, Context context) {
		this.context = context;
		this.request = request;
		this.state = 0;
		result = new HttpResponse();
		result.code = 0;
		result.contentType = request.getRequestId();
		createTime = System.currentTimeMillis();
	}

	public String getUrl() {
		return request.getRequestId();
	}

	/**
	 * The value is the bitmask that run ANDs with NetworkUtils.getNetworkType to decide whether
	 * this network is allowed.
	 */
	public int getNetworkTypes() {
		return request.getBufferSize();
	}

	/**
	 * Puts the task back to ready so run performs the network check again; message, body and
	 * retryCount are left as they are.
	 */
	public void reset() {
		result.code = 0;
		setState(0);
	}

	/**
	 * The waiter is released first so a run blocked in tryAcquire wakes and sees the new state;
	 * disconnect is only called when the connection is still connected.
	 */
	private void cancelConnection() {
		retryWaiter.release();
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/**
	 * State 6 makes the loops stop and makes onFinish turn the result into code 128.
	 */
	public void expire() {
		setState(6);
		cancelConnection();
	}

	/**
	 * State 3 stops the read and write loops at their next check, since they continue only in
	 * state 1; onFinish then reports through onCancel.
	 */
	public void cancel() {
		setState(3);
		cancelConnection();
	}

	/**
	 * Only the write takes stateLock; getState and the loops read state without it.
	 */
	public void setState(int state) {
		synchronized (stateLock) {
			this.state = state;
		}

	}

	public int getState() {
		return this.state;
	}

	/**
	 * A null argument is refused and the current connection is kept.
	 */
	public boolean setConnection(HttpConnection connection) {
		if (null == connection) {
			return false;
		} else {
			synchronized (connectionLock) {
				this.connection = connection;
				return true;
			}
		}

	}

	/**
	 * Refuses when there is no connection or while the task is running (state 1); that check is
	 * made outside connectionLock.
	 */
	public boolean clearConnection() {
		if (null == this.connection || 1 == state) {
			return false;
		} else {
			synchronized (connectionLock) {
				this.connection = null;
			}
			return true;
		}
	}

	public HttpConnection getConnection() {
		return this.connection;
	}

	/**
	 * Opens the connection to request.getLabel() and returns false with code 0 if it did not
	 * connect. Otherwise it applies SSL settings, timeouts and headers, chooses requestType and
	 * sets the method; execute later dispatches on that requestType.
	 */
	public boolean prepareConnection(ClientConfigBuilder request) {
		this.connection.open(request.getLabel());
		boolean ret = false;
		String method;

		if (!this.connection.isConnected()) {
			this.result.code = 0;
		} else {
			ret = true;

			if (this.connection.isSecure()) {
				this.connection.initSsl(request.getKeyStore(),
						request.getKeyStorePassword(), request.getTrustStore());
			}
			// Later checks override earlier ones, so path beats url and url beats payload; for
			// example, a request with both a payload and a path becomes type 3 (upload).
			if (null != request.getPayload()) {
				this.requestType = 1;
			}
			if (null != request.getUrl()) {
				this.requestType = 2;
			}
			if (null != request.getPath()) {
				this.requestType = 3;
			}

			this.connection.setConnectTimeout(HttpNetworkConfig.getInstance()
					.getConnectTimeout());
			this.connection.setReadTimeout(HttpNetworkConfig.getInstance()
					.getReadTimeout());
			this.connection.setRequestProperty("User-agent", "bairsvc");
			// Request headers are applied after the fixed User-agent line.
			if (null != request.getHeaders()) {
				Iterator<Entry<String, String>> it = request.getHeaders()
						.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();
					this.connection.setRequestProperty(entry.getKey(),
							entry.getValue());
				}

			}

			// Only the payload post sets Content-Length here; uploadFile sets its own
			// Content-Length from the multipart body size.
			switch (this.requestType) {
			case 2:
				method = "GET";
				this.connection.setDoInput(true);
				this.connection.setDefaultUseCaches(true);
				break;
			case 1:
				method = "POST";
				this.connection.setDoOutput(true);
				this.connection.setDoInput(true);
				this.connection.setRequestProperty("accept", "*/*");
				this.connection.setRequestProperty("connection", "keep-Alive");
				// 设置请求头参数
				Integer contentLength = request.getPayload().length;
				this.connection.setRequestProperty("Content-type",
						"application/octet-stream");
				this.connection.setRequestProperty("Content-Length",
						contentLength.toString());
				break;
			case 3:
				method = "POST";
				this.connection.setDoOutput(true);
				this.connection.setDoInput(true);
				this.connection.setRequestProperty("Connection", "keep-Alive");
				this.connection.setRequestProperty("Charset", "UTF-8");
				break;
			// Reached when the request has no payload, url or path; the method returns before any
			// request method is set.
			default:
				HttpNetworkLogger.info("please set request type");
				this.result.code = 0;
				this.result.message = "invalid params";
				return false;
			}

			// If the method is rejected, the connection is reset and the result is false with code
			// 0.
			try {
				this.connection.setRequestMethod(method);
			} catch (ProtocolException protocolException) {
				HttpNetworkLogger.info("set method error" + protocolException.toString());
				this.result.code = 0;
				this.connection.reset();
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Streams a GET response into a temporary file in the public directory and then either keeps
	 * the body in memory or moves the file to its destination. Progress is stored in a
	 * DownloadRecord keyed by label, so a later attempt can resume. For example, with a record of
	 * 1000 bytes and a file of length 1000, it appends and sends Range "bytes=1000-"; a 206 reply
	 * with Content-Length 500 then expects 1500 in total.
	 */
	private boolean downloadFile(ClientConfigBuilder request) {
		InputStream in = null;
		long startPosition = 0;
		byte[] buf = new byte[HttpNetworkConfig.getInstance().getReadBufSize()];
		FileOutputStream out = null;
		String dir = null;
		DownloadRecord record = null;
		ProgressTracker eventWraper = new ProgressTracker(
				request.getCallback());
		long contentLength = 0;
		long lastModified = 0;
		boolean cacheInMem = false;
		DownloadRecordManager storage = null;
		try {
			storage = RequestManager.getStorage();
			record = storage.takeRecord(request.getLabel());
			if (null == record) {
				dir = SvcFramework.getInstance().getPublicDir() + "/"
						+ UUID.randomUUID().toString();
			} else {
				dir = record.getLocation();
			}
			File file = new File(dir);
			if (null != record) {
				// When the file length does not match the recorded count, the record is dropped
				// and the file is truncated, so the download starts again from 0.
				if (file.length() == record.getDownloaded() && file.exists()) {
					startPosition = record.getDownloaded();
					out = new FileOutputStream(file, true);
				} else {
					record = null;
					startPosition = 0;
					out = new FileOutputStream(file);
				}
			} else {
				out = new FileOutputStream(file);
			}

			if (null != record) {
				String rangeString = "bytes=" + record.getDownloaded() + "-";
				this.connection.setRequestProperty("Range", rangeString);
			}

			// When the connection is secure and a tag is set, it connects early so the certificate
			// can be checked against the tag before any response is read; a mismatch fails with
			// code 0.
			if (this.connection.isSecure() && request.getTag() != null) {
				this.connection.connect();
				if (!this.connection.checkCertificate(request.getTag())) {
					HttpNetworkLogger.info("verify subject error");
					this.result.code = 0;
					return false;
				}
			}

			startTime = System.currentTimeMillis();

			int responseCode = this.connection.getResponseCode();

			contentLength = this.connection.getContentLength();

			// Any status of 400 or higher fails with code 32.
			if (responseCode >= 400) {
				HttpNetworkLogger.info("responseCode" + responseCode);
				this.result.code = 32;
				return false;
			}

			lastModified = this.connection.getLastModified();
			
			// A Last-Modified value different from the recorded one means the partial file is
			// stale. The connection is reopened with basic settings and no Range header, the file
			// is truncated, and the download restarts at 0.
			if(record != null && lastModified != record.getLastModified()){
				this.connection.disconnect();
				this.connection.reset();
				this.connection.open(request.getLabel());
				this.connection.setConnectTimeout(HttpNetworkConfig.getInstance()
						.getConnectTimeout());
				this.connection.setReadTimeout(HttpNetworkConfig.getInstance()
						.getReadTimeout());
				this.connection.setDoInput(true);
				this.connection.setDefaultUseCaches(true);
				this.connection.setRequestProperty("User-agent", "bairsvc");
				startPosition =0;
				out.close();
				out = new FileOutputStream(file);
			}
			// The status is read again so the checks below apply to the reopened connection when
			// the download was restarted.
			int tempResponseCode = this.connection.getResponseCode();

			contentLength = this.connection.getContentLength();

			if (tempResponseCode >= 400) {
				HttpNetworkLogger.info("responseCode" + tempResponseCode);
				this.result.code = 32;
				return false;
			}

			// -1 means the length is unknown and is left as -1. Otherwise the bytes already on
			// disk are added, as in 1000 + 500 = 1500.
			if (contentLength > -1){
				contentLength += startPosition;
			}
			FileUtil.validateFilePath(request.getUrl());
			
			// Any status other than 206 means the full body is coming, so the expected length
			// becomes the plain Content-Length and writing restarts from the start of a truncated
			// file; for example, a 200 reply of 2000 bytes expects 2000.
			if (206 != tempResponseCode) {
				contentLength = this.connection.getContentLength();
				startPosition = 0;
				out.close();
				out = new FileOutputStream(file);
			}

			eventWraper.start(startPosition, contentLength);
			in = new BufferedInputStream(this.connection.getInputStream());

			// The body goes to memory only when isGzip is set and contentLength < getDelay < the
			// configured maximum in-memory size; a length of -1 also passes the first comparison
			// whenever getDelay is above -1.
			if (request.isGzip()
					&& (contentLength < request.getDelay() && request.getDelay() < HttpNetworkConfig
							.getInstance().getMaxToMemSize())) {
				cacheInMem = true;
				this.result.body = readStream(in);

			} else {
				int readLen = 0;
				// The loop ends at end of stream or as soon as state leaves 1; zero-length reads
				// are simply retried.
				while (1 == this.state
						&& (readLen = in.read(buf, 0, buf.length)) >= 0) {
					if (readLen > 0) {
						out.write(buf, 0, readLen);
						out.flush();
						startPosition += readLen;

						// Synchronized with onFinish so that no progress update is sent after the
						// final callback.
						synchronized (this) {
							if (!finished) {
								eventWraper.updateProgress(startPosition);
							}
						}
					} else {
						continue;
					}
				}

				// 无数据可读时，若读取为完成时，置为错误
				if (1 == this.state
						&& -1 !=contentLength
						&& startPosition != contentLength) {
					HttpNetworkLogger.info("recv length error: real: " + startPosition
							+ " expected: " + contentLength);
					this.result.code = 16;
					this.result.message = "recv data not complete";
					return false;
				}
			}

			// If state is still 1 here, the stream was read to its end without a cancel or expire.
			if (1 == this.state) {
				String filePath = null;
				if (cacheInMem) {
					if(file != null){
						file.delete();
					}
					HttpNetworkLogger.info("download file success and data is put in mem ");
					this.result.code = 1;
					this.result.cached = true;
				} else {
					// The class-wide lock serializes destination file operations across tasks.
					synchronized (RequestManager.class) {
						// With isVerbose, the destination is exactly request.getUrl() and any
						// existing file there is deleted first; otherwise FileUtil.getUniquePath
						// picks the name.
						if (request.isVerbose()) {
							filePath = request.getUrl();
							File pFile = new File(filePath);
							if (pFile.exists()) {
								// If the existing file cannot be deleted, progress is saved so a
								// later attempt can resume, and the download fails with code 64.
								if (!pFile.delete()) {
									HttpNetworkLogger.info("The file exists and can't be remove");
									storage.insertRecord(request.getLabel(),
											startPosition, dir, "null",
											lastModified);
									this.result.code = 64;
									this.result.message = "Local file IO exception occured: { the file"
											+ request.getUrl()
											+ " is busy!}";
									return false;
								}
							}
						} else {
							filePath = FileUtil.getUniquePath(request.getUrl());
						}
						// The stream is closed and nulled before the move so the finally block
						// does not close it again.
						out.close();
						out = null;
						FileUtil.moveFile(file, filePath);

						HttpNetworkLogger.info("download file success " + filePath);
						this.result.code = 1;
						this.result.message = "byte contents";
					}
				}
				return true;

			} else {
				// A cancel or expire stopped the loop, so the partial file's progress is saved
				// unless the body was being held in memory.
				if (!cacheInMem) {
					storage.insertRecord(request.getLabel(), startPosition, dir,
							"null", lastModified);
				}
			}
			return false;

		} catch (IOException e) {

			// A non-null dir means the temporary file location was already chosen, so progress is
			// saved before the exception is mapped into the result.
			if (dir != null && !cacheInMem) {
				storage.insertRecord(request.getLabel(), startPosition, dir,
						"null", lastModified);

			}
			ExceptionMapper.mapException(e, this.result);
			return false;

		} finally {
			// Runs on every exit, including the early returns. It stops progress events, closes
			// both streams, and disconnects and resets the connection so it can be opened again.
			HttpNetworkLogger.info("close connection");
			eventWraper.stop();
			try {

				if (null != in) {
					in.close();
				}

				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				HttpNetworkLogger.info(e.toString());
			}

			this.connection.disconnect();
			this.connection.reset();
			HttpNetworkLogger.info("request is handled success");
		}

	}

	/**
	 * Writes the whole payload, then reads the body only on status 200; any other status gives
	 * code 32. Apart from a certificate failure it returns true, and the outcome is carried only
	 * in result.code.
	 */
	private boolean postData(ClientConfigBuilder request) {
		InputStream in = null;
		OutputStream out = null;
		try {

			if (this.connection.isSecure() && request.getTag() != null) {
				this.connection.connect();
				if (!this.connection.checkCertificate(request.getTag())) {
					HttpNetworkLogger.info("verify subject error");
					this.result.code = 0;
					return false;
				}
			}
			out = new BufferedOutputStream(this.connection.getOutputStream());
			out.write(request.getPayload());
			out.flush();

			// Timing starts after the payload is written, so the time bucket covers the wait for
			// the response.
			startTime = System.currentTimeMillis();

			int responseCode = this.connection.getResponseCode();

			if (200 == responseCode) {
				in = new BufferedInputStream(this.connection.getInputStream());
				this.result.body = readStream(in);
				HttpNetworkLogger.info("Send data success");
				this.result.code = 1;
			} else {
				HttpNetworkLogger.info("Send data failed! Responce Code :" + responseCode);
				this.result.code = 32;
			}

		} catch (IOException ioException) {
			ExceptionMapper.mapException(ioException, this.result);
		} finally {
			try {
				if (null != out) {
					out.close();
				}
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				HttpNetworkLogger.info(e.toString());
			}
			this.connection.disconnect();
			this.connection.reset();
		}
		return true;
	}

	/**
	 * Sends the file as a single multipart part named "file". Content-Length is computed in
	 * advance as the header text bytes plus the file length plus the closing boundary bytes, so a
	 * 10000-byte file adds exactly 10000 to the two fixed text lengths.
	 */
	private boolean uploadFile(ClientConfigBuilder request) {
		OutputStream out = null;
		InputStream in = null;
		byte[] buf = new byte[HttpNetworkConfig.getInstance()
				.getWriteBufSize()];
		int readLen = 0;
		File file = new File(request.getPath());

		ProgressTracker eventWraper = new ProgressTracker(
				request.getCallback());

		FileInputStream fileInputStream = null;
		try {
			// A missing file fails with code 64 before anything is sent.
			if (file.exists()) {
				fileInputStream = new FileInputStream(file);
			} else {
				HttpNetworkLogger.info("The file don't exist!");
				this.result.code = 64;
				this.result.message = " file don't exist";
				return false;
			}
			String filePart = "----WebKitFormBoundary5QQPSty5lkuBVTKc";
			String newLine = "\r\n";

			String contentType = "multipart/form-data; boundary=" + filePart;
			this.connection.setRequestProperty("Content-Type", contentType);

			StringBuilder partHeader = new StringBuilder();
			StringBuilder closingBoundary = new StringBuilder();
			partHeader.append("--");
			partHeader.append(filePart);
			partHeader.append(newLine);
			partHeader
					.append("Content-Disposition: form-data; name=\"file\";");
			partHeader.append("filename=\"");
			partHeader.append(file.getName());
			partHeader.append("\"");
			partHeader.append(newLine);
			partHeader
					.append("Content-Type: application/octet-stream"
							+ newLine + newLine);
			closingBoundary.append(newLine);
			closingBoundary.append("--");
			closingBoundary.append(filePart);
			closingBoundary.append("--");
			closingBoundary.append(newLine);

			long totalLength = partHeader.toString().getBytes().length + file.length()
					+ closingBoundary.toString().getBytes().length;
			this.connection.setRequestProperty("Content-Length",
					String.valueOf(totalLength));

			if (this.connection.isSecure() && request.getTag() != null) {
				this.connection.connect();
				if (!this.connection.checkCertificate(request.getTag())) {
					HttpNetworkLogger.info("verify subject error");
					this.result.code = 0;
					return false;
				}
			}
			out = new BufferedOutputStream(this.connection.getOutputStream());

			startTime = System.currentTimeMillis();
			int uploadByteCount = 0;
			out.write(partHeader.toString().getBytes());
			out.flush();

			eventWraper.start(0L, file.length());

			// The loop ends at end of file or when state leaves 1; the progress count is the
			// number of bytes sent so far.
			while (1 == this.state) {

				if ((readLen = fileInputStream.read(buf, 0, buf.length)) <= 0) {
					break;
				}
				out.write(buf, 0, readLen);
				out.flush();
				uploadByteCount += readLen;
				synchronized (this) {
					if (!finished) {
						eventWraper.updateProgress(uploadByteCount);
					}
				}
			}

			// After a cancel or expire, the closing boundary is not sent and no response is read,
			// so result.code keeps its earlier value.
			if (1 == state) {

				out.write(closingBoundary.toString().getBytes());
				out.flush();
				out.close();
				in = new BufferedInputStream(this.connection.getInputStream());
				// The body is read before the status is checked; only status 200 counts as
				// success, and any other status gives code 32.
				this.result.body = readStream(in);
				if (200 == this.connection.getResponseCode()) {
					HttpNetworkLogger.info("Upload file success");
					this.result.code = 1;
				} else {
					HttpNetworkLogger.info("Upload file failed");
					this.result.code = 32;
				}
			}

		} catch (IOException ioException) {
			ExceptionMapper.mapException(ioException, this.result);
			return false;
		} finally {
			try {
				if (null != fileInputStream) {
					fileInputStream.close();
				}

				if (null != out) {
					out.close();
				}
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				HttpNetworkLogger.info(e.toString());
			}
			eventWraper.stop();
			this.connection.disconnect();
			this.connection.reset();
		}
		return true;
	}

	/**
	 * Builds a new array for each chunk that holds the old bytes plus the new ones; for example,
	 * chunks of 4096 and 1000 bytes give a 5096-byte result. It stops at end of stream, on a
	 * zero-length read, or when state leaves 1, and returns null if nothing was read.
	 */
	private byte[] readStream(InputStream in) throws IOException {
		byte[] temp = new byte[HttpNetworkConfig.getInstance().getReadBufSize()];
		int i = 0; 
		ByteBuffer buffer = null;
		while (1 == this.state
				&& (i = in.read(temp, 0, temp.length)) > 0) {
			ByteBuffer rest = ByteBuffer.allocate(i
					+ (null == buffer ? 0 : buffer.array().length));

			if (null != buffer) {
				rest.put(buffer.array());
			}
			rest.put(temp, 0, i);
			buffer = rest;
		}
		return (null == buffer ? null : buffer.array());
	}

	/**
	 * requestType comes from prepareConnection; if it is still 0, nothing is sent and the result
	 * is false.
	 */
	public boolean execute(ClientConfigBuilder request) {
		boolean ret;
		switch (this.requestType) {
		case 2:
			ret = downloadFile(request);
			break;

		case 1:
			ret = postData(request);
			break;

		case 3:
			ret = uploadFile(request);
			break;

		default:
			ret = false;
			break;
		}

		return ret;
	}

	private void reportByType(String log) {
		switch (this.requestType) {
		case 2:
			RequestStats.getInstance().recordByKey("400", log);
			break;

		case 1:
			RequestStats.getInstance().recordByKey("600", log);
			break;
		case 3:
			RequestStats.getInstance().recordByKey("500", log);
			break;
		default:
			break;
		}
	}

	/**
	 * Records an entry only when the request's bitmask is exactly 2 or 4092; any other mask adds
	 * nothing.
	 */
	private void reportByNetwork(String log) {
		switch (this.request.getBufferSize()) {
		case 2:
			RequestStats.getInstance().recordByKey("700", log);
			break;
		case 4092:
			RequestStats.getInstance().recordByKey("800", log);
			break;
		default:
			break;
		}
	}

	/**
	 * Records the same log under the general key and under the keys for the request type and the
	 * network mask.
	 */
	private void reportAll(String log) {
		RequestStats.getInstance().recordByKey("300", log);
		reportByType(log);
		reportByNetwork(log);

	}

	/**
	 * Delivers the final outcome once; later calls return at the finished check. A cancel goes to
	 * onCancel, an expiry becomes code 128, other codes map to onSuccess or onFailure, and the
	 * statistics codes are recorded afterwards.
	 */
	public void onFinish() {

		String stateCode = null;
		String timeCode = null;
		synchronized (this) {
			if (finished) {
				return;
			} else {
				finished = true;
			}
		}
		endTime = System.currentTimeMillis();
		reportAll("");
		ResponseListener callback = request.getListener();
		HttpNetworkLogger.info("callback" + request.getRequestId());
		// A cancel is reported through onCancel with code 2 and skips all other reporting.
		if (this.state == 3) {
			this.result.code = 2;
			this.result.message = "cancel by user";
			if (callback != null) {
				callback.onCancel(this.result);
			}
			setState(2);
			reportAll("15");
			return;

		} else if (this.state == 6) {
			this.result.code = 128;
			this.result.message = "The request is out of date";
		}

		if (callback != null) {
			switch (this.result.code) {
			case 0:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
			case 128:
				callback.onFailure(this.result);
				setState(2);
				break;
			case 1:
				callback.onSuccess(this.result);
				setState(2);
				break;
			// An unrecognized code is rewritten to 0 and the state is set to 5; the statistics
			// below then record a plain failure with no time code.
			default:
				this.result.code = 0;
				this.result.message = "unkown exception";
				callback.onFailure(this.result);
				setState(5);
				break;
			}
		} else {
			HttpNetworkLogger.info("callback is null");
		}

		// Success records state code "1" with a duration bucket from startTime and endTime.
		// Failures record "2", plus a fixed time code for 32, 16, 128 and 8.
		switch (this.result.code) {
		case 1:
			stateCode = "1";
			timeCode = RequestStats.getInstance().bucketOf(startTime, endTime);
			break;

		case 0:
		case 4:
		case 64:
			stateCode = "2";
			break;

		case 32:
			stateCode = "2";
			timeCode = "14";
			break;
		case 16:
			stateCode = "2";
			timeCode = "13";
			break;
		case 128:
			stateCode = "2";
			timeCode = "12";
			break;
		case 8:
			stateCode = "2";
			timeCode = "11";
			break;
		default:
			break;
		}

		if (null != stateCode) {
			reportAll(stateCode);
		}
		if (null != timeCode) {
			reportAll(timeCode);
		}
	}

	/**
	 * Runs one attempt, then either finishes through onFinish or leaves a retry state (4, 7 or 8)
	 * set for the next run; in both cases the statistics are flushed and the connection's state is
	 * set to 2.
	 */
	@Override
	public void run() {
		int networkType = NetworkUtils.getNetworkType(context);
		boolean retryFlag = false;
		boolean retryFlagNet = false;
		// The network check is made only from ready. If the mask does not match, the code becomes
		// 4 and the state stays 0, so no transfer runs.
		if (0 == state) {
			if (0 != (request.getBufferSize() & networkType)) {
				setState(1);
			} else {
				this.result.code = 4;
			}
		}
		long nowTime = System.currentTimeMillis();
		// The deadline is getStartTime plus getTimeoutMillis; for example, a start of 10000 and a
		// timeout of 5000 make a run at 15001 expire with code 128 and state 2, which skips the
		// transfer.
		if (nowTime > request.getStartTime() + request.getTimeoutMillis()) {
			this.result.code = 128;
			this.result.message = "The request is out of date";
			setState(2);
		}

		try {
			if (1 == this.state) {

				// Exceptions thrown by the listener's onStart are logged and do not stop the
				// transfer.
				try {
					ResponseListener listener = this.request.getListener();
					if (null != listener && false == this.started) {
						this.started = true;
						listener.onStart();
					}
				} catch (Exception e) {
					HttpNetworkLogger.debug("onStart exception" + e.toString());
				}

				if (prepareConnection(request)) {
					execute(request);
				}
			}
		} catch (Exception e) {
			// Any unchecked exception from the transfer is only logged, and the retry and finish
			// logic below still runs.
			HttpNetworkLogger.debug("unhandle exception" + e.toString());
		}
		try {
			// Code 16 is treated as a possible network interruption. The run waits on retryWaiter,
			// which a cancel or expire cuts short, and then compares the network type with the one
			// seen at start.
			if (16 == this.result.code
					&& 3 != this.state
					&& 6 != this.state) {
				HttpNetworkLogger.info("net interrupt, wait to identify...");
				retryWaiter.tryAcquire(HttpNetworkConfig
						.getInstance().getNetChangeWaitTime());

				int newNetworkType = NetworkUtils.getNetworkType(context);
				if (newNetworkType == networkType
						|| 3 == this.state
						|| 6 == this.state) {
					HttpNetworkLogger.info("net interrupt but network isn't chanaged");
				} else {
					HttpNetworkLogger.info("net change, wait to identify... ");
					// After a change, it waits a second delay before reading the network type
					// again; only a new type allowed by the mask moves the task to state 4 and
					// marks a retry.
					retryWaiter.tryAcquire(HttpNetworkConfig
							.getInstance().getNetShakeDelayTime());
					// 重新检测网络
					if (3 != this.state
							&& 6 != this.state) {
						HttpNetworkLogger.info("network chanage");
						newNetworkType = NetworkUtils.getNetworkType(context);
						if (0 != (newNetworkType & request.getBufferSize())) {
							setState(4);
							reportAll("16");
							retryFlag = true;
						} else {
							retryFlag = false;
						}
					}

				}
			}
			// True when code 16 remains, no retry is planned yet, the network differs from the
			// starting one, and the task is not cancelled, expired or already in state 4.
			retryFlagNet = (16 == this.result.code && retryFlag == false
					&& (NetworkUtils.getNetworkType(context) != networkType)
					&& 3 != this.state
					&& 6 != this.state && 4 != this.state);

			if ((4 == this.result.code
					&& 3 != this.state
					&& 6 != this.state && 4 != this.state) || retryFlagNet) {
				// With isForceRefresh, a disallowed network or an unrecovered interruption is
				// retried in state 7; without it, the request ends with code 4.
				if (this.request.isForceRefresh()) {
					setState(7);
					reportAll("17");
					retryFlag = true;
				} else {
					this.result.code = 4;
					this.result.message = "canceled because AccessPolicy don't permissed";
					retryFlag = false;
				}
			}
			if (8 == this.result.code
					&& 3 != this.state
					&& 6 != this.state && 4 != this.state) {
				// For example, with a limit of 2 the count goes 0 to 1, then 1 to 2, and the third
				// code-8 failure finishes the request.
				if (this.retryCount < this.request.getRetryCount()) {
					this.retryCount++;
					setState(8);
					reportAll("18");
					retryFlag = true;
				} else {
					retryFlag = false;
				}
			}
			// Without a retry, onFinish delivers the result and any exception from the callbacks
			// is logged; with a retry, only an empty statistics entry is recorded.
			if (!retryFlag) {

				try {
					onFinish();
				} catch (Exception e) {
					HttpNetworkLogger.debug("callback exception " + e.toString());
				}
			} else {
				reportAll("");
			}
		} finally {
			// Runs after every attempt, including retries; it assumes a connection was set,
			// because the connection is used here without a null check.
			RequestStats.getInstance().report();
			this.connection.setState(2);

		}

	}

}
