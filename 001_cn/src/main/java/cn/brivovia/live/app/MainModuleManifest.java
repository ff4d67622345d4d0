/*
 * Lists, by class name, the controllers of the app's single module; MyApplication.startFramework
 * hands one instance to FragmentNavigator.init.
 */
package cn.brivovia.live.app;

import cn.brivovia.genericframework.module.BaseModuleProvider;
import cn.brivovia.live.controller.AccountController;
import cn.brivovia.live.controller.GameController;
import cn.brivovia.live.controller.LiveController;
import cn.brivovia.live.controller.MainController;
import cn.brivovia.live.controller.MessageController;
import cn.brivovia.live.controller.SettingsController;
import cn.brivovia.live.controller.UserController;

public class MainModuleManifest  extends BaseModuleProvider
{
    @Override
    public String[] getControllerIDs()
    {
        // A new controller must be added here to be registered; class literals keep the names
        // right after a rename or move.
        return new String[]
        { 
            MainController.class.getName(),
            LiveController.class.getName(),
            UserController.class.getName(),
            GameController.class.getName(),
            MessageController.class.getName(),
            AccountController.class.getName(),
            SettingsController.class.getName()
        };
    }

}
