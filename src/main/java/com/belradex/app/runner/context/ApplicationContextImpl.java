/*
 * Backs the shared application context with a HashMap of named values and a list of listeners,
 * both held by the single INSTANCE. setAttribute and removeAttribute change the map first and then
 * call fireApplicationContextBindingEvent, which turns the event type into a listener method name
 * and invokes it reflectively on each listener in the order they were registered.
 */
package com.belradex.app.runner.context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApplicationContextImpl extends ApplicationContext
{
	private final static ApplicationContext INSTANCE		= new ApplicationContextImpl();
	
	private transient List<ApplicationContextAttributeListener> listeners;
	
	private Map<String, Object> attributes;
	
	private ApplicationContextImpl()
	{
		listeners	= new ArrayList<ApplicationContextAttributeListener>();
		
		attributes	= new HashMap<String, Object>();	

	}
	
	public static ApplicationContext getInstance()
	{
		return INSTANCE;
	}

	@Override
	public void setAttribute(String name, Object value)
	{
		// A null name is ignored with no event.
		if(name!=null)
		{
			int type = ApplicationContextBindingEvent.EVENT_ATTR_ADDED;
			ApplicationContextBindingEvent event = null;
			
			if(attributes.containsKey(name))
			{
				// Storing the same reference or an equal value returns with no event; e.g. setting
				// "a" to "x" twice fires one added event and nothing more.
				if(attributes.get(name)==value || (attributes.get(name)!=null && attributes.get(name).equals(value))) return;
				
				type = ApplicationContextBindingEvent.EVENT_ATTR_REPLACED;
				
				// On replacement the event carries the old value, as getValue documents; a new
				// key's event carries the new value.
				event = new ApplicationContextBindingEvent(this, name, attributes.get(name));
			}
			else
			{
				event = new ApplicationContextBindingEvent(this, name, value);
			}
			
			// The map is updated before listeners run, so a listener calling getAttribute already
			// sees the new value.
			attributes.put(name, value);
			
			fireApplicationContextBindingEvent(event, type);
		}
	}

	@Override
	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	@Override
	public boolean containsAttributeName(String name)
	{
		return attributes.containsKey(name);
	}

	@Override
	public boolean containsAttributeValue(Object value)
	{
		return attributes.containsValue(value);
	}
	
	private void fireApplicationContextBindingEvent(ApplicationContextBindingEvent event, int eventType)
	{
		String methodName = null;
		
		switch(eventType)
		{
		case ApplicationContextBindingEvent.EVENT_ATTR_ADDED:
			methodName = "attributeAdded";
			break;
		case ApplicationContextBindingEvent.EVENT_ATTR_REMOVED:
			methodName = "attributeRemoved";
			break;
		case ApplicationContextBindingEvent.EVENT_ATTR_REPLACED:
			methodName = "attributeReplaced";
		}
		
		if(methodName!=null)
		{
			for(ApplicationContextAttributeListener listener : listeners)
			{
				try
				{
					// Resolved on the public interface so non-public listener classes can be invoked
					Method method = ApplicationContextAttributeListener.class.getMethod(methodName, new Class<?>[]{ ApplicationContextBindingEvent.class });
					// An exception thrown by a listener arrives wrapped in
					// InvocationTargetException, is logged, and the remaining listeners still run.
					method.invoke(listener, new Object[] { event });
				}
				catch(SecurityException e)
				{
					e.printStackTrace();
				}
				catch(NoSuchMethodException e)
				{
					e.printStackTrace();
				}
				catch(IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch(IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch(InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void addApplicationContextBindingListener(
			ApplicationContextAttributeListener listener)
	{
		// Null listeners are dropped; a listener added twice receives each event twice.
		if(listener!=null) listeners.add(listener);
	}

	@Override
	public Set<String> getAttributeNames(String prefix)
	{
		return null;
	}

	@Override
	public void removeAttribute(String name)
	{
		if(name!=null && attributes.containsKey(name))
		{
			ApplicationContextBindingEvent event = new ApplicationContextBindingEvent(this, name, attributes.get(name));
			
			// Removed before listeners run, so containsAttributeName already returns false inside
			// their callbacks.
			attributes.remove(name);
			
			fireApplicationContextBindingEvent(event, ApplicationContextBindingEvent.EVENT_ATTR_REMOVED);
		}
	}

	@Override
	public void removeAllAttributes()
	{
		// Clearing fires no removed events, so listeners are not told about attributes dropped
		// here or through destory.
		attributes.clear();
	}

}
