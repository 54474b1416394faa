package com.belradex.app.runner.context;

import java.util.EventListener;

/**
 * 当{@link ApplicationContext}中的属性有改变时，执行该接口中的事件。
 * 
 */
public interface ApplicationContextAttributeListener extends EventListener
{
	/**
	 * 将一个新的属性添加到{@link ApplicationContext}中时触发事件。
	 * 
	 * @param event
	 */
	public void attributeAdded(ApplicationContextBindingEvent event);

	/**
	 * 从{@link ApplicationContext}中删除一个属性时触发事件。
	 * 
	 * @param event
	 */
	public void attributeRemoved(ApplicationContextBindingEvent event);

	/**
	 * 替换一个{@link ApplicationContext}中已经存在的属性时触发事件。
	 * 
	 * @param event
	 */
	public void attributeReplaced(ApplicationContextBindingEvent event);
}
