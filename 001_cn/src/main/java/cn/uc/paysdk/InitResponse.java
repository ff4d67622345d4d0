/*
 * Holds the user and billing fields that init success hands back, as strings.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.face.commons.Response;

/**
 * 初始化成功时核心模块带回的用户与计费数据
 */
public class InitResponse extends Response {

    public String userId;
    public String lt_cardId;
    public String lt_cmgameId;
    public String lt_userId;
    public String lt_exData;
    public String timestamp;
}
