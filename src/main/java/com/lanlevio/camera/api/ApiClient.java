/*
 * Each blocking call builds a path, sends it through request and turns the JSON answer into beans.
 * request resolves the base URL from a string resource, writes an optional raw body, and turns
 * error statuses and unparsable text into IOException. list casts an array answer and runs a
 * Parser on each element. enqueue runs any of these calls on a shared pool of three daemon threads
 * and posts the value, or null on any failure, to a MutableLiveData, so main-thread callers never
 * block.
 */
package com.lanlevio.camera.api;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.camera.api.result.FaceTransformResult;
import com.lanlevio.camera.bean.camera.FaceInfo;
import com.lanlevio.camera.bean.matting.MattingBean;
import com.lanlevio.camera.bean.matting.MattingTabItem;
import com.lanlevio.camera.bean.wallpaper.WallpaperBean;
import com.lanlevio.camera.bean.wallpaper.WallpaperTabItem;
import com.lib.common.base.BaseApplication;
import com.two.tom.cam.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend: blocking HTTP calls to the base URL of the string resource api_base_url, and
 * {@link #enqueue} to run one off the main thread and hand its result back through LiveData.
 */
public class ApiClient {
    /**
     * One shared instance is enough because the class keeps no state between calls.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * Three threads bound how many calls run at once, and extra calls wait in the pool's queue.
     * Daemon threads never keep the runtime from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "api");
        thread.setDaemon(true);
        return thread;
    });

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** Runs the call off the main thread and posts its value, or null when it fails. */
    public static <T> void enqueue(Callable<T> call, MutableLiveData<T> result) {
        EXECUTOR.execute(() -> {
            // Starts as null, so any exception, whether an IOException or a runtime one such as a
            // failed cast of the answer, leaves null to be posted.
            T value = null;
            try {
                value = call.call();
            } catch (Exception ignored) {
                // a failed call posts null, which the observers take as "no data"
            }
            // postValue is needed because this runs on a pool thread. LiveData delivers on the
            // main thread, and if several posts arrive before delivery only the last is seen.
            result.postValue(value);
        });
    }

    public List<MattingTabItem> getMattingTabs() throws IOException {
        return list(request("GET", "matting/categories", null), o -> {
            MattingTabItem item = new MattingTabItem();
            // optInt and optString give 0 and an empty string for missing keys instead of
            // throwing, and this holds for every parser here.
            item.categoryId = o.optInt("categoryId");
            item.name = o.optString("name");
            return item;
        });
    }

    /** The items of a page (from 0); an empty list past the end. */
    public List<MattingBean> getMattingItems(int categoryId, int page, int pageSize) throws IOException {
        // All three values are ints, so they need no URL encoding. For example, category 5, page 0
        // and size 20 give matting/items?categoryId=5&page=0&pageSize=20.
        String path = "matting/items?categoryId=" + categoryId + "&page=" + page + "&pageSize=" + pageSize;
        return list(request("GET", path, null), o -> {
            MattingBean bean = new MattingBean();
            bean.id = o.optInt("id");
            bean.name = o.optString("name");
            bean.imageUrl = o.optString("imageUrl");
            bean.userNum = o.optInt("userNum");
            return bean;
        });
    }

    public void increaseUseCount(int mattingId) throws IOException {
        // The parsed answer is thrown away. Only an error status or an unparsable body comes back,
        // as IOException.
        request("POST", "matting/use?id=" + mattingId, null);
    }

    public List<WallpaperTabItem> getWallpaperTabs() throws IOException {
        return list(request("GET", "wallpaper/categories", null), o -> {
            WallpaperTabItem item = new WallpaperTabItem();
            item.categoryId = o.optInt("categoryId");
            item.name = o.optString("name");
            return item;
        });
    }

    public List<WallpaperBean> getWallpapers(int categoryId) throws IOException {
        // Unlike the matting items, wallpapers come in one unpaged list per category.
        return list(request("GET", "wallpaper/items?categoryId=" + categoryId, null), o -> {
            WallpaperBean bean = new WallpaperBean();
            bean.id = o.optInt("id");
            bean.name = o.optString("name");
            bean.imageUrl = o.optString("imageUrl");
            return bean;
        });
    }

    /** Uploads the picture file; returns its URL on the backend. */
    public String uploadImage(String filePath) throws IOException {
        // The whole file is read into memory and sent as the raw body, and read closes the file
        // stream. A missing url key gives an empty string.
        return ((JSONObject) request("POST", "upload", read(new FileInputStream(filePath)))).optString("url");
    }

    /** The face in an uploaded picture; IOException when there is none. */
    public FaceInfo detectFace(String imgUrl) throws IOException {
        // Encoding keeps the picture URL's own ? and & from splitting this query. An IOException
        // here comes only from request, on an error status or a bad answer; a successful answer
        // without gender gives an empty gender.
        JSONObject o = (JSONObject) request("GET", "face/detect?imgUrl=" + URLEncoder.encode(imgUrl, "UTF-8"), null);
        FaceInfo info = new FaceInfo();
        info.gender = o.optString("gender");
        return info;
    }

    /** Applies the effect of a function type (101-107) to an uploaded picture. */
    public FaceTransformResult transform(String imgUrl, int funcType) throws IOException {
        // funcType is sent as given and its range is not checked here. A missing imgUrl key gives
        // an empty string.
        JSONObject o = (JSONObject) request("POST",
                "face/transform?imgUrl=" + URLEncoder.encode(imgUrl, "UTF-8") + "&funcType=" + funcType, null);
        FaceTransformResult result = new FaceTransformResult();
        result.imgUrl = o.optString("imgUrl");
        return result;
    }

    /** Sends a request; returns the JSON answer, or throws with the server's error message. */
    private Object request(String method, String path, @Nullable byte[] body) throws IOException {
        // The base URL is read on every call and joined to path with no separator, so the resource
        // must end with a slash.
        String base = BaseApplication.getInstance().getString(R.string.api_base_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            // Ten seconds to connect and thirty to read, so a stalled server fails the call
            // instead of holding a pool thread forever.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            connection.setRequestMethod(method);
            if (body != null) {
                // Output mode is switched on only when there is a body. The body goes out as raw
                // octets, not as a multipart form.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // getResponseCode sends the request if it has not gone yet and waits for the status.
            int code = connection.getResponseCode();
            // From status 400 up the body is in the error stream. That stream can be null, and
            // then the text is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(read(in), "UTF-8");
            try {
                if (code >= 400) {
                    // The server's error field becomes the message, and without that field the
                    // message is HTTP plus the code, for example HTTP 500. Empty or non-JSON error
                    // text makes JSONObject throw, and that becomes the bad answer IOException
                    // below.
                    throw new IOException(new JSONObject(text).optString("error", "HTTP " + code));
                }
                // Trimmed text starting with [ is parsed as an array, anything else as an object.
                // Empty text fails as an object and throws JSONException.
                return text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("bad answer (HTTP " + code + ") from " + path, e);
            }
        } finally {
            // Runs after both success and failure, once the answer stream has been read and
            // closed.
            connection.disconnect();
        }
    }

    /**
     * Maps one element of an array answer to a bean.
     */
    private interface Parser<T> {
        T parse(JSONObject o);
    }

    /**
     * The cast assumes an array answer. An empty array gives an empty list.
     */
    private static <T> List<T> list(Object json, Parser<T> parser) {
        JSONArray array = (JSONArray) json;
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parser.parse(array.optJSONObject(i)));
        }
        return list;
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream passed in, so a caller hands over its ownership.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in chunks of up to 8 KB until read returns -1 at the end of the
            // stream.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
