// Stand-in for Capacitor's BridgeActivity: shows the bridge's WebView at the server URL.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

public class BridgeActivity extends Activity {
  private Bridge bridge;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bridge = new Bridge(this);
    setContentView(bridge.getWebView());
    // Capacitor loads its bundled app without a server URL; this stub loads nothing.
    if (bridge.getServerUrl() != null) bridge.getWebView().loadUrl(bridge.getServerUrl());
  }

  public Bridge getBridge() {
    return bridge;
  }
}
