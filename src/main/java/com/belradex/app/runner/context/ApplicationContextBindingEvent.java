package com.belradex.app.runner.context;

/**
 * The event does not carry its type. A listener learns the type only from which method was called.
 */
public class ApplicationContextBindingEvent
{
	/**
	 * 值{@value #EVENT_ATTR_ADDED}表示新添加了一个属性。在这个情况下，attributeAdded
	 * 方法将被调用。
	 */
	public final static int EVENT_ATTR_ADDED		= 0;
	/**
	 * 值{@value #EVENT_ATTR_REMOVED}表示删除了一个属性。在这个情况下，
	 * attributeRemoved 方法将被调用。
	 */
	public final static int EVENT_ATTR_REMOVED		= 1;
	/**
	 * 值{@value #EVENT_ATTR_REPLACED}表示一个属性值已经替换为一个新的值。
	 */
	public final static int EVENT_ATTR_REPLACED		= 2;
	
	private ApplicationContext context;
	private String name;
	private Object value;
	
	/**
	 * value is the added value, the removed value, or the value before a replacement, depending on
	 * the event.
	 */
	public ApplicationContextBindingEvent(ApplicationContext context, String name, Object value)
	{
		this.context	= context;
		this.name		= name;
		this.value		= value;
	}
	
	/**
	 * 获得属性所关联的{@link ApplicationContext}
	 * 
	 * @return {@link ApplicationContext}
	 */
	public ApplicationContext getApplicationContext()
	{
		return this.context;
	}

	/**
	 * 获得属性名称
	 * 
	 * @return String
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * 获得属性值，根据事件类型返回值有所不同
	 * <ul>
	 * <li>如果事件类型是 {@value #EVENT_ATTR_ADDED}，返回新添加的属性值；</li>
	 * <li>如果事件类型是{@value #EVENT_ATTR_REMOVED}，返回已删除的属性值；</li>
	 * <li>如果事件类型是{@value #EVENT_ATTR_REPLACED}，返回被替换前关联到这个属性名的属性值。</li>
	 * </ul>
	 * 
	 * @return Object
	 */
	public Object getValue()
	{
		return this.value;
	}
}
