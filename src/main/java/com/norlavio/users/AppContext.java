/*
 * Application subclass that owns process-wide state. onCreate records the instance for the static
 * accessors, empties the shared activity stack, gives every shared lookup an empty container and
 * sets up the image loader. User state has two layers: saveUserInfos writes the in-memory mUser
 * and the preferences copy together, while getUserInfos only reads preferences. Toasts are moved
 * onto the main thread. Praise records and other Serializable values go through
 * readObject/saveObject, which take their file from getObjectFile; the praise key depends on who
 * is logged in at the time of the call.
 */
package com.norlavio.users;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norlavio.users.bean.CommonData;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.bean.MedicineInfo;
import com.norlavio.users.bean.PraiseNum;
import com.norlavio.users.bean.User;
import com.norlavio.users.util.SharedPreferencesUtil;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 * <p>
 * The logged-in user lives in memory for this run (getUser_2, null for a visitor or after logout)
 * and a copy is kept in the app's SharedPreferences (getUserInfos). The chat account is kept
 * there too, so the next start can use it. The shared lookups (expert types, disease cures,
 * medicines) are memory only and never null. readObject/saveObject keep Serializable objects in
 * the app's private files, one file per key.
 */
public class AppContext extends Application {

    /** SharedPreferences keys of the chat account ("user_<id>" and its imtoken). */
    private static final String KEY_CHAT_USER_NAME = "chat_user_name";
    private static final String KEY_CHAT_PASSWORD = "chat_password";

    /**
     * Set in onCreate; before that the static helpers see null, context() returns null and the
     * toast helpers do nothing.
     */
    private static AppContext instance;

    /**
     * Only saveUserInfos writes this, so it starts null on every launch even when preferences
     * still hold a user; callers that want the stored copy use getUserInfos.
     */
    private User mUser;

    /**
     * Created with the Application and filled with empty containers in onCreate, which is why the
     * lookup getters return non-null containers after startup.
     */
    private final CommonData mCommonData = new CommonData();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new process starts with no screens; the stack is static and would otherwise keep
        // screens of an earlier Application in the same VM.
        AppManager.getActivityStack().clear();
        // The getters return these same containers, so rows one caller adds are seen by every
        // other caller.
        mCommonData.setmExpertTypes(new ArrayList<ExpertType>());
        mCommonData.setDiseaseCures(new ArrayList<DiseaseCure>());
        mCommonData.setMedicines(new HashMap<String, MedicineInfo>());
        mCommonData.setMedicineIdandName(new HashMap<String, String>());
        mCommonData.setMedicineIdandFactory(new HashMap<String, String>());
        mCommonData.setMedicineIdandCommenName(new HashMap<String, String>());
        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; a loader that is already set up is destroyed
        // first so that init applies this configuration with this Application as its context.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build())
                .build());
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    public static void showToast(int resId) {
        // Dropped before onCreate, since the string lookup needs the Application.
        if (instance != null) {
            showToast(instance.getString(resId));
        }
    }

    public static void showToast(String message) {
        show(message, false);
    }

    public static void showToastCenter(String message) {
        show(message, true);
    }

    /**
     * Toasts may be asked for from any thread; they are always shown on the main thread.
     */
    private static void show(final String message, final boolean center) {
        if (instance == null) {
            return;
        }
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(instance, message, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // A Toast must be made on a thread with a Looper. On the main thread it is shown at once;
        // from any other thread it is posted to the main looper and shows after the current
        // message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }

    /**
     * 当前登录的用户，游客或未登录时为null
     */
    public User getUser_2() {
        return mUser;
    }

    /**
     * 本地保存的用户信息（上次保存的副本）
     */
    public User getUserInfos() {
        // Reads the JSON written by saveUserInfos. A missing value, an empty value and unparseable
        // JSON all come back as null instead of throwing.
        String json = SharedPreferencesUtil.getString(this, AppConfig.sharedpreferences.SHARED_NAME,
                AppConfig.KEY_USER_OBJECT);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the user with its chat token; a null user clears the stored one.
     */
    public void saveUserInfos(User user, String imtoken) {
        if (user != null) {
            // The token is set on the caller's own object, so the User passed in carries it
            // afterwards and it is written into the stored JSON.
            user.setImtoken(imtoken);
        }
        saveUserInfos(user);
    }

    public void saveUserInfos(User user) {
        // Memory is updated first and in every case; storage follows, so getUser_2 and
        // getUserInfos agree once this returns.
        mUser = user;
        if (user == null) {
            SharedPreferencesUtil.removeDataSharedPreferences(this, AppConfig.sharedpreferences.SHARED_NAME,
                    AppConfig.KEY_USER_OBJECT);
        } else {
            SharedPreferencesUtil.putString(this, AppConfig.sharedpreferences.SHARED_NAME,
                    AppConfig.KEY_USER_OBJECT, JSON.toJSONString(user));
        }
    }

    /**
     * 退出登录：清除用户及聊天账号
     */
    public void logout() {
        // saveUserInfos(null) clears both mUser and the stored user. The two chat values are then
        // written as null through putString rather than removed.
        saveUserInfos(null);
        setUserName(null);
        setPassword(null);
    }

    /** 聊天账号 */
    public String getUserName() {
        return SharedPreferencesUtil.getString(this, AppConfig.sharedpreferences.SHARED_NAME, KEY_CHAT_USER_NAME);
    }

    public void setUserName(String userName) {
        SharedPreferencesUtil.putString(this, AppConfig.sharedpreferences.SHARED_NAME, KEY_CHAT_USER_NAME, userName);
    }

    /** 聊天密码 */
    public String getPassword() {
        return SharedPreferencesUtil.getString(this, AppConfig.sharedpreferences.SHARED_NAME, KEY_CHAT_PASSWORD);
    }

    public void setPassword(String password) {
        SharedPreferencesUtil.putString(this, AppConfig.sharedpreferences.SHARED_NAME, KEY_CHAT_PASSWORD, password);
    }

    public ArrayList<ExpertType> getExpertTypes() {
        return mCommonData.getmExpertTypes();
    }

    public ArrayList<DiseaseCure> getDiseaseCures() {
        return mCommonData.getDiseaseCures();
    }

    public HashMap<String, MedicineInfo> getMedicines() {
        return mCommonData.getMedicines();
    }

    public HashMap<String, String> getMedicineIdandName() {
        return mCommonData.getMedicineIdandName();
    }

    public HashMap<String, String> getMedicineIdandFactory() {
        return mCommonData.getMedicineIdandFactory();
    }

    public HashMap<String, String> getMedicineIdandCommenName() {
        return mCommonData.getMedicineIdandCommenName();
    }

    /**
     * 点赞记录（当前用户），没有时为空列表
     */
    public PraiseNum getPraiseNum() {
        // Read under the key of whoever is logged in now, so a guest and each user have separate
        // files. Anything that is not a PraiseNum (missing, unreadable or another type) yields a
        // new empty one.
        Serializable seri = readObject(getPraiseKey());
        PraiseNum num = seri instanceof PraiseNum ? (PraiseNum) seri : new PraiseNum();
        // Callers always get a non-null list they can add ids to before savePraiseNum.
        if (num.getNums() == null) {
            num.setNums(new ArrayList<Integer>());
        }
        return num;
    }

    public void savePraiseNum(PraiseNum num) {
        saveObject(num, getPraiseKey());
    }

    private String getPraiseKey() {
        // Example: with no user the key is AppConfig.PRAISE_IDS itself; for a user whose id is 42
        // it is PRAISE_IDS followed by "_42".
        return mUser == null ? AppConfig.PRAISE_IDS : AppConfig.PRAISE_IDS + "_" + mUser.getId();
    }

    /**
     * 读取对象；key为空或没有保存过时返回null
     */
    public Serializable readObject(String key) {
        File file = getObjectFile(key);
        // A key that was never saved returns null here, before any stream is opened.
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(openFileInput(file.getName()));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // an unreadable file (e.g. of an older class version) is dropped
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 保存对象；key为空时不保存，obj为null时删除该key的对象
     */
    public void saveObject(Serializable obj, String key) {
        File file = getObjectFile(key);
        if (file == null) {
            return;
        }
        if (obj == null) {
            // Saving null removes the stored object, so a later readObject for this key returns
            // null.
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier content under this key. Write errors are only
            // logged, and the method returns normally.
            out = new ObjectOutputStream(openFileOutput(file.getName(), Context.MODE_PRIVATE));
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * One private file per key; the key is URL-encoded so any text makes a valid file name.
     */
    private File getObjectFile(String key) {
        // Null and empty keys give no file, which readObject and saveObject both treat as nothing
        // to do.
        if (key == null || key.length() == 0) {
            return null;
        }
        try {
            // URL encoding removes path separators: the key "a/b c" becomes the file name
            // "a%2Fb+c", so every key maps to one file directly in the files directory.
            return getFileStreamPath(URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch would only be reached if that did
            // not hold.
            return null;
        }
    }

    /**
     * Lets the finally blocks close a stream that is still null because its constructor threw.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
