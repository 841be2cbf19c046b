// Stands in for the IM SDK's team service over the IM cloud's teams, in memory: a team's name and
// member count by its id.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

public class TeamService {

    private static final Map<String, TeamInfo> teams = new HashMap<>();

    static {
        teams.put("1", new TeamInfo("叮达交流群", 4));
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = teams.get(teamId);
        return new InvocationFuture<>(team != null ? 200 : 404, team);
    }

    private static class TeamInfo implements Team {
        final String name;
        final int memberCount;

        TeamInfo(String name, int memberCount) {
            this.name = name;
            this.memberCount = memberCount;
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMemberCount() {
            return memberCount;
        }
    }
}
