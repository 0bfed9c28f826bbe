package com.ziyuan;

import android.content.Context;

import com.lb.sdk.utils.MResource;

/**
 * 按名称查找控件id（同 MResource.getIdByName(ctx, "id", name)）
 */
public class ResourceIds {

    public static int getIdResourceId(Context context, String name) {
        return MResource.getIdByName(context, "id", name);
    }
}
