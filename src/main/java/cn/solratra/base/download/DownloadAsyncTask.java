/*
 * Downloads one DownloadFileInfo in the background. It opens an HTTP connection, going through the
 * mobile proxy when NetworkUtil finds one, and requires a 2xx status. It then streams the body
 * into the target file and records the total and downloaded byte counts on the info object. The
 * outcome is reported through the info's finished and failed flags and through the Boolean result;
 * FileDownloadMonitorThread polls those flags from another thread. The execute parameters are
 * ignored.
 */
package cn.solratra.base.download;

import android.os.AsyncTask;

import cn.solratra.base.HostContext;
import cn.solratra.base.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载任务：把getUrl()的内容写入getFile()，边下载边更新下载信息的大小，结束时标记完成或失败
 */
public class DownloadAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

	private final DownloadFileInfo info;
	private final HostContext host;

	/**
	 * @param info 下载信息
	 * @param host 宿主，可为null
	 */
	public DownloadAsyncTask(DownloadFileInfo info, HostContext host) {
		this.info = info;
		// A null host makes NetworkUtil report no network, so the connection is made without a
		// proxy.
		this.host = host;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(info.getUrl());
			Proxy proxy = NetworkUtil.getProxy(host);
			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);

			// getResponseCode sends the request; a non-2xx status marks the info failed before the
			// file is ever opened.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				LogUtil.warn("DownLoadFile", "status " + code + " => " + info.getUrl());
				info.setFailed(true);
				return Boolean.FALSE;
			}
			// getContentLength is -1 when the server sends no length, which keeps getProgress at 0
			// for the whole download.
			info.setTotalSize(conn.getContentLength());

			InputStream in = conn.getInputStream();
			// Creates or truncates the target file. getFile must not be null, so the info needs
			// initFile to have run first (the three-argument constructor calls it).
			OutputStream out = new FileOutputStream(info.getFile());
			try {
				byte[] buffer = new byte[8192];
				long downloaded = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloaded += len;
					// Updated after every chunk so the monitor sees progress, e.g. after 8192 of
					// 81920 bytes getProgress gives 1000.
					info.setDownloadedSize(downloaded);
				}
			} finally {
				// Closing in finally releases the file even when a read or write throws; that
				// IOException then reaches the outer catch.
				out.close();
				in.close();
			}
			// Set only after both streams are closed, so a reader that sees finished finds the
			// whole file on disk.
			info.setFinished(true);
			return Boolean.TRUE;
		} catch (IOException e) {
			LogUtil.warn("DownLoadFile", "download failed => " + info.getUrl() + " " + e);
			info.setFailed(true);
			return Boolean.FALSE;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a bad status.
				conn.disconnect();
			}
		}
	}
}
