/*
 * Buffers analytics events as a JSON array in memory, hands back the whole buffer as one
 * serialized batch once it reaches a threshold, and persists pending events through a file. The
 * constructor loads any file left behind. save writes the buffer out and empties it; load reads
 * the file back, deletes it and appends its events to the buffer. AddEvent, save and load share a
 * lock on the instance, so a returned batch is never also kept in the buffer. addEvents serializes
 * a list immediately without touching the buffer.
 */
package com.sina.simasdk.sima;

import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.utils.SNLogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRecorder {

	/**
	 * Pending events; replaced by a fresh array whenever its contents are returned or saved.
	 */
	private JSONArray mEvents = null;
	private String mFilePath = null;
	/**
	 * Batch threshold: AddEvent returns a batch once the buffer holds at least this many events,
	 * so 1 returns every event at once.
	 */
	private int mCacheNum = 1;

	public EventRecorder(String filePath, int cacheNum) {
		mFilePath = filePath;
		mCacheNum = cacheNum;
		load();
	}

	public void load() {
		synchronized (this) {
			String events = null;
			JSONArray array = null;
			try {
				if (mFilePath != null) {
					File recorderFile = SNLogUtils.openFile(mFilePath);
					events = SNLogUtils.readStringFromFile(recorderFile, "\n");
					// Deleting after reading stops the same events being loaded twice; a later
					// save recreates the file.
					recorderFile.delete();
				}

				if (events != null && !events.isEmpty()) {
					array = new JSONArray(events);
				} else {
					array = new JSONArray();
				}
			} catch (Exception e) {
				e.printStackTrace();
				array = new JSONArray();
			}

			// The first load, from the constructor, adopts the file array as the buffer. Later
			// loads append file events after those already buffered, e.g. 2 buffered plus 3 from
			// file gives 5 in that order.
			if (mEvents == null) {
				mEvents = array;
			} else {
				try {
					for (int i = 0; i < array.length(); i++) {
						mEvents.put(array.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void save() {
		synchronized (this) {
			// An empty buffer skips the write, and the buffer is cleared only after the write
			// returns without throwing, so a failed write keeps the events in memory.
			if (mFilePath != null && mEvents.length() > 0) {
				try {
					String events = mEvents.toString();
					File recorderFile = SNLogUtils.openFile(mFilePath);
					SNLogUtils.writeStringToFile(recorderFile, events);
					mEvents = new JSONArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Converts the event to a JSON object with short keys and appends it. At the threshold it
	 * returns the whole buffer as a JSON array string and starts a new one; otherwise it returns
	 * null. With threshold 5, the fifth call returns a five-element array.
	 */
	public String AddEvent(SIMABaseEvent simaEvent) {
		if (simaEvent != null) {
			JSONObject jsonEvent = new JSONObject();
			try {
				jsonEvent.put("et", simaEvent.getEventType());
				jsonEvent.put("ek", simaEvent.getEventName());
				jsonEvent.put("method", simaEvent.getEventMethod());
				jsonEvent.put("channel", simaEvent.getEventChannel());
				jsonEvent.put("src", simaEvent.getEventSrc());
				jsonEvent.put("ref", simaEvent.getEventRef());
				jsonEvent.put("timestamp", simaEvent.getTimestamp());
				jsonEvent.put("suid", simaEvent.getSuid());
				jsonEvent.put("ss_id", simaEvent.getSs_id());
				jsonEvent.put("snet", simaEvent.getSnet());
				jsonEvent.put("slbs", simaEvent.getSlbs());
				jsonEvent.put("attribute", simaEvent.getCustomAttribute());

				String s = null;
				// Only the append and swap need the lock; building the object touches no shared
				// state.
				synchronized (this) {
					mEvents.put(jsonEvent);
					if (mEvents.length() >= mCacheNum) {
						s = mEvents.toString();
						mEvents = new JSONArray();
					}
				}
				return s;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null for a null or empty list. An event whose conversion throws, including a null
	 * element, is left out of the array.
	 */
	public String addEvents(List<SIMABaseEvent> simaEvents) {
		String s = null;
		if (simaEvents != null && simaEvents.size() > 0) {

			JSONArray jsonArrayEvent = new JSONArray();

			int size = simaEvents.size();

			for (int i = 0; i < size; i++) {
				SIMABaseEvent simaEvent = simaEvents.get(i);
				JSONObject jsonEvent = new JSONObject();
				try {
					jsonEvent.put("et", simaEvent.getEventType());
					jsonEvent.put("ek", simaEvent.getEventName());
					jsonEvent.put("method", simaEvent.getEventMethod());
					jsonEvent.put("channel", simaEvent.getEventChannel());
					jsonEvent.put("src", simaEvent.getEventSrc());
					jsonEvent.put("ref", simaEvent.getEventRef());
					jsonEvent.put("timestamp", simaEvent.getTimestamp());
					jsonEvent.put("suid", simaEvent.getSuid());
					jsonEvent.put("ss_id", simaEvent.getSs_id());
					jsonEvent.put("snet", simaEvent.getSnet());
					jsonEvent.put("slbs", simaEvent.getSlbs());
					jsonEvent.put("attribute", simaEvent.getCustomAttribute());

					jsonArrayEvent.put(jsonEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			s = jsonArrayEvent.toString();
		}

		return s;
	}
}
