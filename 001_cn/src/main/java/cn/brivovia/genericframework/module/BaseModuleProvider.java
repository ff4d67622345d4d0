/*
 * Supplies a module description from a subclass's list of controller class names. Each name
 * becomes a ControllerData whose fragment ids are read from the ControllerIds annotation on that
 * class. The module reports itself as type 1 and contributes no fragment ids of its own.
 */
package cn.brivovia.genericframework.module;

import android.text.TextUtils;

import cn.brivovia.genericframework.core.ControllerData;
import cn.brivovia.genericframework.core.ControllerIds;

public abstract class BaseModuleProvider implements ModuleProvider {

	@Override
	public int getModuleType() {
		// 1: served by the reflective factory
		return 1;
	}

	@Override
	public ControllerData[] getControllerDatas() {
		String[] controllerIDs = getControllerIDs();
		if (controllerIDs == null || controllerIDs.length == 0) {
			return null;
		}

		ControllerData[] result = new ControllerData[controllerIDs.length];
		for (int i = 0; i < controllerIDs.length; i++) {
			String cid = controllerIDs[i];
			result[i] = new ControllerData();
			result[i].controllerId = cid;
			// An id whose class cannot be loaded, or which lacks the annotation, gets null
			// fragmentIds, but its entry is still kept.
			result[i].fragmentIds = readAnnotationIds(cid);
		}
		return result;
	}

	public abstract String[] getControllerIDs();

	@Override
	public String[] getFragmentIDs() {
		return null;
	}

	/**
	 * Any failure while loading the class is swallowed and treated the same as a missing
	 * annotation.
	 */
	private static String[] readAnnotationIds(String controllerId) {
		String[] result = null;
		if (!TextUtils.isEmpty(controllerId)) {
			try {
				Class<?> controllerClazz = Class.forName(controllerId);
				if (controllerClazz != null) {
					if (controllerClazz.isAnnotationPresent(ControllerIds.class)) {
						ControllerIds idsAnn = controllerClazz.getAnnotation(ControllerIds.class);
						if (idsAnn != null) {
							result = idsAnn.value();
						}
					}
				}
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

}
