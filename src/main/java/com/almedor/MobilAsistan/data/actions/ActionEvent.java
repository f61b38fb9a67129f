package com.almedor.MobilAsistan.data.actions;

import java.util.EventObject;

/**
 * Carries only the source object; it adds no fields of its own to EventObject.
 */
public class ActionEvent extends EventObject
{
    /**
     * Constructs a prototypical Event.
     *
     * @param source The object on which the Event initially occurred.
     * @throws IllegalArgumentException if source is null.
     */
    public ActionEvent(Object source)
    {
        super(source);
    }
}
