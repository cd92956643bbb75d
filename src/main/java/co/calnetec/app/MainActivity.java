/*
 * Extends the Capacitor bridge activity with two additions: a bundled script that runs at document
 * start on pages from the bridge's server origin, and a full-screen window with hidden system
 * bars. The script is read from assets and registered once in onCreate, while immersion is applied
 * in onCreate and again on each focus gain.
 */
package co.calnetec.app;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // injectShell reads the bridge's WebView and server URL, so it must run after the superclass
    // has set up the bridge.
    super.onCreate(savedInstanceState);
    injectShell();
    immersive();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Re-assert immersion every time the window regains focus.
    if (hasFocus) immersive();
  }

  /**
   * Registers the bundled public/native-shell.js as a document-start script
   * for the bridge's server origin, when the WebView supports it.
   */
  private void injectShell() {
    WebView webView = getBridge().getWebView();
    String serverUrl = getBridge().getServerUrl();
    if (webView == null || serverUrl == null) return;
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
      return;
    }
    try {
      InputStream in = getAssets().open("public/native-shell.js");
      String script;
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        script = out.toString(StandardCharsets.UTF_8.name());
      } finally {
        in.close();
      }
      Uri uri = Uri.parse(serverUrl);
      String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
      // The script then runs only in frames whose origin matches that single entry.
      WebViewCompat.addDocumentStartJavaScript(
          webView, script, Collections.singleton(origin));
    } catch (Exception ignored) {
      // Failures are ignored; the page loads without the injected shell.
    }
  }

  /** Go edge-to-edge and hide the system bars. */
  private void immersive() {
    // Lets content draw behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    WindowInsetsControllerCompat c =
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    c.hide(WindowInsetsCompat.Type.systemBars());
    // A swipe shows the bars only temporarily.
    c.setSystemBarsBehavior(
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
  }
}
