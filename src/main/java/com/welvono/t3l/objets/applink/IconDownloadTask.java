/*
 * Downloads an app's store image in the background. It fetches the HTML of the page at params[0],
 * cuts the banner or the icon image URL out of it by fixed markers, and streams that image into
 * the file at params[2]. Progress is published as a percent string, and the listener hears of
 * success or failure from the worker thread. reportProgress and reportResult are empty hooks for
 * subclasses, and the task's result is always null.
 */
package com.welvono.t3l.objets.applink;

import android.os.AsyncTask;

import com.welvono.t3lengine.controller.util.T3lLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class IconDownloadTask extends AsyncTask<String, String, String> {

  /**
   * Set at construction; selects the banner marker instead of the icon marker.
   */
  private boolean useBannerImage;
  private IconDownloadListener listener;

  public IconDownloadTask(boolean useBannerImage, IconDownloadListener listener) {
    this.useBannerImage = useBannerImage;
    this.listener = listener;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected String doInBackground(String... params) {
    // Any exception in fetching, parsing or saving lands here. This includes a page without the
    // banner marker, where indexOf returns -1 and substring throws.
    try {
      String destPath = params[2];
      String htmlPageSource = fetchPageSource(params[0]);
      if (useBannerImage) {
        saveToFile(extractBannerUrl(htmlPageSource), destPath);
      } else {
        saveToFile(extractIconUrl(htmlPageSource), destPath);
      }
    } catch (Exception e) {
      // onFailure runs on the background thread, not on the UI thread.
      if (listener != null)
        listener.onFailure();

      T3lLog.logException("erreur sur t\ufffdl\ufffdchargement", e);
    }

    return null;
  }

  private void saveToFile(String url, String destPath) throws IOException {
    // A cancel before or during the copy skips onSuccess, and any partly written file stays at
    // destPath.
    if (!isCancelled()) {
      T3lLog.logInfoFormat("Lancement du t\ufffdl\ufffdchargment %s vers %s", url, destPath);
      URL downloadUrl;
      downloadUrl = new URL(url);
      URLConnection conexion = downloadUrl.openConnection();
      conexion.setRequestProperty("User-Agent",
          "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.202 Safari/535.1");
      conexion.connect();

      int lenghtOfFile = conexion.getContentLength();
      T3lLog.logDebug("Lenght of file: " + lenghtOfFile);

      // Both streams are closed at the end of the try, whether it completes, is cancelled or
      // fails.
      try (InputStream input = new BufferedInputStream(conexion.getInputStream());
          OutputStream output = new FileOutputStream(destPath)) {
        byte data[] = new byte[1024];

        long total = 0;
        int count;
        while ((count = input.read(data)) != -1) {
          if (isCancelled())
            break;
          total += count;
          // Percent of the reported length; e.g. 512 of 2048 bytes publishes "25".
          publishProgress((int) (total * 100 / lenghtOfFile) + "");
          output.write(data, 0, count);
        }
      }

      if (!isCancelled()) {
        T3lLog.logInfoFormat("picture sauv\ufffde dans %s", destPath);
        if (listener != null)
          listener.onSuccess();
      }
    }
  }

  private String extractBannerUrl(String htmlPageSource) {
    String preTagBanner = "class=\"doc-banner-image-container\"";
    int s1 = htmlPageSource.indexOf(preTagBanner);
    // Takes the text from the marker to the next closing div and returns the first src attribute
    // value in it; e.g. src="a.png" yields a.png.
    String sPart = htmlPageSource.substring(s1, htmlPageSource.indexOf("</div>", s1));
    int s2_start = sPart.indexOf("src=\"");
    int s2_end = sPart.indexOf("\"", s2_start + "src=\"".length());
    return sPart.substring(s2_start + "src=\"".length(), s2_end);
  }

  private String extractIconUrl(String htmlPageSource) {
    String preTagBanner = "class=\"doc-banner-icon\"";
    int s1 = htmlPageSource.indexOf(preTagBanner);
    // Searches only from just after the marker text up to the next closing div, and the first src
    // value found there is returned.
    String sPart = htmlPageSource.substring(s1 + preTagBanner.length(), htmlPageSource.indexOf(
        "</div>", s1 + preTagBanner.length()));

    T3lLog.logInfoFormat("s1 = %s", sPart);

    int s2_start = sPart.indexOf("src=\"");
    int s2_end = sPart.indexOf("\"", s2_start + "src=\"".length());
    String s2 = sPart.substring(s2_start + "src=\"".length(), s2_end);

    T3lLog.logInfoFormat("s2 = %s", s2);

    return s2;
  }

  /**
   * Protected, so a subclass can supply the page text in another way; the bytes are decoded with
   * the platform default charset.
   */
  protected String fetchPageSource(String urlString) throws IOException {
    URL downloadUrl;
    downloadUrl = new URL(urlString);
    URLConnection conexion = downloadUrl.openConnection();
    conexion.setRequestProperty("User-Agent",
        "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.202 Safari/535.1");
    conexion.connect();
    int lenghtOfFile = conexion.getContentLength();
    T3lLog.logDebug("Lenght of file: " + lenghtOfFile);

    // The bytes are gathered whole and decoded once, so no character is split between chunks.
    ByteArrayOutputStream contents = new ByteArrayOutputStream();
    try (InputStream input = new BufferedInputStream(conexion.getInputStream())) {
      byte data[] = new byte[1024];

      long total = 0;
      int count;

      while ((count = input.read(data)) != -1) {
        // A cancel stops the reading and returns the partial page read so far.
        if (isCancelled())
          break;
        total += count;
        // publishing the progress....
        publishProgress((int) (total * 100 / lenghtOfFile) + "");
        contents.write(data, 0, count);
      }
    }
    return contents.toString();
  }

  @Override
  protected void onProgressUpdate(String... s) {
    reportProgress(s);
  }

  @Override
  protected void onPostExecute(String result) {
    reportResult(result);
  }

  /**
   * Empty hooks: the progress strings and the always-null result go nowhere unless a subclass
   * overrides them.
   */
  protected void reportProgress(String... down) {

  }

  protected void reportResult(String string) {
  }
}
