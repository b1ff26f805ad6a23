/*
 * Unpacks a cached archive for one request id and file name into its unzip directory on a
 * background thread. On the main thread it then posts a BaseBean event with msg set to the file
 * name and code "0" for success or "1" for failure. Each file entry is written through
 * resolveEntryFile, which builds the output path from the entry's slash-separated name, creates
 * parent folders, and refuses any path whose canonical form leaves the target directory. The first
 * error closes what is open and stops the whole extraction, leaving entries already written in
 * place.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;

import com.common.sns.bean.BaseBean;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RequiresApi(api = 3)
public class ZipExtractorTask extends AsyncTask<Void, Integer, Boolean> {
    private BaseBean result;
    private String fileName, targetDir;
    private final String TAG = "ZipExtractorTask";

    public ZipExtractorTask(Context context, String requestId, String fileName) {
        this.fileName = fileName;
        // zipFilePath and targetDir use the same CacheFileUtils keys as ZipDownloaderTask, so this
        // task reads the file that task wrote.
        this.zipFilePath = CacheFileUtils.getCachePath(requestId, fileName);
        this.targetDir = CacheFileUtils.getUnzipPath(requestId, fileName);
        // The event carries msg = fileName; onExtracted sets code "1" when extraction failed.
        this.result = new BaseBean();
        this.result.setMsg(this.fileName);
        this.result.setCode("0");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return extractInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onExtracted(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onExtractProgress(values);
    }

    protected Boolean extractInBackground(Void... params) {
        return extractZip();
    }

    protected void onExtracted(Boolean result) {
        super.onPostExecute(result);
        // A false from extractZip turns the code to "1"; the event is posted in both cases.
        if (!result) {
            this.result.setCode("1");
        }
        EventBus.getDefault().post(this.result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onExtractProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    private String zipFilePath;

    private boolean extractZip() {
        //指定解压的目录
        File outFileDir = new File(targetDir);
        ZipFile zipFile;

        try {
            zipFile = new ZipFile(zipFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        Enumeration en = zipFile.entries();

        //创建输出缓冲区
        byte[] buffer = new byte[1024];
        while (en.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) en.nextElement();

            // A directory entry only creates targetDir itself with mkdir. Subfolders are made when
            // a file inside them is resolved.
            if (zipEntry.isDirectory()) {
                //如果是文件夹，则创建文件夹
                String dirstr = targetDir;
                LogUtils.d(TAG, "dirstr=" + dirstr);
                dirstr.trim();
                File dir = new File(dirstr);
                dir.mkdir();
                continue;
            }

            // A null here means the entry's path would land outside targetDir, so the whole
            // extraction fails.
            File targetFile = resolveEntryFile(targetDir, zipEntry.getName());
            if (targetFile == null) {
                LogUtils.e(TAG, "entry outside target dir: " + zipEntry.getName());
                closeQuietly(zipFile);
                return false;
            }

            OutputStream os;

            try {
                os = new FileOutputStream(targetFile);
            } catch (FileNotFoundException e) {
                LogUtils.e(TAG, e.getMessage());
                closeQuietly(zipFile);
                return false;
            }

            //读取文件
            InputStream is;
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(os);
            try {
                is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
                closeQuietly(bufferedOutputStream, zipFile);
                return false;
            }

            try {
                int readLen;

                while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                    bufferedOutputStream.write(buffer, 0, readLen);
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
                closeQuietly(is, bufferedOutputStream, zipFile);
                return false;
            }

            // Closing the buffered stream flushes it and closes the file; without this, the last
            // partial buffer would not reach disk.
            try {
                is.close();
                bufferedOutputStream.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
                closeQuietly(is, bufferedOutputStream, zipFile);
                return false;
            }
        }
        // Reached only after every entry is written, so true means all entries were extracted.
        try {
            zipFile.close();
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Closes each argument in order and logs failures, so one failed close does not stop the rest.
     */
    private void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Turns backslashes into slashes, then joins all but the last name part under baseDir as
     * folders and uses the last part as the file. For a/b/c.png it checks that base/a/b stays
     * inside base, creates it, and returns base/a/b/c.png. A name like ../x.png resolves outside
     * the base and gives null.
     */
    private File resolveEntryFile(String baseDir, String absFileName) {
        LogUtils.d(TAG, "baseDir=" + baseDir + "------absFileName=" + absFileName);

        absFileName = absFileName.replace("\\", "/");
        LogUtils.d(TAG, "absFileName=" + absFileName);
        String[] dirs = absFileName.split("/");
        LogUtils.d(TAG, "dirs=" + dirs);
        File base = new File(baseDir);
        File ret = base;
        String substr = null;

        // A single-part name skips folder creation and becomes a direct child of baseDir.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }

            if (!isInsideDir(base, ret, true)) {
                return null;
            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
        } else {
            ret = new File(ret, absFileName);
        }

        if (!isInsideDir(base, ret, false)) {
            return null;
        }
        return ret;
    }

    /**
     * Compares canonical paths, which resolve .. parts and symbolic links. Appending the separator
     * before startsWith stops a sibling such as /data/cache2 from matching the base /data/cache.
     * allowSame lets the parent folder equal the base itself, and a failure to resolve either path
     * counts as outside.
     */
    private boolean isInsideDir(File baseDir, File file, boolean allowSame) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (allowSame && filePath.equals(basePath)) {
                return true;
            }
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
            return false;
        }
    }
}
