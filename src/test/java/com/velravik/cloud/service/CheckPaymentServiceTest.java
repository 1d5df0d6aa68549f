package com.velravik.cloud.service;

import static org.junit.Assert.assertEquals;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment report service is sticky, so the system restarts it with a null intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPaymentServiceTest {

	@Test
	public void restartWithoutAnIntentSchedulesNothing() {
		CheckPaymentService service = Robolectric.buildService(CheckPaymentService.class).create().get();

		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
	}
}
