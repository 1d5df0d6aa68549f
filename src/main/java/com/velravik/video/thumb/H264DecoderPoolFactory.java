/*
 * Keeps a capped pool of H.264 decoders set to BGR32 output and shares it through a lazily created
 * singleton. Tasks take a decoder with obtainDecoder and hand it back with returnDecoder, which
 * swaps it for a fresh instance. Pool changes and waiting in obtain and return use the stack's
 * monitor.
 */
package com.velravik.video.thumb;

import android.content.Context;

import com.velravik.video.jni.Decoder;

import java.util.EmptyStackException;
import java.util.Stack;

class H264DecoderPoolFactory {
    private static volatile H264DecoderPoolFactory mInstance;
    public final static int DEFAULE_MAX_SIZE = 6;
    private int mMaxSize = DEFAULE_MAX_SIZE;
    private Stack<Decoder> mPool;
    /**
     * mActiveSize counts idle decoders in the pool and changes with every push and pop. mTotalNum
     * counts decoders created and not yet cleared, and creation stops once it reaches mMaxSize.
     */
    private int mActiveSize = 0;
    private int mTotalNum = 0;

    private Context context;

    public static H264DecoderPoolFactory getInstance(Context context) {
        if (mInstance == null) {
            synchronized (H264DecoderPoolFactory.class) {
                if (mInstance == null) {
                    mInstance = new H264DecoderPoolFactory(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Lets a factory made by Builder replace the one getInstance returns.
     */
    public static void setSingleInstance(H264DecoderPoolFactory factory) {
        mInstance = factory;
    }

    private H264DecoderPoolFactory(Context context) {
        this.context = context;
        mPool = new Stack<>();
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    /**
     * Pops an idle decoder, creating one while fewer than mMaxSize exist. Otherwise it waits until
     * returnDecoder pushes one: with a cap of 6 and all 6 handed out, the caller blocks. Returns
     * null if the wait is interrupted, with the interrupt flag restored, or if creation is
     * refused.
     */
    public Decoder obtainDecoder() {
        synchronized (mPool) {
            if (mPool.isEmpty()) {
                if(mTotalNum >= mMaxSize) {
                    while (mActiveSize == 0) {
                        try {
                            mPool.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return null;
                        }
                    }
                }else{
                    if (!createObjectAndAdd()) {
                        return null;
                    }
                }

            }

            Decoder decoder = null;
            try {
                decoder = mPool.pop();
            }catch (EmptyStackException e) {
                e.printStackTrace();
            }
            if (decoder != null) {
                mActiveSize -= 1;
            }

            return decoder;
        }
    }

    /**
     * The returned decoder is always destroyed, and a newly configured one is pushed in its place.
     * mTotalNum does not change because the new decoder replaces the destroyed one. Waiters are
     * woken only when that push happens.
     */
    public boolean returnDecoder(Decoder decoder) {
        if (decoder == null) {
            return false;
        }
        synchronized (mPool) {
            decoder.destroy();
            if (mPool.size() < mMaxSize) {
                Decoder decoder1 = new Decoder(context, Decoder.DECODE_TYPE_H264);
                decoder1.setFormat(Decoder.COLOR_FORMAT_BGR32);
                mPool.push(decoder1);
                mActiveSize += 1;
                mPool.notifyAll();

                return true;
            }
        }

        return false;
    }

    /**
     * Destroys only the idle decoders in the pool and lowers both counters for each one; decoders
     * currently handed out are not touched.
     */
    public void clear() {
        synchronized (this) {
            synchronized (mPool) {
                while (!mPool.isEmpty()) {
                    Decoder decoder = mPool.pop();
                    decoder.destroy();

                    mActiveSize -= 1;
                    mTotalNum -= 1;
                }

                System.gc();
            }
        }
    }

    /**
     * Builds and configures the decoder before checking room. It is pushed and counted only while
     * the pool holds fewer than mMaxSize, and false is returned otherwise.
     */
    private boolean createObjectAndAdd() {
        synchronized (mPool) {
            Decoder decoder = new Decoder(context, Decoder.DECODE_TYPE_H264);
            decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
            if (mPool.size() < mMaxSize) {
                mPool.push(decoder);
                mActiveSize += 1;
                mTotalNum += 1;

                return true;
            }
        }

        return false;
    }

    public synchronized int getActiveSize() {
        return mPool.size();
    }

    public synchronized int getTotalSize() {
        return mTotalNum;
    }

    /**
     * Produces a separate factory that getInstance does not return unless it is passed to
     * setSingleInstance.
     */
    public static class Builder {
        private int maxSize = DEFAULE_MAX_SIZE;
        private Context context;
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public H264DecoderPoolFactory builder() {
            H264DecoderPoolFactory factory = new H264DecoderPoolFactory(context);
            factory.setMaxSize(maxSize);

            return factory;
        }
    }
}
