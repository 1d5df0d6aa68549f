/*
 * Reports stored payment records to the cloud backend, one record at a time. onStartCommand parses
 * a JSON list of DBPaymentEntity from the intent and queues one CheckThread per record on a
 * single-thread executor. Each CheckThread calls userOrderCloudCheck with TradeStatus.SUCCESS and
 * the record's fields, then spins until one of the three callbacks sets returnFlag. Only onSuccess
 * calls DBService.removePayment, so a record is deleted only after a successful report. onDestroy
 * shuts the executor down.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckPaymentService extends Service {

    /**
     * With one worker and each task blocking until its callback fires, the next record's report
     * starts only after the previous one has answered, in list order.
     */
    private ExecutorService mThreadService = Executors.newSingleThreadExecutor();

    public static class Constants {
        public static final String CHECK_PAYMENT_ACTION = "check_payment_action";
        public static final String JSON_KEY = "json key";
    }

    class CheckThread implements Runnable {
        private DBPaymentEntity entity;

        public CheckThread(DBPaymentEntity e) {
            entity = e;
        }

        /**
         * Volatile so a write from a callback running on another thread is seen by the loop in
         * run; without it the loop could keep reading a cached false.
         */
        private volatile boolean returnFlag = false;

        @Override
        public void run() {
            LogUtil.d("running check unreported payment");
            VelravikCloud.getVelravikCloud().userOrderCloudCheck(18090, entity.getOrder_id(), TradeStatus.SUCCESS, entity
                    .getSeller_id(), entity.getSeller_email(), entity.getBuyer_id(), entity.getBuyer_email(), entity
                    .getNotify_time(), entity.getNotify_type(), entity.getTotal_fee(), entity.getPayment_fee(), new
                    PlatformResultHandler() {
                        @Override
                        public void onSuccess(PlatformResult result) {
                            LogUtil.d("report payment success");
                            DBService.removePayment(entity);
                            returnFlag = true;
                        }

                        @Override
                        public void onOtherFailure(PlatformResult result, HttpException e) {
                            LogUtil.d("report payment onOtherFailure " + e);
                            returnFlag = true;
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult result, int code) {
                            LogUtil.d("report payment onCommandExecFailure " + code);
                            returnFlag = true;
                        }
                    });
            // Holds the executor thread until any callback fires; if none ever fires, this task
            // never returns and every later record stays queued.
            while (!returnFlag) {
                // wait for callback to finish
            }
            LogUtil.d("thread exit------------ ");
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // A null intent, a missing action or any action other than CHECK_PAYMENT_ACTION
        // schedules nothing.
        if (Constants.CHECK_PAYMENT_ACTION.equals(action)) {
            String json = intent.getStringExtra(Constants.JSON_KEY);
            Gson gson = new Gson();
            // Gson returns null for a null string, which the check below treats like an empty
            // list.
            List<DBPaymentEntity> entities = gson.fromJson(json,
                    new TypeToken<List<DBPaymentEntity>>() {
                    }.getType());
            if (entities == null || entities.isEmpty()) {
                return super.onStartCommand(intent, flags, startId);
            }
            for (DBPaymentEntity entity : entities) {
                mThreadService.execute(new CheckThread(entity));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mThreadService.shutdown();
        super.onDestroy();
    }

}
