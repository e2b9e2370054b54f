package com.prirara.funracecaractivitygames.utility;

import java.io.File;

import fi.iki.elonen.SimpleWebServer;

/**
 * Local web server for the html pages. MyHTTPD is a Java class so that Kotlin can reach
 * SimpleWebServer's static INDEX_FILE_NAMES as MyHTTPD.INDEX_FILE_NAMES.
 */
public class NanohttpdLocalServer {

    /**
     * Serves the files under wwwroot on host:port; quiet turns off request logging.
     */
    public static class MyHTTPD extends SimpleWebServer {

        public MyHTTPD(String host, int port, File wwwroot, boolean quiet) {
            // Request paths are resolved as files under wwwroot. A folder request falls back to an
            // INDEX_FILE_NAMES file inside it.
            super(host, port, wwwroot, quiet);
        }
    }
}
