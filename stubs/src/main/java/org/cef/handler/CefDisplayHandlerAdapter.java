// Stand-in for CEF (org.cef): a display handler that ignores every event.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefDisplayHandlerAdapter implements CefDisplayHandler {
    @Override public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {}
}
