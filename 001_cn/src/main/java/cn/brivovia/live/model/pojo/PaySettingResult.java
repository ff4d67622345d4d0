package cn.brivovia.live.model.pojo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's consumption setting: whether gifts are paid from the package first, and from silver
 * first (the server's consume flags, 1 on).
 */
public class PaySettingResult {

    @JSONField(name = "packageComsume")
    public boolean packageFirst;

    @JSONField(name = "silverComsume")
    public boolean silverFirst;
}
