/*
 * Gives empty bodies for all three listener callbacks, so a subclass overrides only the events it
 * needs and can still be registered through addApplicationContextBindingListener.
 */
package com.belradex.app.runner.context;

/**
 * {@link ApplicationContextAttributeAdapter}是一个{@link ApplicationContextAttributeListener}类的一个适配器。
 * {@link ApplicationContextAttributeAdapter}是一个空的方法， 因此可以完全重载。
 * 
 */
public class ApplicationContextAttributeAdapter implements
		ApplicationContextAttributeListener
{

	@Override
	public void attributeAdded(ApplicationContextBindingEvent event)
	{
		
	}

	@Override
	public void attributeRemoved(ApplicationContextBindingEvent event)
	{
		
	}

	@Override
	public void attributeReplaced(ApplicationContextBindingEvent event)
	{
		
	}

}
