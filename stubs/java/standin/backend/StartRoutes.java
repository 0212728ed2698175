// Stand-in (test/dev only): the backend stand-in's start path endpoints (config, update check),
// standing for the app's remote HTTP API; see the class comment below.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend stand-in: endpoints of the start path (SplashActivity, HomeActivity: config, update check).
 * <ul>
 * <li>dazzle/api/product/v1/queryProductHome: the product config and bottom menu
 * ({code, data:{config, menu}}, seed start/config.json) as the news config models parse it, with
 * the asking user's subscribed channels added (NewsRoutes.addSubscribedPages);</li>
 * <li>api/xy/app/v1/isAi (OnAirConsts.isAiUrl): plain text true/false;</li>
 * <li>api/xy/app/v1/checkVersion: {code, data:{versionCode, versionName, downloadUrl, content,
 * forceStatus}} (seed start/version.json), the download at start/download/update.apk;</li>
 * <li>start/img/*: the config's pictures, solid colour PNGs drawn from seed start/images.json;</li>
 * <li>the H5 pages the start path links to (start ad target, the ask-politics tab), seed
 * start/pages.json; the privacy dialog's statement and privacy pages are UserRoutes'.</li>
 * </ul>
 * "{base}" in the seeds becomes the stand-in's base URL. StartSettings switches the answers.
 */
final class StartRoutes {
    private StartRoutes() {}

    static void register(Routes r, BackendServer s) {
        r.on("dazzle/api/product/v1/queryProductHome", q -> {
            if (StartSettings.configFails) {
                q.replyJson(500, Routes.fail(500, "配置服务不可用"));
                return null;
            }
            JSONObject result = (JSONObject) withBase(BackendServer.seed("start/config.json"), s.baseUrl());
            result.getJSONObject("data").getJSONObject("config").put("isSetGray", StartSettings.gray);
            // the asking user's subscribed channels join their menu (NewsRoutes keeps them)
            NewsRoutes.addSubscribedPages(result, q);
            if (StartSettings.noMenu) {
                result.getJSONObject("data").put("menu", new JSONArray());
            }
            return result;
        });

        r.on("api/xy/app/v1/isAi", q -> {
            q.reply(200, "text/plain;charset=utf-8",
                    String.valueOf(StartSettings.isAi).getBytes(StandardCharsets.UTF_8));
            return null;
        });

        r.on("api/xy/app/v1/checkVersion", q -> {
            JSONObject result = (JSONObject) withBase(BackendServer.seed("start/version.json"), s.baseUrl());
            if (!StartSettings.offerUpdate) {
                // the asking app is up to date: answer with its own version
                JSONObject data = result.getJSONObject("data");
                data.put("versionCode", parseInt(q.param("versionCode")));
                data.put("versionName", q.param("versionName"));
            }
            return result;
        });
        r.on("start/download/update.apk", q -> {
            q.reply(200, "application/vnd.android.package-archive", updatePackage());
            return null;
        });

        JSONObject images = (JSONObject) BackendServer.seed("start/images.json");
        r.on("start/img/*", q -> {
            String name = q.path.substring(q.path.lastIndexOf('/') + 1);
            JSONObject img = images.getJSONObject(name);
            if (img == null) {
                q.replyJson(404, Routes.fail(404, "no such image: " + name));
                return null;
            }
            q.reply(200, "image/png", png(img.getIntValue("width"), img.getIntValue("height"),
                    Integer.parseInt(img.getString("color").substring(1), 16)));
            return null;
        });

        JSONObject pages = (JSONObject) BackendServer.seed("start/pages.json");
        for (Map.Entry<String, Object> e : pages.entrySet()) {
            JSONObject page = (JSONObject) e.getValue();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h1>" + page.getString("title") + "</h1><p>"
                    + page.getString("text") + "</p></body></html>";
            r.on(e.getKey(), q -> {
                q.reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return null;
            });
        }
    }

    /** Replaces "{base}" in every string of a seed with the base URL. */
    private static Object withBase(Object node, String base) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                e.setValue(withBase(e.getValue(), base));
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i), base));
            }
        } else if (node instanceof String) {
            return ((String) node).replace("{base}", base);
        }
        return node;
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The "new version": a small zip (an APK is one) holding a note, not an installable app. */
    private static byte[] updatePackage() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Update package of the backend stand-in (no app inside).\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(Deflater.BEST_COMPRESSION))) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8); // bit depth
        ihdr.write(2); // colour type: RGB
        ihdr.write(0); // compression
        ihdr.write(0); // filter
        ihdr.write(0); // interlace
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }
}
