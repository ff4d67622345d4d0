package cn.brivovia.live.config;

import com.brivovia.swan.enums.SwanMode;

public class AppConfig {

    public static final SwanMode mode = SwanMode.ONLINE;
	public static final Boolean debugMode = false;

}
