/*
 * Checks that API failures reach the callback on the main thread as failed responses with a
 * message, both for a server refusal before login and for a port nothing listens on.
 */
package com.work.api.open;

import android.os.Looper;

import com.http.network.model.ResponseWork;
import com.pingan.driver.DriverTestBase;
import com.work.util.SharedUtils;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;

public class ApiClientTest extends DriverTestBase {

    @Test
    public void refusalsAndADeadServerArriveAsMessagesOnTheMainThread() throws Exception {
        // Without a login, the server refuses the call with the message 请先登录.
        assertEquals("false 请先登录", listWorkTime());
        // Binding port 0 and then closing the socket leaves a free local port with nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            SharedUtils.putData("server_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // The failure message must be non-empty and must not be the text null.
        assertTrue(listWorkTime().matches("false (?!null$)\\S.*"));
    }

    /** "success message", answered on the main thread. */
    private String listWorkTime() {
        AtomicReference<ResponseWork> answer = new AtomicReference<>();
        // A reply that arrives off the main thread is stored as null, so the wait never sees an
        // answer from that reply.
        Cheoa.getSession().listWorkTime((req, resp) -> answer.set(Looper.myLooper() == Looper.getMainLooper() ? resp : null));
        waitFor(() -> answer.get() != null);
        return answer.get().isSuccess() + " " + answer.get().getMessage();
    }
}
