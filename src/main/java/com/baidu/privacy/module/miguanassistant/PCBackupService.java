/*
 * Bound service that runs one BackupClient connection at a time to addresses decoded from a URL.
 * Callers bind to get a PCBackupServiceStub, decode the address list with parseAddresses and pass
 * it to startBackup. startBackup first stops any previous connection. reportState broadcasts state
 * with the shared static seqId.
 */
package com.baidu.privacy.module.miguanassistant;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.miguanassistant.ftp.BackupClient;
import com.baidu.privacy.broadcast.BroadcastBuilder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class PCBackupService extends Service {
	private static final String TAG = PCBackupService.class.getSimpleName();
	BackupClient connection;
	private Handler mainHandler = new Handler(AppMain.getInstance().getMainLooper());
	private PCBackupServiceStub binder = null;
	static volatile long seqId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// A second bind on the same instance throws instead of handing out another stub.
		if (binder != null) {
			throw new RuntimeException("myBind != null");
		}
		binder = new PCBackupServiceStub(this);
		return binder;
	}

	public long startBackup(long startSeqId, InetSocketAddress[] addresses) {
		stopBackup();
		// An empty list reports state 3 and starts nothing. Either way the method returns the
		// static seqId, not startSeqId.
		if (addresses.length == 0) {
			reportState(3);
			return seqId;
		}
		connection = new BackupClient(addresses);
		if (connection != null) {
			connection.start(startSeqId);
		}
		return seqId;
	}

	public void stopBackup() {
		if (connection != null) {
			// Notifies the client with value 2, then drops the reference so a new connection can
			// replace it.
			connection.notifyStart(2);
			connection = null;
		}
	}
	
	public void sendVerify(String jsonString){
		if(connection != null){
			// Builds {"verify": jsonString, "cmdid": 13} and sends it over the current connection;
			// with no connection nothing is sent.
			JSONObject message = new JSONObject();
			try {
				message.put("verify", jsonString);
				message.put("cmdid", 13);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			connection.send(message);
		}
	}
	/**
	 * Returns null when the URL is null, has no '?', has nothing after it, or the part after it is
	 * not valid Base64.
	 */
	public static InetSocketAddress[] parseAddresses(String url) {
		InetSocketAddress[] addresses = null;
		if (url == null) {
			return addresses;
		}
		int queryIndex = url.indexOf("?");
		if (queryIndex < 0) {
			return addresses;
		}
		String host = url.substring(queryIndex+1);
		if(host.isEmpty())
			return addresses;
		
		byte[] hostArray;
		try {
			hostArray = Base64.decode(host, 0);
		} catch (IllegalArgumentException e) {
			return addresses;
		}
		// 每 6 字节一个地址：4 字节 IPv4 + 2 字节大端端口
		addresses = new InetSocketAddress[hostArray.length / 6];
		byte[] ipBytes = new byte[4];
		for (int i = addresses.length - 1; i >= 0; i--) {
			for (int j = 0; j < ipBytes.length; j++) {
				ipBytes[j] = hostArray[i * 6 + j];
			}
			int port;
			try {
				InetAddress address = Inet4Address.getByAddress(ipBytes);
				// The port is big-endian: bytes 0x1F and 0x90 give 0x1F90, which is 8080. Masking
				// with 0xff stops negative bytes from sign-extending.
				port = (hostArray[i * 6 + 4] & 0xff) << 8 | (hostArray[i * 6 + 5] & 0xff);
				addresses[i] = new InetSocketAddress(address, port);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return addresses;
	}

	public static void reportState(final int activeState) {
		// The state extra is always 1, and the given value goes in param.
		BroadcastBuilder.newAction("uri://com.baidu.privacy.service.pcbackup/state").putLongExtra("seqid", seqId).putIntExtra("state", 1).putIntExtra("param", activeState)
				.send();
	}
}
