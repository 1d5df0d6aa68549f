package com.velravik.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.concurrent.Callable;

import standin.platform.PlatformStandIn;

/**
 * The camera platform stand-in for the cloud screens' tests: start() points the SDK at a fresh
 * platform and OSS store on the loopback and logs the stand-in's user in, as the host app does
 * before it opens the cloud screens; stop() ends it.
 */
public final class CloudStandIn {

	/** The stand-in's account (see standin.platform.Store). */
	public static final String ACCOUNT = "13800000000";

	public PlatformStandIn platform;

	public CloudStandIn start() throws Exception {
		platform = new PlatformStandIn();
		platform.start(0, 0);
		System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, platform.url());
		System.setProperty("velravik.oss.endpoint", "http://127.0.0.1:" + platform.ossPort());
		final PlatformResult[] done = new PlatformResult[1];
		Session.loginWithTokenAuth(0, "standin-access-token", "standin-token-secret", AppType.ANDROID, null, null,
				new PlatformResultHandler() {
					@Override
					public void onSuccess(PlatformResult result) {
						done[0] = result;
					}

					@Override
					public void onCommandExecFailure(PlatformResult result, int errorCode) {
						throw new AssertionError("log-in refused: " + errorCode);
					}

					@Override
					public void onOtherFailure(PlatformResult result, HttpException e) {
						throw new AssertionError("log-in failed: " + e);
					}
				});
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0] != null;
			}
		});
		VelravikCloud.getVelravikCloud().setSession(Session.getSession());
		return this;
	}

	/**
	 * Claims the user's free service, as the offer on the service tiles does (the cloud file screen
	 * waits for the offer to be claimed before it asks for the storage).
	 */
	public static void claimFreeService() throws Exception {
		final PlatformResult[] done = new PlatformResult[1];
		final PlatformResultHandler claimed = new PlatformResultHandler() {
			@Override
			public void onSuccess(PlatformResult result) {
				done[0] = result;
			}

			@Override
			public void onCommandExecFailure(PlatformResult result, int errorCode) {
				throw new AssertionError("claim refused: " + errorCode);
			}

			@Override
			public void onOtherFailure(PlatformResult result, HttpException e) {
				throw new AssertionError("claim failed: " + e);
			}
		};
		VelravikCloud.getVelravikCloud().getFreeService(0, new PlatformResultHandler() {
			@Override
			public void onSuccess(PlatformResult result) {
				int id = ((GetFreeServiceResult) result).getFreeServiceList().get(0).getPackageId();
				VelravikCloud.getVelravikCloud().setFreeService(0, id, claimed);
			}

			@Override
			public void onCommandExecFailure(PlatformResult result, int errorCode) {
				throw new AssertionError("no free service: " + errorCode);
			}

			@Override
			public void onOtherFailure(PlatformResult result, HttpException e) {
				throw new AssertionError("no free service: " + e);
			}
		});
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0] != null;
			}
		});
	}

	public void stop() {
		platform.stop();
		System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
		System.clearProperty("velravik.oss.endpoint");
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
