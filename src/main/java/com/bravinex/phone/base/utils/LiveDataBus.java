package com.bravinex.phone.base.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc LiveData，支持黏性LiveData、多数据源
 */
public class LiveDataBus {

    public static class InstanceHolder {
        public static LiveDataBus instance = new LiveDataBus();

        private InstanceHolder() {
        }
    }

    private static ConcurrentHashMap<String, StickyLiveData> liveDataMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getLiveDataMap() {
        return liveDataMap;
    }

    public static LiveDataBus getInstance() {
        return InstanceHolder.instance;
    }

    public StickyLiveData getStickyLiveData(String id) {
        // A missing id creates and stores a new channel, once even when threads ask together.
        // Later calls return that same channel until the last observer's ON_DESTROY removes it.
        StickyLiveData data = liveDataMap.get(id);
        if (data == null) {
            data = liveDataMap.computeIfAbsent(id, StickyLiveData::new);
        }
        return data;
    }

    /**
     * @desc Sticky LiveData
     */
    public static class StickyLiveData<T> extends LiveData<T> {
        //livedata的id
        private String name;
        //版本号
        private int version = 0;
        //保存一份value，黏性注册时回放
        private T value;

        public StickyLiveData(String name) {
            this.name = name;
        }

        /**
         * 非黏性注册，只接收注册之后发送的消息
         *
         * @param owner    LifecycleOwner
         * @param observer Observer
         */
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Observers added through observe always pass false, so the saved value is never
            // replayed to them.
            observeSticky(owner, observer, false);
        }

        @Override
        public void setValue(T value) {
            // Every setValue and postValue bumps version, which lets StickyObserver tell new values
            // from those present at registration.
            version++;
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            version++;
            super.postValue(value);
        }


        public void observeSticky(LifecycleOwner owner, Observer<? super T> observer, boolean sticky) {
            super.observe(owner, new StickyObserver<>(this, observer, sticky));
            // The ON_DESTROY of the last observing owner removes the channel by name. The next
            // getStickyLiveData(name) then builds a fresh instance with version 0 and no saved
            // value, while existing holders keep the old one.
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    //DESTROY时会自动解除数据源，再次注册的话粘性失效了
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        removeObservers(source);
                        if (!hasObservers()) {
                            liveDataMap.remove(StickyLiveData.this.name, StickyLiveData.this);
                        }
                    }
                }
            });
        }

        /**
         * Only setStickyValue and postStickyValue store value, so plain setValue or postValue
         * updates are never replayed.
         */
        public void setStickyValue(T newValue) {

            this.value = newValue;
            setValue(newValue);
        }

        public void postStickyValue(T newValue) {

            value = newValue;
            postValue(newValue);
        }

        /**
         * 封装
         */
        public class StickyObserver<T> implements Observer<T> {
            //通过看源码最终还是借助livedata的观察者模式自调用完成操作
            private StickyLiveData<T> liveData;
            private Observer<T> observer;
            private boolean replayLast;//是否回放之前保存的value
            private int lastVersion = 0;

            /**
             * liveData LiveData
             * observer Observer
             */
            public StickyObserver(StickyLiveData liveData, Observer<T> observer, boolean replayLast) {

                this.liveData = liveData;
                this.observer = observer;
                this.replayLast = replayLast;
                this.lastVersion = liveData.version;
            }

            @Override
            public void onChanged(T t) {
                // lastVersion is snapshotted at registration. For example, if registration happens
                // at version 3, the first delivery sees 3 >= 3 and is dropped, or replaced by the
                // saved value when replayLast is set. After the next setValue, version 4 is delivered
                // and lastVersion becomes 4.
                if (lastVersion >= liveData.version) {//前一个版本大于后一个版本的则之前接受过，不需要接受了
                    if (replayLast && liveData.value != null) {
                        //replayLast时回放保存的value
                        observer.onChanged((T) liveData.value);
                    }
                    return;
                }
                lastVersion = liveData.version;
                //正常传递跟着父类调用下去，第一次进入
                observer.onChanged(t);
            }
        }
    }

}
