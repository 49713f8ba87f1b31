// Stand-in for CEF (org.cef): a load handler that ignores every event.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public abstract class CefLoadHandlerAdapter implements CefLoadHandler {
    @Override public void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType) {}
    @Override public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {}
}
