/*
 * Checks StatisticalHelper's per-service lookup over a list of statistics, and the expiry
 * thresholds and day count of DateTimeUtils.
 */
package com.velravik.cloud.domain;

import static org.junit.Assert.assertEquals;

import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;

import org.junit.Test;

import java.util.Collections;

public class StatisticalHelperTest {

	@Test
	public void serviceMissingFromTheStatisticsIsNotOpen() {
		StatisticalCloudInfo storage = new StatisticalCloudInfo();
		storage.setServiceType(ServiceType.PERSONAL_CLOUD_STORAGE);
		storage.setServiceState(ServiceState.OPEN);
		// Only the storage entry is given, yet push and doorbell must still yield info objects.
		StatisticalHelper helper = new StatisticalHelper(Collections.singletonList(storage));

		assertEquals(ServiceState.OPEN, helper.getPersonalSpaceInfo().getServiceState());
		assertEquals(ServiceState.NOT_OPEN, helper.getPushServiceInfo().getServiceState());
		// The doorbell entry is missing from the list, yet the info returned for it still carries
		// the DOORBELL type.
		assertEquals(ServiceType.DOORBELL, helper.getDoorbellServiceInfo().getServiceType());
	}

	@Test
	public void expireStateAndDaysLeft() {
		long day = DateTimeUtils.DAY_MILLIS;
		assertEquals(DateTimeUtils.ExpireState.EXPIRE, DateTimeUtils.isExpire(0));
		// Exactly seven days still counts as about to expire; one millisecond more does not.
		assertEquals(DateTimeUtils.ExpireState.WILL_EXPIRE, DateTimeUtils.isExpire(7 * day));
		assertEquals(DateTimeUtils.ExpireState.NONE, DateTimeUtils.isExpire(7 * day + 1));
		// A day and one millisecond counts as two days, so any part day counts in full; a negative
		// value gives zero.
		assertEquals(2, DateTimeUtils.getDaysNum(day + 1));
		assertEquals(0, DateTimeUtils.getDaysNum(-day));
	}
}
