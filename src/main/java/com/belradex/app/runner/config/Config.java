/*
 * Loads key=value settings from configuration.properties in this package's class path folder into
 * one Properties object and serves them through instance getters and static shortcuts on the
 * shared CONFIG instance. A read-write lock lets many readers query at once while setProp holds
 * the write lock during a load. With watching on, a daemon thread polls the file's modification
 * time every ten seconds and reloads on change; CONFIG is built with watching off, so no monitor
 * thread starts for it.
 */
package com.belradex.app.runner.config;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 读取配置项，配置文件为类路径下本包目录中的<b>configuration.properties</b>，配置格式为<font color="red">配置项=值</font>。
 * 
 */
public class Config
{
	private final static Config CONFIG		= new Config(false);
	private Properties prop					= new Properties();
	private final ReadWriteLock lock;

	
	private File configFile;
	private String configname;
	private Config(boolean watching)
	{
		// The resource path follows this package, e.g.
		// com/belradex/app/runner/config/configuration.properties on the class path.
		configname = getClass().getPackage().getName().replaceAll("\\.", "/")+"/configuration.properties";
		URL resource = getClass().getClassLoader().getResource(configname);
		
		lock			= new ReentrantReadWriteLock();
		
		// The file is only watched for changes; setProp reads through the class loader.
		configFile		= new File(resource == null ? configname : resource.getFile());
		
		setProp();
		
		if(watching)
		{
			// The starting time is the file's modification time at construction, so only a later
			// change triggers a reload; lastModified gives 0 for a missing file.
			Thread monitor	= new Thread(new FileModifiedMonitor(configFile.lastModified()));
			monitor.setDaemon(true);
			monitor.start();
		}
	}
	
	public static Config getConfig()
	{
		return CONFIG;
	}
	
	public String getAsString(String key)
	{
		try
		{
			lock.readLock().lock();
			
			return prop.getProperty(key);
		}
		finally
		{
			lock.readLock().unlock();
		}
	}
	
	public int getAsInteger(String key)
	{
		try
		{
			lock.readLock().lock();
			
			String value = prop.getProperty(key);
			// A missing or non-numeric value yields 0, e.g. "abc" logs a NumberFormatException and
			// returns 0, so callers cannot tell it from a stored 0.
			int result = 0;
			
			if(value!=null)
			{
				try
				{
					result = Integer.parseInt(value);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return result;
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	private void setProp()
	{
		try
		{
			lock.writeLock().lock();
			
			// Read as a class loader resource, so a packaged archive works too, and closed after.
			try(Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(configname)))
			{
				// Properties.load adds to the entries already held, so a key deleted from the file
				// keeps its earlier value after a reload.
				prop.load(reader);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}
	
	private class FileModifiedMonitor implements Runnable
	{
		private long time;
		public FileModifiedMonitor(long time)
		{
			this.time = time;
		}

		@Override
		public void run()
		{
			for(;;)
			{
				long current = configFile.lastModified();
				if(current>time)
				{
					time = current;
					setProp();
				}
				
				try
				{
					// An interrupt is only logged and polling goes on; as a daemon, the thread
					// ends with the JVM.
					Thread.sleep(10000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public static String getString(String key)
	{
		return getConfig().getAsString(key);
	}
	
	public static int getInt(String key)
	{
		return getConfig().getAsInteger(key);
	}
	
	public static String getVersionName()
	{
		// Reads the version.name and version.code keys from the same properties as the generic
		// getters.
		return getConfig().getAsString("version.name");
	}
	
	public static int getVersionCode()
	{
		return getConfig().getAsInteger("version.code");
	}
}
