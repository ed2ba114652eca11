/*
 * Checks how HttpLoader.fetch turns HTTP responses into a Result holding a status code, a body and
 * an error. The tests run against a JDK HttpServer bound to a free loopback port, started once for
 * the whole class. Each test request asks for a status in the path, and the server answers with
 * that status and a body naming it.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpLoaderTest
{
    private static HttpServer server;

    /** Answers /status/N with status N and the body "reason N". */
    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the OS choose a free port; fetch reads the real port back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/status/", exchange -> {
            // "/status/418" parses to 418; a path without a number would make the handler throw.
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring("/status/".length()));
            byte[] body = ("reason " + status).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server there is no body, which 204 requires; writing the
            // body would be an error.
            if (status == 204) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        // Zero delay shuts the server down at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private static HttpLoader.Result fetch(int status)
    {
        return new HttpLoader().fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/status/" + status);
    }

    @Test
    public void okKeepsTheBody()
    {
        HttpLoader.Result result = fetch(200);
        assertEquals(200, result.statusCode);
        assertEquals("reason 200", result.body);
        assertNull(result.error);
    }

    @Test
    public void errorStatusesMapToTheirCodes()
    {
        // Three statuses have their own codes: 401 UnAuthorized, 503 ConnectionError, 400
        // BadRequest.
        assertEquals(ErrorCodes.UnAuthorized, fetch(401).error.getErrorCodes());
        assertEquals(ErrorCodes.ConnectionError, fetch(503).error.getErrorCodes());
        assertEquals(ErrorCodes.BadRequest, fetch(400).error.getErrorCodes());
        // Any other error status keeps its number, maps to UnKnown, and uses the response body as
        // the error message.
        HttpLoader.Result other = fetch(418);
        assertEquals(418, other.statusCode);
        assertEquals(ErrorCodes.UnKnown, other.error.getErrorCodes());
        assertEquals("reason 418", other.error.getMessage());
        // A 204 response with no body still reports its own status.
        assertEquals(204, fetch(204).statusCode);
    }

    @Test
    public void missingUrlIsABadRequest()
    {
        // A null URL gives status 400 and InvalidUrl.
        HttpLoader.Result result = new HttpLoader().fetch(null);
        assertEquals(400, result.statusCode);
        assertEquals(ErrorCodes.InvalidUrl, result.error.getErrorCodes());
    }
}
