/*
 * Plays a ring sound given by URL and id, keeping a local copy under the app directory in "ring/",
 * named by the last segment of the URL. If that file exists it is played at once. Otherwise it is
 * downloaded through ConnectRepository, written to disk on an AsyncTask, and then played. The
 * downloading flag allows only one download at a time. One MediaPlayerManager is created on first
 * play and reused after that.
 */
package com.albera.xiaoyaRok.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.net.source.ConnectRepository;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class MusicDownLoadManager {

    public MediaPlayerManager player;
    /**
     * Given to the player only when the player is created, so it must be set before the first
     * playLocal for it to take effect.
     */
    MediaPlayerManager.OnPlayListener playListener;
    /**
     * Set when a download starts, and cleared on success, on failure and when the response has no
     * body.
     */
    private boolean downloading = false;

    private static class SingletonHolder {
        private static final MusicDownLoadManager instance = new MusicDownLoadManager();
    }

    public static MusicDownLoadManager getInstance() {
        return SingletonHolder.instance;
    }

    public void playOrDownload(int id, String mUrlMedium) {
        if (TextUtils.isEmpty(mUrlMedium)) return;
        String[] parts = mUrlMedium.split("/");
        if (parts.length == 0) return;
        String localPath = BaseConstant.appDir + "ring/" + parts[parts.length - 1];
        File file = new File(localPath);
        if (file.exists()) {
            playLocal(localPath, id);
        } else {
            downloadAndPlay(mUrlMedium, localPath, id);
        }
    }

    private void playLocal(String localPath, int id) {
        if (player == null) {
            player = new MediaPlayerManager();
            player.setPlayListener(playListener);
        }
        player.play(localPath, id);
    }

    private void downloadAndPlay(String url, final String localPath, int id) {
        // A second request during a download is dropped with a toast, not queued.
        if (downloading) {
            CustomToast.showToast("正在加载，请稍候");
            return;
        }
        if (!NetUtil.isNetworkConnected()) {
            CustomToast.showToast("网络未连接，请检查网络");
            return;
        }
        downloading = true;
        ConnectRepository.getInstance().downloadFile(url, new Callback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                if (body != null) {
                    // The file is written off the main thread; finish runs on the main thread,
                    // where it plays the file and clears the flag.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return saveBody(params);
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            finish(result);
                        }

                        protected Boolean saveBody(Void... params) {
                            return writeToFile(body, localPath);
                        }

                        protected void finish(Boolean result) {
                            super.onPostExecute(result);
                            if (result) {
                                playLocal(localPath, id);
                            } else {
                                Toast.makeText(XYApplication.getMyApplicationContext(), "播放失败，请重试", Toast.LENGTH_LONG).show();
                            }
                            // Cleared whatever the outcome, so a later tap can start a new
                            // download.
                            downloading = false;
                        }
                    }.execute();
                } else {
                    // A 2xx answer without a body (non-2xx answers go to onFailure); the flag is
                    // cleared so a later tap can retry.
                    downloading = false;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Shows the same message as a failed write and frees the flag for a retry.
                Toast.makeText(XYApplication.getMyApplicationContext(), "播放失败，请重试", Toast.LENGTH_LONG).show();
                downloading = false;
            }
        });
    }

    /**
     * Copies the body to disk in 4096-byte chunks, creating the "ring" directory first. On an
     * IOException the partial file is deleted, so a later playOrDownload does not find a truncated
     * copy and downloads again. Both streams are closed in finally.
     */
    public boolean writeToFile(ResponseBody body, String localPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File saveFile = new File(localPath);
            byte[] fileReader = new byte[4096];
            saveFile.getParentFile().mkdirs();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(saveFile);
            while (true) {
                int read = inputStream.read(fileReader);
                // read returns -1 only at the end of the stream, which is the only way out of the
                // loop.
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            new File(localPath).delete();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until the first local play creates the player.
     */
    public MediaPlayerManager getPlayer() {
        return player;
    }
}
