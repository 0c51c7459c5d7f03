/*
 * Carries one metadata field as MediaDispatcher's getters summarize it across the edited media:
 * the shared value, whether the media disagree, and a tooltip listing their values.
 */
package net.sf.brarevel.gui.view.editor;

/**
 * Wrapper class for metadata.
 */
public class MetadataValue<T>
{
	private final T value;

	/**
	 * When true, value holds a placeholder such as "(*)", null or NOT_SET instead of a shared
	 * value.
	 */
	private final boolean different;

	private final String tooltip;

	/**
	 * Creates a new immutable object for metadata values.
	 */
	public MetadataValue(T value, boolean different, String tooltip)
	{
		this.value = value;
		this.different = different;
		this.tooltip = tooltip;
	}

	public T getValue()
	{
		return value;
	}

	public boolean isDifferent()
	{
		return different;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("MetadataValue [value=");
		builder.append(value);
		builder.append(", different=");
		builder.append(different);
		builder.append("]");
		return builder.toString();
	}
}
