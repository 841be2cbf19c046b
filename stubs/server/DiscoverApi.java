/*
 * Stand-in for the app server's explore tabs (Host.getApi_Tansuo): names and page names from
 * data.json's "tabs"; each page is served by the stub server and links to a second page.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class DiscoverApi {

    public static void register(StubServer server) {
        JSONArray tabs = server.data.getJSONArray("tabs");
        for (Object item : tabs) {
            JSONObject tab = (JSONObject) item;
            String name = tab.getString("name");
            String more = server.store(page("more_" + tab.getString("url"), name + "·更多", ""));
            tab.put("url", server.store(page(tab.getString("url"), name, "<a href=\"" + more + "\">更多</a>")));
        }
        server.route("/api/discover/tabs", request -> StubServer.ok(tabs));
    }

    private static StubServer.Upload page(String fileName, String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new StubServer.Upload(fileName, html.getBytes(StandardCharsets.UTF_8));
    }
}
