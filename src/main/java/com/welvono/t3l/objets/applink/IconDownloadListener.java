/*
 * Callback that IconDownloadTask notifies when the image file is saved or when the download fails.
 */
package com.welvono.t3l.objets.applink;

public interface IconDownloadListener {
  void onSuccess();

  void onFailure();
}
