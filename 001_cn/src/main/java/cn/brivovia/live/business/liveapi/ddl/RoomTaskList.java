/*
 * Public-field holder for room tasks. Each task has a mission type and id plus an award id and
 * count, all ints, so unset ones read 0.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.List;

public class RoomTaskList {

    public List<RoomTask> list;

    public static class RoomTask {

        public int missionType;

        public int missionId;

        public int awardId;

        public int awardNum;
    }
}
