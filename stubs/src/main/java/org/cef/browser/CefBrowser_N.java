// Stand-in for CEF (org.cef): the browser base class whose navigation the mod calls by method reference.
package org.cef.browser;

public abstract class CefBrowser_N implements CefBrowser {
    public abstract void loadURL(String url);
    public abstract void goBack();
    public abstract void goForward();
    public abstract void reload();
}
