package com.belradex.app.runner.context;

import java.util.Set;

/**
 * 应用上下文，整个应用共享这个上下文。这个类的设计为单实例，使用
 * getContext()获得上下文的实例，可用来保存共享数据。使用destory()可用来销毁
 * 整个上下文，即清空实例中保存的所有数据。
 * 
 */
public abstract class ApplicationContext
{
	/**
	 * 获得一个共享的{@link ApplicationContextImpl}的上下文实例。
	 * 
	 * <pre>
	 * Implementation:
	 * return ApplicationContextImpl.getInstance();
	 * </pre>
	 * 
	 * @return 返回获得一个共享的{@link ApplicationContextImpl}的上下文实例
	 */
	public static ApplicationContext getContext()
	{
		// Every caller gets the same ApplicationContextImpl, so an attribute set anywhere is
		// visible everywhere.
		return ApplicationContextImpl.getInstance();
	}

	/**
	 * 清空整个上下文。
	 * 
	 * <pre>
	 * Implementation:
	 * getContext().removeAllAttributes()
	 * </pre>
	 * 
	 */
	public static void destory()
	{
		// Removes every attribute. In ApplicationContextImpl this fires no remove events.
		getContext().removeAllAttributes();
	}

	/**
	 * 在这个上下文中，增加一个属性名和属性值。属性值可以通过{@link #getAttribute(String)} 获得。
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性值
	 */
	public abstract void setAttribute(String name, Object value);

	/**
	 * 根据属性名获得属性值，属性值由{@link #setAttribute(String, Object)}设置。
	 * 
	 * @param name
	 *            属性名
	 * @return 返回属性名对应的属性值
	 */
	public abstract Object getAttribute(String name);

	/**
	 * 查找这个上下文中是否包含指定的属性名
	 * 
	 * @param name
	 *            属性名
	 * @return 如果这个上下文中存在属性名为name的，则返回true，否则返回false。
	 */
	public abstract boolean containsAttributeName(String name);

	/**
	 * 查找这个上下文中是否包含指定的属性值
	 * 
	 * @param value
	 *            属性值
	 * @return 如果这个上下文中存在属性值为value，则返回true，否则返回false。
	 */
	public abstract boolean containsAttributeValue(Object value);

	/**
	 * 为这个上下文中存在的属性值增加一个改变监听器。该监听器将处理 {@link ApplicationContextAttributeListener}
	 * 中所有的事件。
	 * 
	 * @param listener
	 *            a new listener
	 */
	public abstract void addApplicationContextBindingListener(ApplicationContextAttributeListener listener);

	/**
	 * 根据前缀返回属性名集合。
	 * 
	 * @param prefix
	 *            属性名的前缀
	 * @return 属性名的集合，可能为null
	 */
	public abstract Set<String> getAttributeNames(String prefix);

	/**
	 * 根据属性名去掉在这个上下文中对应的属性名和属性值。
	 * 
	 * @param name
	 *            需要去掉的属性名
	 */
	public abstract void removeAttribute(String name);

	/**
	 * 去掉这个上下文中所有的属性名和属性值。
	 */
	public abstract void removeAllAttributes();
}
