/*
 * Base event type whose send helpers pass the event to SNLogManagerCore's instant or non-instant
 * store-and-send path.
 */
package com.sina.simasdk.event;

import com.sina.simasdk.core.SNLogManagerCore;

public abstract class SNBaseEvent {
	public void sendtoAll() {
		SNLogManagerCore.getInstance().sendtoAll(this);
	}

    public void sendtoAllNonInstant() {
        SNLogManagerCore.getInstance().sendtoAllNonInstant(this);
    }

	@Override
	public abstract String toString();
}
