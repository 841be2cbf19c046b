/*
 * The stub server's album endpoints (MyAlbumActivity, SendMovingActivity) and the users' profiles
 * with their avatars (the UI kit's user-info provider). State under data.json's "album": avatar and
 * cover per account, moments per account. The seed's pictures are the PNG files in album/ beside
 * data.json, stored and served like uploads; a seed moment's daysAgo becomes its createtime.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumApi {

    private static final int PAGE_SIZE = 5;

    private final StubServer server;
    private final JSONObject album;
    private long lastId;

    public static void register(StubServer server) throws IOException {
        new AlbumApi(server).routes();
    }

    private AlbumApi(StubServer server) throws IOException {
        this.server = server;
        album = server.data.getJSONObject("album");
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data.json")).toAbsolutePath().getParent().resolve("album");
        Map<String, String> served = new HashMap<>();
        for (String key : new String[]{"avatars", "covers"}) {
            JSONObject files = album.getJSONObject(key);
            for (String account : files.keySet()) {
                files.put(account, serve(dir, files.getString(account), served));
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject moments = album.getJSONObject("moments");
        for (String account : moments.keySet()) {
            for (Object item : moments.getJSONArray(account)) {
                JSONObject moment = (JSONObject) item;
                moment.put("createtime", now - moment.getLongValue("daysAgo") * 86400);
                moment.remove("daysAgo");
                JSONArray pictures = new JSONArray();
                for (Object name : moment.getJSONArray("picture")) {
                    pictures.add(picture(serve(dir, (String) name, served)));
                }
                moment.put("picture", pictures);
                lastId = Math.max(lastId, moment.getLongValue("id"));
            }
        }
    }

    private void routes() {
        server.route("/api/user/info", request -> {
            JSONObject user = server.user(request.get("uid"));
            if (user == null) {
                return StubServer.reply(1, "用户不存在");
            }
            JSONObject info = new JSONObject();
            info.put("name", user.getString("name"));
            info.put("avatar", album.getJSONObject("avatars").getString(request.get("uid")));
            return StubServer.ok(info);
        });
        server.route("/api/friend/getcover", request -> StubServer.ok(cover(request.get("uid"))));
        server.route("/api/friend/setcover", request -> {
            StubServer.Upload image = request.files.get("image");
            if (server.user(request.get("accid")) == null || image == null) {
                return StubServer.reply(1, "设置失败");
            }
            album.getJSONObject("covers").put(request.get("accid"), server.store(image));
            return StubServer.ok(cover(request.get("accid")));
        });
        server.route("/api/friend/album", request -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object moment : moments(request.get("fuid"))) {
                list.add((JSONObject) moment);
            }
            // newest first; moments of one time by id, newest first
            list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createtime"))
                    .thenComparingLong(m -> m.getLongValue("id")).reversed());
            int from = Math.min((Math.max(1, Integer.parseInt(request.get("page"))) - 1) * PAGE_SIZE, list.size());
            return StubServer.ok(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
        });
        server.route("/api/friend/publish", request -> {
            String content = request.get("content") == null ? "" : request.get("content");
            if (server.user(request.get("accid")) == null || content.isEmpty() && request.files.isEmpty()) {
                return StubServer.reply(1, "内容不能为空");
            }
            JSONArray pictures = new JSONArray();
            for (int i = 0; request.files.containsKey("image" + i); i++) {
                pictures.add(picture(server.store(request.files.get("image" + i))));
            }
            JSONObject moment = new JSONObject();
            moment.put("id", ++lastId);
            moment.put("content", content);
            moment.put("createtime", System.currentTimeMillis() / 1000);
            moment.put("picture", pictures);
            moments(request.get("accid")).add(moment);
            return StubServer.ok(moment);
        });
    }

    private JSONArray moments(String account) {
        JSONObject moments = album.getJSONObject("moments");
        if (!moments.containsKey(account)) {
            moments.put(account, new JSONArray());
        }
        return moments.getJSONArray(account);
    }

    private JSONObject cover(String account) {
        JSONObject cover = new JSONObject();
        String url = album.getJSONObject("covers").getString(account);
        cover.put("cover", url == null ? "" : url);
        return cover;
    }

    private static JSONObject picture(String url) {
        JSONObject picture = new JSONObject();
        picture.put("smallUrl", url);
        picture.put("url", url);
        return picture;
    }

    /** The served URL of a seed file, each file stored once. */
    private String serve(Path dir, String name, Map<String, String> served) throws IOException {
        if (!served.containsKey(name)) {
            served.put(name, server.store(new StubServer.Upload(name, Files.readAllBytes(dir.resolve(name)))));
        }
        return served.get(name);
    }
}
