package com.almelix.tickets.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.almelix.tickets.ServerTest;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NetworkTest extends ServerTest {

    @Test
    public void getAndPostReturnTheBodyOrEmptyOnFailure() throws Exception {
        user("Cliente", "800", "Ana", "");
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = ("hola " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            assertEquals("hola q=1", Network.GET("http://127.0.0.1:" + page.getAddress().getPort() + "/?q=1"));
        } finally {
            page.stop(0);
        }

        String users = Network.POST(api + "usuarios/listar", Arrays.asList(
                new BasicNameValuePair("type", "Cliente"), new BasicNameValuePair("appkey", BaseApiDataSource.APP_KEY)));
        assertTrue(users, users.startsWith("[{") && users.contains("\"nit\":\"800\""));

        server.stop();
        assertEquals("", Network.GET(api + "usuarios/listar"));
        assertEquals("", Network.POST(api + "usuarios/listar", Arrays.asList(new BasicNameValuePair("type", "Cliente"))));
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        Network network = new Network(context);
        assertTrue(network.isConnected());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(network.isConnected());
    }
}
