/*
 * Robolectric tests check that the activity shows a WebView at the configured server URL, hides
 * the system bars on start and again when window focus returns, and registers a document-start
 * script only when the WebView feature check passes. The shadows replace the feature check and the
 * script registration, so the third test reads its results from the static fields.
 */
package co.calnetec.app;

import static org.junit.Assert.*;

import android.view.WindowInsetsController;
import android.webkit.WebView;
import androidx.core.view.WindowInsetsCompat;
import androidx.webkit.ScriptHandler;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Read by the Feature shadow, so every feature query returns this value.
   */
  static boolean supported;
  /**
   * Left null until the Recorder shadow records a registration.
   */
  static String script;
  static Set<String> origins;

  @Test
  public void startLoadsServerUrl() {
    var a = Robolectric.buildActivity(MainActivity.class).setup().get();
    var web = a.getBridge().getWebView();
    // The WebView is set as the content view, so its parent is the content frame.
    assertSame(a.findViewById(android.R.id.content), web.getParent());
    assertEquals("http://localhost:8080", web.getUrl());
  }

  @Test
  public void immersiveOnStartAndFocus() {
    var c = Robolectric.buildActivity(MainActivity.class).setup();
    var insets = c.get().getWindow().getInsetsController();
    int bars = WindowInsetsCompat.Type.systemBars();
    // Zero after masking means no system bar is requested visible.
    assertEquals(0, insets.getRequestedVisibleTypes() & bars);
    assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets.getSystemBarsBehavior());
    assertFalse(c.get().getWindow().decorFitsSystemWindows());
    // Losing focus leaves the manually shown bars visible, and regaining focus hides them again.
    insets.show(bars);
    c.windowFocusChanged(false);
    assertEquals(bars, insets.getRequestedVisibleTypes() & bars);
    c.windowFocusChanged(true);
    assertEquals(0, insets.getRequestedVisibleTypes() & bars);
  }

  @Test
  @Config(shadows = {Feature.class, Recorder.class}, instrumentedPackages = "androidx.webkit")
  public void injectsShellWhereSupported() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    // With supported still false, no script is registered.
    assertNull(script);
    supported = true;
    Robolectric.buildActivity(MainActivity.class).setup();
    // The expected text is read from the asset file, relative to the working directory.
    assertEquals(Files.readString(Path.of("src/main/assets/public/native-shell.js")), script);
    assertEquals(Set.of("http://localhost:8080"), origins);
  }

  @Implements(WebViewFeature.class)
  public static class Feature {
    @Implementation
    public static boolean isFeatureSupported(String feature) {
      return supported;
    }
  }

  @Implements(WebViewCompat.class)
  public static class Recorder {
    @Implementation
    public static ScriptHandler addDocumentStartJavaScript(WebView view, String js, Set<String> rules) {
      script = js;
      origins = rules;
      return null;
    }
  }
}
