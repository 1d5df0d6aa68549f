/*
 * Reads and writes a device's time-period task schedule through the session's V4 report-data and
 * run-command requests, for any task type T derived from AbstractTimeTask. Each public method
 * recovers T from the handler's generic interface. It builds a throwaway T through T's no-argument
 * constructor to learn the command code and to convert between task lists and a single byte array,
 * then sends the request. The session later calls the wrapping PlatformResultHandler, which
 * decodes the first byte array of the reply with another fresh T. It then forwards the outcome to
 * the caller's handler, tagged with the caller's requestId.
 */
package com.velravik.video.sdk.platform.device.TimeTask;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class TimeTaskController {

    /**
     * Caller-side callbacks. Every call carries the requestId given to getTimeTasks or
     * controlTimeTasks, not the id held in the platform result. The implementing class must name a
     * concrete task type as the first type argument of this interface, because the controller
     * reads that type by reflection.
     */
    public interface TimeTaskResultHandler<T extends AbstractTimeTask> {

        /**
         * Receives the tasks decoded from the first byte array of the reply; the list is empty,
         * not null, when the reply holds no byte data.
         */
        void onSuccess(int requestId, List<T> dayOfWeekTasks);

        /**
         * Gets the HttpException from the session's other-failure callback unchanged.
         */
        void onOtherFailure(int requestId, HttpException e);

        /**
         * The command reached the platform but failed; resultCode is forwarded from the session as
         * is.
         */
        void onCommandExecFailure(int requestId, int resultCode);

    }

    /**
     * @param requestId requestId
     * @param did       did
     * @param handler   结果回调
     * @return 是否请求成功
     */
    public static <T extends AbstractTimeTask<T>> boolean getTimeTasks(final int requestId, String did, final TimeTaskResultHandler<T> handler) {
        // Recovers T from the handler's runtime class: the first interface that class directly
        // implements must be parameterized. For example, an anonymous new
        // TimeTaskResultHandler<MyTask>() {...} yields MyTask.class. A lambda, a raw
        // implementation, or a class whose first interface is a different one breaks this cast or
        // yields the wrong class. handler must not be null, since getClass is called on it.
        final Class<T> taskClass = (Class<T>) ((ParameterizedType) handler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // Wraps the caller's handler and runs when the session delivers the report-data reply.
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult getDeviceReportDataResult = (GetDeviceReportDataResult) result;
                List<byte[]> byteDatas = getDeviceReportDataResult.getByteDatas();
                AbstractTimeTask<T> instance = null;
                try {
                    // Each reply builds its own T; setAccessible lets a private or package-private
                    // no-argument constructor be used.
                    Constructor<T> declaredConstructor = taskClass.getDeclaredConstructor();
                    declaredConstructor.setAccessible(true);
                    instance = (AbstractTimeTask<T>) declaredConstructor.newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Reflection failures above are only printed, so they surface here as an exception
                // thrown from inside the session's callback.
                if (instance == null) throw new NullPointerException("T instance is null");
                List<T> tasks = new ArrayList<>();
                // Only the first byte array is decoded; a null or empty list leaves tasks as the
                // empty list.
                if (instance != null && byteDatas != null && !byteDatas.isEmpty()) {
                    tasks = instance.handleDatasToTimeTasks(byteDatas.get(0));
                }
                if (handler != null) handler.onSuccess(requestId, tasks);
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                if (handler != null) handler.onOtherFailure(requestId, ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(requestId, resultCode);
            }
        };

        // A T is also built before sending, only to read the command code that selects which
        // report data to fetch. A failure here throws before any request is made.
        AbstractTimeTask<T> instance = null;
        try {
            Constructor<T> declaredConstructor = taskClass.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            instance = (AbstractTimeTask<T>) declaredConstructor.newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (instance == null) throw new NullPointerException("T instance is null");

        // Returns the session's result for submitting the request; the task data arrives later
        // through resultHandler.
        return Session.getSession().getDeviceReportDataV4(requestId, did, instance.getSupportControlCmd().getCmd(), resultHandler);
    }

    /**
     * @param requestId requestId
     * @param did       did
     * @param tasks     时间段任务集合
     * @param handler   结果回调
     * @return 请求是否已发出
     */
    public static <T extends AbstractTimeTask<T>> boolean controlTimeTasks(final int requestId, String did, List<T> tasks, final TimeTaskResultHandler<T> handler) {
        // Same reflective lookup of T as in getTimeTasks, with the same requirements on the
        // handler's class.
        final Class<T> taskClass = (Class<T>) ((ParameterizedType) handler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        PlatformResultHandler resultHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
                // The reply's byte arguments are decoded with a fresh T. The caller therefore
                // receives the task list as the reply carries it, rather than the tasks argument
                // that was sent.
                List<byte[]> byteArgs = iotRunCmdResult.getByteArgs();

                AbstractTimeTask<T> instance = null;
                try {
                    Constructor<T> declaredConstructor = taskClass.getDeclaredConstructor();
                    declaredConstructor.setAccessible(true);
                    instance = (AbstractTimeTask<T>) declaredConstructor.newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // As in getTimeTasks, reflection failures surface here, and a missing or empty
                // byte reply yields an empty list.
                if (instance == null) throw new NullPointerException("T instance is null");
                List<T> tasks = new ArrayList<>();
                if (instance != null && byteArgs != null && !byteArgs.isEmpty()) {
                    tasks = instance.handleDatasToTimeTasks(byteArgs.get(0));
                }
                if (handler != null) handler.onSuccess(requestId, tasks);
            }


            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {
                if (handler != null) handler.onOtherFailure(requestId, ex);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) handler.onCommandExecFailure(requestId, resultCode);
            }
        };

        // This T supplies both the command code and the encoder for the outgoing tasks.
        AbstractTimeTask<T> instance = null;
        try {
            Constructor<T> declaredConstructor = taskClass.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            instance = (AbstractTimeTask<T>) declaredConstructor.newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (instance == null) throw new NullPointerException("T instance is null");

        // The whole task list is encoded into one byte array, which becomes the only element of
        // the byte argument list.
        byte[] dayOfWeekTasks = instance.handleTimeTasksToDatas(tasks);

        ArrayList<byte[]> byteArgs = new ArrayList<>();
        byteArgs.add(dayOfWeekTasks);

        // did is passed both as the target device and as the fourth argument. The integer, double
        // and string argument slots stay null.
        // Returns whatever the session reports for submitting the request.
        return Session.getSession().iotRunCmdV4(requestId, did, instance.getSupportControlCmd().getCmd(), did, null, null, null, byteArgs, resultHandler);
    }

}
