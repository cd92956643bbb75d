// Stand-in for Capacitor's Bridge: a WebView and the server URL of capacitor.config.json.
package com.getcapacitor;

import android.app.Activity;
import android.webkit.WebView;
import org.json.JSONObject;

public class Bridge {
  private final WebView webView;
  private String serverUrl;

  Bridge(Activity activity) {
    webView = new WebView(activity);
    try (var in = activity.getAssets().open("capacitor.config.json")) {
      serverUrl = new JSONObject(new String(in.readAllBytes())).getJSONObject("server").getString("url");
    } catch (Exception e) {
      // No server set: no URL.
    }
  }

  public WebView getWebView() {
    return webView;
  }

  public String getServerUrl() {
    return serverUrl;
  }
}
