/*
 * Handles info broadcasts from other apps' push services. Every new service info is recorded, and
 * then roles are settled. A Slave without a master adopts the first Master it hears from. When two
 * Masters meet, the one with the larger random id releases and becomes Slave. A service still
 * Master answers each foreign broadcast with its own info.
 */
package com.sina.push.spns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.push.spns.utils.Logger;

class ServiceInfoReceiver extends BroadcastReceiver {

	SinaPushService service;

	@Override
	public void onReceive(Context ctx, Intent orgIntent) {
		try {
			PushServiceInfo info = orgIntent.getParcelableExtra("key.service.info");
			if (info == null) {
				return;
			}
			if (!service.serviceInfos.contains(info)) {
				service.serviceInfos.add(info);
				// The app id must parse as an int; otherwise the exception is printed by the catch
				// below.
				service.clientInfo.addAppInfo(info.getPackageName(), Integer.parseInt(info.getAppId()));
			}
			if (!info.getAppId().equals(service.selfInfo.getAppId())) {
				if (info.getRole() == ServiceRole.Master) {
					if (service.selfInfo.getRole() == ServiceRole.Slave && service.masterInfo == null) {
						Logger.info("receive master info" + " my-appid=" + service.selfInfo.getAppId() + " master appid=" + info.getAppId());
						service.masterInfo = info;
						service.onMasterFound();
					}
					if (service.selfInfo.getRole() == ServiceRole.Master) {
						// Example: own id 42 and other 17 means this service yields; with equal
						// ids, neither yields.
						if (info.getRandomId() < service.selfInfo.getRandomId()) {
							service.releaseMaster();
							service.selfInfo.setRole(ServiceRole.Slave);
							service.masterInfo = info;
							service.onMasterFound();
						}
					}
				}
				if (service.selfInfo.getRole() == ServiceRole.Master) {
					service.broadcastInfo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
