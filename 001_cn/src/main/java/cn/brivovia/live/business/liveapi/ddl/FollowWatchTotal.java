/*
 * Holds follow and view totals as boxed Integers.
 */
package cn.brivovia.live.business.liveapi.ddl;

public class FollowWatchTotal {

    private Integer followNum;
    private Integer viewNum;

    /**
     * Unboxes to int, so it throws NullPointerException when followNum was never set or was set to
     * null; getViewNum behaves the same way.
     */
    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(Integer followNum) {
        this.followNum = followNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }
}
