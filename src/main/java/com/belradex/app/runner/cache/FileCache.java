/*
 * Keeps downloaded files in one cache directory and reads files back as whole byte arrays.
 * cache(url, filename) fetches an HTTP or HTTPS resource into that directory once and returns the
 * existing file on later calls with the same name, while the list form runs such downloads one
 * after another on a separate thread. search and toByteArray return null when a file is missing,
 * unreadable or fails to read. clearCache removes the directory tree through deleteFile and makes
 * the directory again, and every method resolves names against the shared CACHE_HOME.
 */
package com.belradex.app.runner.cache;

import com.belradex.app.runner.util.Applications;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

public class FileCache
{
	private final static FileCache INSTANCE		= new FileCache();
	/**
	 * Resolved once when the class is initialized; every file name passed to search and cache is
	 * taken relative to this directory.
	 */
	private final static File CACHE_HOME		= Applications.createDirectory("cache");
	
	private FileCache()
	{
	}
	
	public static FileCache getInstance()
	{
		return INSTANCE;
	}
	
	public byte[] search(String filename)
	{
		File file = new File(CACHE_HOME, filename);
		// Null here, rather than an empty array, lets callers tell a file that was never cached
		// from a cached empty file.
		if(!file.exists() || !file.canRead()) return null;
		
		byte[] content = null;
		
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int content_symbol;
		
		try
		{
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			
			// Reads one byte per call; the buffered stream keeps most of these calls from reaching
			// the file itself.
			while((content_symbol=bis.read())!=-1)
			{
				baos.write(content_symbol);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Dropping the buffer marks the failure, so null is returned instead of whatever bytes
			// were read before the error.
			baos = null;
		}
		finally
		{
			if(bis!=null) try { bis.close(); } catch(Exception e) { e.printStackTrace(); }
			if(fis!=null) try { fis.close(); } catch(Exception e) { e.printStackTrace(); }
		}
		
		if(baos!=null) content = baos.toByteArray();
		
		return content;
	}
	
	public File cache(String url, String filename)
	{
		try
		{
			// A null or empty name gets a random one, so each such call stores its download under
			// a fresh name.
			if(filename==null || filename.equals("")) filename = "cache_"+UUID.randomUUID().toString();
			
			File file = new File(CACHE_HOME, filename);
			// An existing file is returned before the url is checked, so a cached name is found
			// even with a null url, and its content is never refreshed.
			if(file.exists()) return file;
			
			if(url==null || url.trim().length()==0) return null;
			
			URL resource = new URL(url);
			
			// Other protocols, such as file or ftp, skip this block and end in a null return with
			// nothing downloaded.
			if(isHttpProtocol(resource))
			{
				URLConnection connection = resource.openConnection();
				// Both streams are closed either way, and a download that fails midway leaves no
				// partial file behind.
				try(InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file))
				{
					int data;
					while((data=in.read())!=-1)
					{
						out.write(data);
					}
				}
				catch(Exception e)
				{
					file.delete();
					// Rethrown to the outer catch, which logs it and returns null.
					throw e;
				}
				
				return file;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void cache(final List<URLFile> files)
	{
		// The method returns at once, with no result or completion signal; files are fetched in
		// list order, and because cache(url, filename) catches its own exceptions, one failed
		// download is logged and the loop moves on to the next.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				FileCache cache = new FileCache();
				for(URLFile file : files)
				{
					cache.cache(file.getUrl(), file.getFileName());
				}
			}
		}, "Background-Cache-Downloader");
		thread.start();
	}
	
	private boolean isHttpProtocol(URL url)
	{
		return "HTTP".equalsIgnoreCase(url.getProtocol()) || "HTTPS".equalsIgnoreCase(url.getProtocol());
	}
	
	/**
	 * Works on any file, not only cached ones; it reads in 1024-byte chunks and copies only the
	 * len bytes each read returned.
	 */
	public static byte[] toByteArray(File file)
	{
		try
		{
			if(!file.exists() || !file.canRead()) return null;
			
			try(FileInputStream fis = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(fis))
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				byte[] bytes = new byte[1024];
				
				int len;
				while((len=bis.read(bytes))!=-1)
				{
					baos.write(bytes, 0, len);
				}
				
				return baos.toByteArray();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Deletes children depth-first before the directory itself, because File.delete leaves a
	 * directory that still has entries.
	 */
	static void deleteFile(File file)
	{
		if(file.exists())
		{
			if(file.isFile())    
			{    
				file.delete();    
			}    
			else if (file.isDirectory())    
			{    
				File files[] = file.listFiles();    
				for (int i=0; i<files.length; i++)    
				{    
					if(files[i].isFile())
					{    
						files[i].delete();    
					}
					if (files[i].isDirectory())    
					{    
						deleteFile(files[i]);    
					}    
				}    
				file.delete();  
			}    
		}    
	}
	
	/**
	 * Removes the cache directory with its contents, then makes it again, empty, for later
	 * downloads.
	 */
	public static void clearCache()
	{
		deleteFile(CACHE_HOME);
		CACHE_HOME.mkdirs();
	}
	
	static public class URLFile
	{
		private String url;
		private String fileName;

		public URLFile(String url, String fileName)
		{
			super();
			this.url = url;
			this.fileName = fileName;
		}
		
		public String getUrl()
		{
			return url;
		}
		

		public String getFileName()
		{
			return fileName;
		}
	}
}
