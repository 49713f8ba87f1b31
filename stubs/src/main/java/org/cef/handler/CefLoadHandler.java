// Stand-in for CEF (org.cef): load events of a browser.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefLoadHandler {
    void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType);
    void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode);
}
