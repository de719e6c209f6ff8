/*
 * Runs a plain HTTP server and a TLS server on the loopback address with one shared handler. Tests
 * start it before the code under test makes requests and close it afterwards, freeing both fixed
 * ports for the next test.
 */
package com.tortator.sec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The outside hosts the app names, answered on this machine. The test JVM resolves them to
 * 127.0.0.1 through src/test/resources/hosts and trusts localhost.p12 (surefire's argLine), so
 * the app's own http and https calls reach this server on ports 80 and 443.
 */
public class LocalServer implements AutoCloseable {

    private final HttpServer http;
    private final HttpsServer https;

    public LocalServer(HttpHandler handler) throws Exception {
        // Binds to the loopback address only, so only processes on this machine reach the servers.
        InetAddress local = InetAddress.getByName("127.0.0.1");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore is read from the test classpath root. getResourceAsStream returns null if
        // it is missing, and load then fails when it needs the content.
        try (InputStream in = LocalServer.class.getResourceAsStream("/localhost.p12")) {
            keys.load(in, "localhost".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "localhost".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null trust manager and random source mean the JDK defaults. Only the server side
        // authenticates.
        tls.init(factory.getKeyManagers(), null, null);
        // Backlog 0 means the system default queue length.
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            // The handler is registered at "/", so every path on both servers goes to it.
            server.createContext("/", handler);
            server.start();
        }
    }

    /** Sends a whole answer. */
    public static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // -1 tells the server there is no body. A length of 0 would select chunked encoding
        // instead. An empty body is therefore sent as headers only, and the empty write is
        // harmless.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Override
    public void close() {
        // A delay of 0 closes open exchanges at once, so teardown does not wait on slow clients.
        http.stop(0);
        https.stop(0);
    }
}
