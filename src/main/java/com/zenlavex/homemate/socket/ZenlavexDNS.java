/*
 * Resolves a domain name to its IPv4 addresses on the shared socket thread pool, racing the lookup
 * against a countdown thread so registered listeners hear either a result or a timeout. dnsDomain
 * cancels any earlier lookup and countdown, resets the shared countdown value, then starts both;
 * whichever finishes first decides what listeners receive. When the resolver wins, it interrupts
 * the countdown. Listeners are one-shot: callback hands every registered listener the addresses,
 * or null on failure or timeout, then clears the set. Shared state is read and written under LOCK.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.Future;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * @Description: 解析域名，长时间解析不到会返回超时。
 */

public class ZenlavexDNS {
    private final String TAG = ZenlavexDNS.class.getSimpleName();
    private static ZenlavexDNS sZenlavexDNS;
    /**
     * Only ever raised by dnsDomain, never lowered, so a timeout argument below the current value
     * is ignored.
     */
    private long TIMEOUT_DNS = 6 * 1000;//解析域名超时时间 单位：毫秒
    /**
     * Reset to 0 for each lookup and set to TIMEOUT_DNS by the countdown thread; isTimeout is true
     * once it reaches TIMEOUT_DNS.
     */
    private volatile int curCountdownTime;//记录当前时间
    private volatile boolean isParsing;//是否在解析
    private Future socketFuture;
    private Thread countdownThread;
    /**
     * A string literal, so the same interned object guards both singleton creation and all state
     * changes.
     */
    private static final String LOCK = "CountdownLock";//锁
    private ConcurrentHashSet<OnDNSListener> onDNSListeners = new ConcurrentHashSet<>();


    private ZenlavexDNS() {
    }

    /**
     * 获取OrviboDNS实例。
     *
     * @return ZenlavexDNS实例
     */
    public static ZenlavexDNS getInstance() {
        // Double-checked creation under LOCK, so concurrent first calls build one instance.
        if (sZenlavexDNS == null) {
            synchronized (LOCK) {
                if (sZenlavexDNS == null) {
                    sZenlavexDNS = new ZenlavexDNS();
                }
            }
        }
        return sZenlavexDNS;
    }

    /**
     * 解析域名。
     *
     * @param domain  域名
     * @param timeout 设置解析超时时间，单位：毫秒
     */
    public void dnsDomain(final String domain, long timeout) {
        MyLogger.commLog().d("dnsDomain()-domain:" + domain + ",timeout:" + timeout);
        if (domain == null) {
            throw new NullPointerException("Domain is null");
        }
        // A request arriving while a lookup runs is dropped; listeners added for it are still
        // answered with the running lookup's result.
        if (isParsing()) {
            MyLogger.commLog().w("dnsDomain()-Parsing " + domain);
            return;
        }

        if (timeout > TIMEOUT_DNS) {
            TIMEOUT_DNS = timeout;
        }
        if (socketFuture != null) {
            socketFuture.cancel(true);
        }
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // With the count back at 0, the new lookup is not treated as timed out until its own
        // countdown fires.
        synchronized (LOCK) {
            curCountdownTime = 0;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // isParsing turns true only when the pool starts this task, not when it is
                    // submitted.
                    setIsParsing(true);
                    InetAddress[] addresses = InetAddress.getAllByName(domain);
                    if (!isTimeout()) {
                        if (addresses != null && addresses.length > 0) {
                            int length = addresses.length;
                            String[] addessStrs = new String[addresses.length];
                            int count = 0;
                            for (int i = 0; i < length; i++) {
                                String ip = addresses[i].getHostAddress();
                                MyLogger.commLog().i("dnsDomain()-ip:" + ip);
                                // Non-IPv4 addresses are skipped and the array is trimmed, so
                                // three results with two IPv4 give a two-element array. If none is
                                // IPv4, listeners get an empty array, not null.
                                if (NetUtil.isIpv4(ip)) {
                                    addessStrs[count++] = ip;
                                }
                            }
                            callback(Arrays.copyOf(addessStrs, count));
                        } else {
                            callback(null);
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    if (!isTimeout()) {
                        //返回null，不能返回空字符数组，这样外层无法判断解析失败和解析成功。
                        callback(null);
                    }
                } finally {
                    // Interrupting the countdown makes its sleep end with InterruptedException, so
                    // it skips the timeout callback.
                    if (!isTimeout() && countdownThread != null) {
                        countdownThread.interrupt();
                    }
                    setIsParsing(false);
                }
            }
        };

        countdownThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps the full timeout. With the default 6,000 ms it then sets the count to
                    // 6000, which makes isTimeout true, so a late resolver result is not
                    // delivered.
                    Thread.sleep(TIMEOUT_DNS);
                    synchronized (LOCK) {
                        curCountdownTime = (int) TIMEOUT_DNS;
                    }
                    if (socketFuture != null) {
                        socketFuture.cancel(true);
                    }
                    //返回null，不能返回空字符数组，这样外层无法判断解析失败和解析成功。
                    callback((String[]) null);
                    setIsParsing(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        countdownThread.start();
        // The future is stored so the next dnsDomain call or the countdown can cancel this lookup.
        socketFuture = ZenlavexThreadPool.getInstance().submitSocketTask(task);
    }

    /**
     * 计时器。
     */
    private void countdown() {
        synchronized (LOCK) {
            curCountdownTime++;
        }
    }

    /**
     * 是否超时。
     *
     * @return true表示超时。
     */
    private boolean isTimeout() {
        synchronized (LOCK) {
            return curCountdownTime >= TIMEOUT_DNS;
        }
    }

    /**
     * 是否正在解析。
     */
    public boolean isParsing() {
        synchronized (LOCK) {
            return isParsing;
        }
    }

    /**
     * 设置解析状态。
     *
     * @param parsing
     */
    private void setIsParsing(boolean parsing) {
        synchronized (LOCK) {
            isParsing = parsing;
        }
    }

    /**
     * 回调。
     *
     * @param addresses
     */
    private void callback(String[] addresses) {
        // Listeners run on the resolver or countdown thread while LOCK is held, and the set is
        // cleared afterwards. A listener must therefore be added again before each lookup, and one
        // added from inside a listener is cleared too.
        synchronized (LOCK) {
            if (onDNSListeners != null && !onDNSListeners.isEmpty()) {
                for (OnDNSListener onDNSListener : onDNSListeners) {
                    if (onDNSListener != null) {
                        onDNSListener.onDNSAddressess(addresses);
                    }
                }
                onDNSListeners.clear();
            }
        }
    }

    /**
     * 添加监听。
     *
     * @param onDNSListener
     */
    public void addOnDNSListeners(OnDNSListener onDNSListener) {
        // A null listener is ignored.
        if (onDNSListener != null) {
            synchronized (LOCK) {
                onDNSListeners.add(onDNSListener);
            }
        }
    }

    /**
     * 移除监听。
     *
     * @param onDNSListener
     */
    public void removeOnDNSListeners(OnDNSListener onDNSListener) {
        if (onDNSListener != null) {
            synchronized (LOCK) {
                onDNSListeners.remove(onDNSListener);
            }
        }
    }

    /**
     * 解析结果回调。
     */
    public interface OnDNSListener {
        /**
         * DNS解析后的地址。
         *
         * @param ips ip地址数组
         */
        void onDNSAddressess(String[] ips);
    }

}
