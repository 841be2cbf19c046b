/*
 * Stub server, server lines: the probe "<line>/api" that answers code 0 on a line that is up, and
 * the line list (Host.getApi_GetDomainsUrl), the "lines" of data.json.
 */
package server;

public class LineApi {

    public static void register(final StubServer server) {
        server.route("/api", request -> StubServer.reply(0, "成功"));
        server.route("/api/domains", request -> StubServer.ok(server.data.getJSONArray("lines")));
    }
}
