/*
 * Singleton holding the signed-in user. The user is stored as Gson JSON in an MMKV store, read
 * lazily on first use, cached in mUser and pushed to mUserInfoData on every change. saveUserInfo
 * and clearUser update storage and the cache together. login opens the login screen and waits
 * through UserEvents, and requestUserInfo fetches the user over EasyHttp and saves it.
 */
package app.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravinex.phone.elronor.http.api.UserInfoApi;
import com.bravinex.phone.elronor.http.model.HttpUserInfo;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.LoginOldActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.tencent.mmkv.MMKV;

import com.hjq.http.listener.OnHttpListener;
import timber.log.Timber;

/**
 * 用户会话：当前登录的用户信息，保存在本地，重启后仍然有效
 */
public final class UserManager {

    private static final String MMKV_ID = "user_manager";
    private static final String KEY_USER = "user_info";

    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile UserManager sInstance;

    private final Gson mGson = new Gson();
    private final MutableLiveData<UserInfo> mUserInfoData = new MutableLiveData<>();
    private UserInfo mUser;
    private boolean mLoaded;

    private UserManager() {}

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /** 当前用户，未登录时为 null */
    public synchronized UserInfo getUserInfo() {
        if (!mLoaded) {
            // mLoaded is set before the read, so a missing or unreadable entry is tried only once
            // and then counts as logged out until a user is saved.
            mLoaded = true;
            String json = MMKV.mmkvWithID(MMKV_ID).getString(KEY_USER, null);
            UserInfo user = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = mGson.fromJson(json, UserInfo.class);
                } catch (JsonParseException e) {
                    Timber.e("Stored user info is unreadable: %s", e.getMessage());
                }
            }
            publish(user);
        }
        return mUser;
    }

    public String getUserId() {
        UserInfo user = getUserInfo();
        return user != null ? user.getUserId() : null;
    }

    public boolean isLogin() {
        // A stored user whose id is null or empty counts as logged out.
        return !TextUtils.isEmpty(getUserId());
    }

    /** 用户信息的变化（登录、修改、退出） */
    public LiveData<UserInfo> getUserInfoData() {
        // Loads storage first, so the LiveData already holds the stored user when someone observes
        // it.
        getUserInfo();
        return mUserInfoData;
    }

    public synchronized void saveUserInfo(UserInfo user) {
        // Marks the user as loaded so a later getUserInfo keeps this user instead of reading
        // storage again.
        mLoaded = true;
        MMKV.mmkvWithID(MMKV_ID).putString(KEY_USER, mGson.toJson(user)).commit();
        publish(user);
    }

    public synchronized void clearUser() {
        mLoaded = true;
        // clearAll empties the whole user_manager store, not only the user key.
        MMKV.mmkvWithID(MMKV_ID).clearAll();
        publish(null);
    }

    /** 退出登录：会话只保存在本地，清除即可 */
    public void logout() {
        clearUser();
    }

    /**
     * Opens the login screen. The LiveData gets the user once the login succeeds, or null when
     * the calling activity comes back without a login.
     */
    public LiveData<UserInfo> login(Context context) {
        // The result is registered before the login screen starts, so it is already waiting when a
        // login event arrives.
        LiveData<UserInfo> result = UserEvents.awaitLogin(context);
        LoginOldActivity.start(context);
        return result;
    }

    /** 请求用户信息并保存，成功时把用户信息交给监听 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestUserInfo(LifecycleOwner owner, String userId, OnHttpListener listener) {
        EasyHttp.post(owner)
                .api(new UserInfoApi().setUserId(userId))
                .request(new OnHttpListener<HttpUserInfo>() {

                    @Override
                    public void onSucceed(HttpUserInfo data) {
                        // Success needs code "0" and a user. The user is saved before the listener
                        // runs, so getUserInfo already returns it there. Any other reply fails
                        // with the server's message. listener must not be null.
                        if ("0".equals(data.getCode()) && data.getUserInfo() != null) {
                            saveUserInfo(data.getUserInfo());
                            listener.onSucceed(data.getUserInfo());
                        } else {
                            listener.onFail(new HttpException(data.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        listener.onFail(e);
                    }
                });
    }

    private void publish(UserInfo user) {
        mUser = user;
        // On the main thread, observers get the value at once. Elsewhere postValue delivers it
        // later and keeps only the latest of several posts, while mUser is already updated for
        // getUserInfo.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mUserInfoData.setValue(user);
        } else {
            mUserInfoData.postValue(user);
        }
    }
}
