/*
 * Downloads a URL over HTTP GET with the Apache client, either into a byte array or through a
 * fixed temp file in the cache directory that is then copied into the app's files directory. fetch
 * drives the run: applyUrl sets the request URI, writeStream reads the body in 1 KB chunks and
 * posts progress, and moveTempFile copies the temp file out. Failures become negative codes sent
 * through dispatchResult under "errcode". The cancelled and paused flags are read between chunks,
 * and a paused reader waits on this object's monitor.
 */
package com.tencent.transfer.apps.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.wscl.common.PLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpDownloader
		extends HttpTransport
{
	private Context context;
	private HttpGet request = null;// GET请求实体   
	private String cacheDir = null;
	private String filesDir = null;
	private String fileName = null;
	private int lastStatus = 0;
	private String savePath = null;
	/**
	 * Checked before the request is sent, after the status check and after each chunk; when set,
	 * the run ends with -3003 or -5003.
	 */
	private boolean cancelled = (false);
	/**
	 * Filled in writeStream's finally block in memory mode, so after a failure or cancel it holds
	 * the bytes received so far.
	 */
	private byte[] data = null;
	private boolean saveToMemory = false;
	private boolean paused = (false);

	/**
	 * Reads the cache and files directories once, so the Context must be usable here; on a WAP
	 * network the system default proxy host and port are applied.
	 */
	public HttpDownloader(Context context)
	{
		this.context = context;
		cacheDir = context.getCacheDir().getAbsolutePath();
		filesDir = context.getFilesDir().getAbsolutePath();
		request = (new HttpGet());
		if (NetworkConfig.getNetworkType() == NetworkType.WAP)
		{
			setProxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			setUseProxy(true);
		}
	}

	/**
	 * Returns 0 and stores the URI on the shared request when the string parses, and -1053 when it
	 * does not. The -1000 set on success is always replaced by 0, because uri is then non-null.
	 */
	private int applyUrl(String url)
	{
		URI uri = null;
		int result;
		try
		{
			uri = new URI(url);
			result = -1000;
		}
		catch (URISyntaxException er)
		{
			PLog.e("HttpBase", "url error: " + er.getMessage());
			result = -1053;
		}
		if (uri != null)
		{
			result = 0;
			request.setURI(uri);
		}
		return result;
	}

	/**
	 * Returns true only when the status is 200 or 206, the body is fully read and, in file mode,
	 * copied out. Early returns inside the try still reach finally, which shuts down the
	 * connection manager and, for any non-zero result, dispatches code 1 with the error added to
	 * the bundle that also carries progress.
	 */
	public boolean fetch(String url, boolean unGzip, AtomicLong atDownloadedBytes)
	{
		Bundle bundle = new Bundle();
		if (atDownloadedBytes != null)
		{
			// Reset so a caller polling this counter from another thread sees only this run's
			// bytes.
			atDownloadedBytes.set(0);
		}
		int result = -3000;
		HttpClient httpClient = null;
		try
		{
			HttpResponse httpResp = null;

			httpClient = createClient();

			result = applyUrl(url);
			if (result != 0)
			{
				return false;
			}

			if (cancelled)
			{
				result = -3003;
				return false;
			}

			if (request.getURI() == null)
			{
				result = -3053;
				PLog.e("HttpBase", "url == null");
				return false;
			}

			httpResp = httpClient.execute(request);

			int status = httpResp.getStatusLine().getStatusCode();
			PLog.i("HttpBase", "statusCode == " + status);
			if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
			{
				// Puts the HTTP status into the code: a 404 gives -3000 - 404 = -3404.
				result = -3000 - status;
				return false;
			}

			// 取出回应字串  
			if (cancelled)
			{
				result = -3003;
				return false;
			}
			HttpEntity entity = httpResp.getEntity();
			if (entity != null)
			{
				PLog.i("HttpBase", "length: " + entity.getContentLength());
				// With unGzip the body is read through an InflaterInputStream; otherwise the raw
				// stream is used.
				InputStream ins = (unGzip) ? new InflaterInputStream(entity.getContent()) : entity.getContent();
				result = writeStream(ins, bundle, entity.getContentLength(), atDownloadedBytes);
				if (result != 0)
				{

					return false;
				}
				result = moveTempFile();
				if (result != 0)
				{

					return false;
				}

			}
			else
			{
				result = -4000;
				PLog.e("HttpBase", "httpEntity == null");
				return false;
			}
		}
		catch (ClientProtocolException e)
		{
			result = -3051;
			PLog.e("HttpBase", "protocol error:" + e.getMessage());
		}
		catch (SocketException e)
		{
			result = -3054;
			PLog.e("HttpBase", "socket error:" + e.getMessage());
		}
		catch (SocketTimeoutException e)
		{
			result = -3055;
			PLog.e("HttpBase", "socket timeout error:" + e.getMessage());
		}
		catch (IOException e)
		{
			result = -3056;
			PLog.e("HttpBase", "io error:" + e.getMessage());
		}
		catch (Exception e)
		{
			result = -3000;
			PLog.e("HttpBase", "get error:" + e.getMessage());
		}
		finally
		{
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
			if (result != 0)
			{
				bundle.putInt("errcode", result);
				dispatchResult(1, bundle);
			}
		}
		return result == 0;
	}

	/**
	 * Returns 0 when the whole stream is read. With no file name and not in memory mode it returns
	 * -7000 at once. Code 2 is dispatched first with Content-Length (-1 when unknown) and progress
	 * 0, then once per chunk with the running total.
	 */
	private int writeStream(InputStream is, Bundle bundle, long recvLength, AtomicLong atDownloadedBytes)
	{
		if (fileName == null && !isSaveToMemory())
		{
			return -7000;
		}
		FileOutputStream os = null;
		int result = 0;
		int buffSize = 1024;
		byte[] buff = new byte[buffSize];
		long recvData = 0;
		ByteArrayOutputStream memory = null;
		try
		{
			if (isSaveToMemory())
			{
				memory = new ByteArrayOutputStream(buffSize);
			}

			else
			{
				// An existing temp file is deleted and recreated, so each download starts empty.
				File temp = new File(cacheDir + File.separator + "temp.dat");
				if (temp.exists())
				{
					temp.delete();
					os = new FileOutputStream(temp);
				}
				else
				{
					File tmpDir = temp.getParentFile();
					if (tmpDir == null)
					{
						tmpDir = new File(filesDir);
						if (tmpDir != null && tmpDir.isDirectory() && !tmpDir.exists())
						{
							tmpDir.mkdirs();
						}
					}
					else
					{
						tmpDir.mkdirs();
					}
					temp.createNewFile();
					os = new FileOutputStream(temp);
				}
			}

			bundle.putLong("key_donwload_file_size", recvLength);
			bundle.putLong("key_donwload_progress", 0);
			dispatchResult(2, bundle);

			while (true)
			{
				int readed = is.read(buff);
				if (readed == -1)
				{
					if (os != null)
					{
						os.flush();
					}
					break;
				}
				// Blocks on this object's monitor until waitOrNotify(false) runs; the chunk
				// already read is still written afterwards, and an interrupt is only logged.
				if (isPaused())
				{
					waitOrNotify(true);
				}
				// Returns without writing the chunk; finally still closes the file, and the
				// partial temp file stays in the cache directory.
				if (cancelled)
				{
					result = -5003;
					return result;
				}
				if (os != null)
				{
					os.write(buff, 0, readed);
				}
				if (memory != null)
				{
					memory.write(buff, 0, readed);
				}
				recvData += readed;

				if (null != atDownloadedBytes)
				{
					atDownloadedBytes.addAndGet(readed);
				}

				bundle.putLong("key_donwload_progress", recvData);
				dispatchResult(2, bundle);
				PLog.i("HttpBase", "received 1k...");

			}

		}
		catch (FileNotFoundException er)
		{
			result = -7001;
			PLog.e("HttpBase", "file not found");
		}
		catch (SocketException e)
		{
			result = -5054;
			PLog.e("HttpBase", "socket error:" + e.getMessage());
		}
		catch (SocketTimeoutException e)
		{
			result = -5055;
			PLog.e("HttpBase", "socket timeout error:" + e.getMessage());
		}
		catch (IOException er)
		{
			result = -5056;
			PLog.e("HttpBase", "socket or file io error");
		}
		catch (Exception e)
		{
			result = -5000;
			PLog.e("HttpBase", "receive data error");
		}
		finally
		{
			if (memory != null)
			{
				data = memory.toByteArray();
			}
			// A close failure replaces the result with -7000, even after a complete read.
			if (os != null)
			{
				try
				{
					PLog.i("HttpBase", "closing file");
					os.close();
				}
				catch (IOException er)
				{
					result = -7000;
					PLog.e("HttpBase", "close file error");
				}
			}
		}
		return result;
	}

	/**
	 * Copies the temp file to filesDir/fileName, records that path in savePath and then deletes
	 * the temp file. Both branches write into the app files directory; the second opens it through
	 * openFileOutput in private mode. In memory mode it does nothing and returns 0.
	 */
	private int moveTempFile()
	{
		int result = 0;
		if (isSaveToMemory())
		{
			return result;
		}
		FileInputStream fis = null;
		File temp = null;
		FileOutputStream fos = null;

		try
		{
			temp = new File(cacheDir + File.separator + "temp.dat");

			if (!temp.exists())
			{
				result = -7001;
				return result;
			}
			else
			{
				fis = new FileInputStream(temp);
			}

			if (getExternalStorageDir() != null)
			{
				setSavePath(filesDir + File.separator + fileName);
				File target = new File(getSavePath());
				if (target.exists())
				{
					target.delete();
					fos = new FileOutputStream(target);
				}
				else
				{
					File tmpDir = target.getParentFile();
					if (tmpDir == null)
					{
						tmpDir = new File(filesDir);
						if (tmpDir != null && tmpDir.isDirectory() && !tmpDir.exists())
						{
							tmpDir.mkdirs();
						}
					}
					else
					{
						tmpDir.mkdirs();
					}
					target.createNewFile();
					fos = new FileOutputStream(target);
				}
			}
			else
			{
				setSavePath(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			}

			byte[] buff = new byte[1024];
			int readed = 0;
			while (true)
			{
				readed = fis.read(buff);
				if (readed == -1)
				{
					break;
				}
				fos.write(buff, 0, readed);
			}
			// The temp file is deleted only after the whole copy succeeds; a failed delete is
			// logged and not treated as an error.
			boolean afterDel = temp.delete();
			PLog.i("HttpBase", "TEMP File delete:" + temp.getAbsolutePath() + " suce=" + afterDel);
		}
		catch (FileNotFoundException er)
		{
			result = -7001;
			PLog.e("HttpBase", "file not found");
		}
		catch (IOException er)
		{
			result = -7056;
			PLog.e("HttpBase", "file io error");
		}
		catch (Exception e)
		{

			result = -7000;
			PLog.e("HttpBase", "file op error");
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException er)
				{
					result = -7000;
					PLog.e("HttpBase", "close file error");
				}
			}

			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException er1)
				{
					result = -7000;
					PLog.e("HttpBase", "close file error");
				}
			}
		}
		return result;
	}

	/**
	 * Returns the external storage root only when the state is mounted, and null otherwise.
	 */
	public String getExternalStorageDir()
	{
		String saveDir = null;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			saveDir = Environment.getExternalStorageDirectory().toString();
		}
		return saveDir;
	}

	public void setSavePath(String path)
	{
		savePath = path;
	}

	/**
	 * Returns an empty string instead of null until a file has been moved.
	 */
	public String getSavePath()
	{
		return (savePath == null ? "" : savePath);
	}

	public byte[] getData()
	{
		return data;
	}

	public void setSaveToMemory(boolean saveToMemory)
	{
		this.saveToMemory = saveToMemory;
	}

	public boolean isSaveToMemory()
	{
		return saveToMemory;
	}

	/**
	 * With true, blocks the caller on this object's monitor; with false, wakes every thread
	 * waiting there, which is how a paused writeStream resumes.
	 */
	private void waitOrNotify(boolean wait)
	{
		synchronized (this)
		{
			if (wait)
			{
				try
				{
					wait();
				}
				catch (InterruptedException ie)
				{
					ie.printStackTrace();
				}
			}
			else
			{
				notifyAll();
			}
		}
	}

	public boolean isPaused()
	{
		return paused;
	}

}
