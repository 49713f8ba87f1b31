// Stand-in for CEF (org.cef): a browser as the mod's handlers see it.
package org.cef.browser;

public interface CefBrowser {
    String getURL();
    void executeJavaScript(String code, String url, int line);
}
