/*
 * Builds the engine object for the SDK: a GameEngine in every case, given the ENGINE_U3D_OBJ_NAME
 * object name only when isUnity3D finds a running player through reflection.
 */
package com.lorletec.tv.sdk.core;

import android.app.Activity;

import com.lorletec.tv.sdk.core.engine.BaseEngine;
import com.lorletec.tv.sdk.core.engine.GameEngine;
import com.lorletec.tv.sdk.util.DWBLOG;

import java.lang.reflect.Field;

public class EngineHelper {

    private static final String ENGINE_UNITY3D = "com.unity3d.player.UnityPlayer";
    private static final String ENGINE_U3D_OBJ_NAME = "_DWB";
    private static final String ENGINE_FIELD_NAME = "currentActivity";

    public static BaseEngine getEngine(Activity activity) {
        GameEngine engine = new GameEngine();
        if (isUnity3D(activity)) {
            engine.setUnityObjectName(ENGINE_U3D_OBJ_NAME);
        }
        return engine;
    }

    private static boolean isUnity3D(Activity activity) {
        boolean isUni = false;
        try {
            // Passing false loads the class without running its static initializers. A missing
            // class, a missing public field or any other Throwable lands in the catch and leaves
            // the result false.
            Class<?> unity3dCls = Class.forName(ENGINE_UNITY3D, false, EngineHelper.class.getClassLoader());
            if (unity3dCls != null) {
                Field field = unity3dCls.getField(ENGINE_FIELD_NAME);
                if (field != null) {
                    Object object = field.get(null);
                    if (object != null) {
                        isUni = true;
                    }
                }
            }
        } catch (Throwable e) {
            DWBLOG.e("not unity3d game");
        }
        return isUni;
    }

}
