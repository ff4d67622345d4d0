/*
 * Holds a single Alipay user id string behind a getter and setter.
 */
package cn.brivovia.live.business.liveapi.ddl;

public class AlipayAccountInfo {
    private String alipayUid;

    public String getAlipayUid() {
        return alipayUid;
    }

    public void setAlipayUid(String alipayUid) {
        this.alipayUid = alipayUid;
    }
}
