// Stand-in for MCEF (com.cinemamod.mcef): the one client, holding the handlers browsers notify.
package com.cinemamod.mcef;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefLoadHandler;

public class MCEFClient {
    final List<CefDisplayHandler> displayHandlers = new CopyOnWriteArrayList<>();
    final List<CefLoadHandler> loadHandlers = new CopyOnWriteArrayList<>();

    public void addDisplayHandler(CefDisplayHandler handler) { displayHandlers.add(handler); }
    public void addLoadHandler(CefLoadHandler handler) { loadHandlers.add(handler); }
}
