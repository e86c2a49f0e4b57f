/*
 * Reads and writes small UTF-8 text files for configuration. loadConfig prefers the app's private
 * file of the given name and falls back to the bundled asset of the same name. saveFile writes
 * into the private file area, so a later loadConfig returns the saved text instead of the asset.
 * Both readers pass their stream to readStream, which closes it. I/O failures are logged or
 * printed rather than thrown and leave an empty string.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileStorageHelper {
  private static final String UTF8_CHARSET_NAME = "UTF-8";

  static String loadConfig(@NonNull String fileName) {
    Logger.d("Start to get: " + fileName);
    String data = readLocalFile(fileName);
    // An empty private file is treated like a missing one, so the asset is read in that case too.
    if (TextUtils.isEmpty(data)) {
      data = readAssetFile(fileName);
    }
    Logger.d(data);
    return data;
  }

  static void saveFile(@NonNull String fileName, @NonNull String data) {
    Logger.d("Start to save :" + fileName + " data: " + data);
    FileOutputStream fos = null;
    try {
      // MODE_PRIVATE replaces any existing content rather than appending to it.
      fos = BaseLibrary.getInstance().getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
      fos.write(data.getBytes(UTF8_CHARSET_NAME));
      fos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  static String readLocalFile(@NonNull String fileName) {
    Logger.d("Start to read Local: " + fileName);
    String data = "";
    try {
      FileInputStream fis = BaseLibrary.getInstance().getContext().openFileInput(fileName);
      data = readStream(fis);
    } catch (FileNotFoundException e) {
      Logger.w("Not have save the config file.");
    }
    return data;
  }

  static String readAssetFile(@NonNull String fileName) {
    Logger.d("Start to read default: " + fileName);
    String data = "";
    try {
      InputStream in = BaseLibrary.getInstance().getContext().getAssets().open(fileName);
      data = readStream(in);
    } catch (IOException e) {
      Logger.w("Not have save the default config file.");
    }
    return data;
  }

  private static String readStream(InputStream in) {
    Logger.d("Start to read inputStream.");
    String data = "";
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int count = -1;
      while ((count = in.read(buffer)) != -1) {
        baos.write(buffer, 0, count);
      }
      // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
      // split across two 1024-byte reads still decodes correctly.
      data = baos.toString(UTF8_CHARSET_NAME);
      baos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return data;
  }
}
