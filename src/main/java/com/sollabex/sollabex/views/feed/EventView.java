/*
 * Abstract ViewGroup base for feed rows that holds the Event on show; subclasses override setEvent
 * and call through so getEvent returns it.
 */
package com.sollabex.sollabex.views.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.models.Event;

public abstract class EventView extends ViewGroup
{
	private Event event;

	protected EventView(Context context)
	{
		super(context);
	}

	public Event getEvent()
	{
		return event;
	}

	public void setEvent(Event event)
	{
		this.event = event;
	}
}
