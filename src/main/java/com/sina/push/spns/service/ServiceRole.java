/*
 * The two roles in master election; their order matters because roles are parcelled by ordinal.
 */
package com.sina.push.spns.service;

// 推送服务角色
enum ServiceRole {
	Slave, Master
}
