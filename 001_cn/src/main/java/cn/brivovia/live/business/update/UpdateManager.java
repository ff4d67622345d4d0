/*
 * Fetches the server's config list and saves its upgrade and player entries through
 * UpdateConfigStore.
 */
package cn.brivovia.live.business.update;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.log.Logger2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 拉取服务端配置参数: 充值/兑换配置由接口缓存入库, 升级信息与播放器参数存入 UpdateConfigStore
 */
public class UpdateManager {

	public static void requestConfigParams() {
		LiveClientApi.getConfigList("UpdateManager", new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement data) {
				// Each item is {key, value}, and value is a JSON string handed on as is. Other
				// keys are skipped, and a repeated key is saved again, so the last one wins.
				for (JsonElement element : data.getAsJsonObject().getAsJsonArray("list")) {
					JsonObject param = element.getAsJsonObject();
					String key = param.get("key").getAsString();
					if ("upgradeConfig".equals(key)) {
						UpdateConfigStore.getInstance().setUpgradeConfig(param.get("value").getAsString());
					} else if ("playerConfig".equals(key)) {
						UpdateConfigStore.getInstance().setPlayerConfig(param.get("value").getAsString());
					}
				}
			}

			@Override
			public void onError(LiveApiClientException e) {
				// Failures are only logged; the stored config stays as it was.
				Logger2.logError(e.getMessage());
			}
		});
	}
}
