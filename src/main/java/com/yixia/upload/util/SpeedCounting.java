/*
 * Records bytes per wall-clock second in a ten-slot ring indexed by second modulo 10, and averages
 * them over the last ten seconds. addData zeroes slots for skipped seconds before adding; getSpeed
 * recomputes once per second, calling addData(0) to age out stale slots.
 */
package com.yixia.upload.util;

import java.util.ArrayList;
import java.util.List;

public class SpeedCounting {

	private List<Integer> m_counting = new ArrayList<Integer>();

	public SpeedCounting() {

		reset();
	}

	public void reset() {
		m_firstts = 0;
		m_lastts = 0;
		m_lastspeed = 0;
		m_lastspeedval = 0;
		m_counting.clear();
		for (int i = 0; i < 10; ++i) {
			m_counting.add(0);
		}
	}

	public void addData(int len) {

		// 秒数
		long ts = System.currentTimeMillis() / 1000;

		// 补空并走动
		if (ts - m_lastts >= 10) {
			// 全部重来
			for (int i = 0; i < 10; ++i) {
				m_counting.set(i, 0);
			}
			m_lastts = ts;
		} else {
			while (m_lastts + 1 <= ts) {
				// Zeroes each second passed without data, e.g. last 100, now 103 clears slots 1, 2
				// and 3.
				m_counting.set((int) ((m_lastts + 1) % 10), 0);
				++m_lastts;
			}
		}

		// 确定首点时间
		if (m_firstts == 0) {
			m_firstts = ts - 1;
		}

		m_counting.set((int) (ts % 10), m_counting.get((int) (ts % 10)) + len);
	}

	public long getSpeed() {

		// 秒数
		long ts = System.currentTimeMillis() / 1000;
		if (ts != m_lastspeed) {

			addData(0);

			// 最近10秒的平均速度
			m_lastspeed = ts;
			long total = 0;
			for (long i = 0; i < 10; ++i) {
				total += m_counting.get((int) i);
			}
			// Divides by elapsed seconds until ten have passed, e.g. three seconds in, total/3.
			long t = Math.max(1, Math.min(10, ts - m_firstts));
			m_lastspeedval = total/t;
		}

		return m_lastspeedval;
	}

	private long m_firstts;
	private long m_lastts;
	private long m_lastspeed;
	private long m_lastspeedval;
}
