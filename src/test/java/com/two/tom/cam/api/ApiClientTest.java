package com.two.tom.cam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.lanlevio.camera.api.ApiClient;
import com.lanlevio.camera.api.result.FaceTransformResult;
import com.two.tom.cam.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** A server error reaches the error LiveData as an IOException with the server's message, not as a result. */
    @Test
    public void serverErrorReachesErrorLiveData() {
        TestSupport.startBackend();
        MutableLiveData<FaceTransformResult> result = new MutableLiveData<>();
        MutableLiveData<Exception> error = new MutableLiveData<>();
        ApiClient.enqueue(() -> ApiClient.getInstance().transform(
                "http://localhost:18080/images/red.png", 108), result, error);
        TestSupport.idleUntil(() -> error.getValue() != null);
        assertTrue(error.getValue() instanceof IOException);
        assertEquals("unknown function 108", error.getValue().getMessage());
        assertNull(result.getValue());
    }
}
