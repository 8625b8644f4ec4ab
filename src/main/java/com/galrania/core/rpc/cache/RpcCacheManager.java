/*
 * Keeps RPC response bytes as files named commandId_version in the application's cache directory
 * and reads them back. getLocalVer recovers the cached version from a file name, readCache and
 * writeCache both resolve the path through splicingPath, and checkCache turns that path into null
 * when no file exists. Failures do not reach the caller: reads yield null, and writes are dropped
 * after a printed stack trace or a log entry. readCache never returns a file whose path contains
 * ".tmp".
 */
package com.galrania.core.rpc.cache;

import android.text.TextUtils;
import android.util.Log;

import com.galrania.core.ApplicationContext;
import com.galrania.core.util.DeviceUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * rpc缓存管理类
 *
 */
public class RpcCacheManager {
    private static final String TAG = RpcCacheManager.class.getName();

    private static RpcCacheManager instance;

    /**
     * The first call creates the instance under the class lock; the inner null check stops a
     * thread that waited on the lock from creating a second one.
     */
    public static RpcCacheManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (RpcCacheManager.class) {
            if (instance == null) {
                instance = new RpcCacheManager();
            }
        }
        return instance;
    }

    /**
     * 获取本地缓存的版本号
     * @param commandId
     * @return
     */
    public final String getLocalVer(String commandId) {
        // Takes the version from the name of a cached file: with commandId "user" and a file
        // "user_7", the result is "7". Only the first name returned by File.list that contains the
        // id is checked, and list order is not specified, so a first match such as "getuser_2"
        // gives null. A file "user_7.tmp" yields "7.tmp", which readCache then refuses.
        String ver = null;
        if (!TextUtils.isEmpty(commandId)) {
            final String cId = commandId;
            File dir = new File(getCacheDir());
            if (dir.isDirectory()) {
                String fs[] = dir.list(new FilenameFilter() {
                    //匹配文件名中包含标识的缓存文件
                    public boolean accept(File dir, String name) {
                        return name.contains(cId);
                    }
                });

                if (fs != null && fs.length > 0) {
                    String prefix = cId + "_";
                    if (fs[0].startsWith(prefix)) {
                        ver = fs[0].substring(prefix.length());
                    }
                }
            }
        }
        return ver;

    }

    /**
     * 读取缓存
     *
     * @param commandId
     * @param version
     * @return
     */
    public Object readCache(String commandId, String version) {

        // Returns the file's bytes as an Object, or null for an empty id, a missing file, a path
        // containing ".tmp" or a failed read.
        if (TextUtils.isEmpty(commandId)) {
            return null;
        }

        String tpath = checkCache(commandId, version);

        if (TextUtils.isEmpty(tpath)) {
            return null;
        } else {
            if (isTemp(tpath)) {
                return null;
            }
            byte[] tvalue = null;
            try {
                tvalue = read(tpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tvalue;
        }
    }

    /**
     * 写入缓存
     *
     * @param commandId
     * @param value
     * @param version
     */
    public void writeCache(String commandId, Object value, String version) {

        try {
            // A value that is not a byte[] throws here and is only printed, so nothing is written.
            byte[] bytes = (byte[]) value;

            // Both branches end at the same path, getCacheDir()/commandId_version.
            String tpath = checkCache(commandId, version);
            if (TextUtils.isEmpty(tpath)) {
                tpath = splicingPath(commandId, version);
            }
            write(tpath, bytes);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * 检查缓存是否存在
     *
     * @param commandId      缓存id
     * @param localcacheVer  本地版本号
     * @return String    缓存路径
     */
    private String checkCache(String commandId, String localcacheVer) {
        String filepath = splicingPath(commandId, localcacheVer);

        File file = new File(filepath);
        if (!file.exists()) {
            filepath = null;
        }
        return filepath;
    }

    /**
     * 获得缓存路径
     *
     * @param commandId
     * @param localcacheVer
     * @return
     */
    private String splicingPath(String commandId, String localcacheVer) {
        // A null version becomes the text "null", for example ".../cache/login_null".
        return getCacheDir() + "/" + commandId + "_" + localcacheVer;

    }

    /**
     * @param path
     */
    private byte[] read(String path) {
        // Reads the whole file through a 1000-byte buffer; a missing file or an I/O error is
        // printed and gives null.
        byte[] value = null;
        try {
            File tfile = new File(path);
            FileInputStream fis = new FileInputStream(tfile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            value = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    private void write(String path, byte[] bytes) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File mFile = new File(path);
            // A directory path returns without writing. A missing file is created.
            if (!mFile.isDirectory()) {

            } else {
                return;
            }
            // FileOutputStream truncates an existing file, so the cache holds only the latest
            // value for a command and version.
            fos = new FileOutputStream(mFile);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);

        } catch (Exception ex) {
            Log.d(TAG, "Write cache exception:" + ex.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }

        }
    }

    /**
     * 判断缓存文件是否是临时文件
     *
     * @param path
     * @return
     */
    private boolean isTemp(String path) {

        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The match is anywhere in the path, so a command id containing ".tmp" is also treated as
        // temporary.
        if (path.contains(".tmp")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获得缓存文件夹
     */
    private String getCacheDir() {
        // The directory is chosen on every call, so files written while an SD card was present are
        // not found in the internal cache after it is removed, and the reverse also holds.
        if (DeviceUtil.hasSdCard()) {
            return ApplicationContext.getInstance().getApplication()
                    .getExternalCacheDir().getPath();
        } else {
            return ApplicationContext.getInstance().getApplication().getCacheDir().getPath();
        }
    }

}
