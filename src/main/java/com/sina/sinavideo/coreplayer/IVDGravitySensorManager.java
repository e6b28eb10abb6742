/*
 * Declares enabling, registering with a Context, and releasing a gravity sensor.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;

public interface  IVDGravitySensorManager {
	
	public void enableSensor(boolean enable);
	
	public void register(Context ctx);
	
	public void release();
	
}
