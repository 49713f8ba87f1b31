// Stand-in for CEF (org.cef): only the transition type of a request.
package org.cef.network;

public interface CefRequest {
    enum TransitionType { LINK, EXPLICIT, RELOAD, FORM_SUBMIT }
}
