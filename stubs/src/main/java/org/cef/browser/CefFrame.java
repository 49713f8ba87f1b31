// Stand-in for CEF (org.cef): a frame of a page.
package org.cef.browser;

public interface CefFrame {
    boolean isMain();
}
