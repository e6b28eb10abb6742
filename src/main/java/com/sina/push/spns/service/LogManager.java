package com.sina.push.spns.service;

import com.sina.push.spns.utils.Logger;

/**
 * Log config check and upload, driven by alarms 3 and 6. No log config server is known, so both
 * only note the alarm; the connection log goes out through ConnectionLog.report.
 */
class LogManager {

	void checkLogConfig() {
		Logger.debug("log config: no server set");
	}

	void uploadLog() {
		Logger.debug("log upload: no server set");
	}
}
