package com.quasavex.MgClone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the plug-in choice and every server answer rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void sdkParamsTellAnAbsentFlagFromAFalseOne() {
        Map<String, String> configs = new HashMap<String, String>();
        configs.put("privoto", "false");
        configs.put("appID", " 1001 ");
        SDKParams params = new SDKParams(configs);
        assertEquals(Boolean.FALSE, params.getBoolean("privoto"));
        assertNull(params.getBoolean("debug"));
        assertEquals(1001, params.getInt("appID"));
        assertNull(new SDKParams(null).getString("agent"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonBecomesNestedMapsAndLists() {
        Map<String, Object> map = JsonUtil.jsonToMap("{\"code\":200,\"data\":{\"username\":\"u1\",\"list\":[{\"a\":1},2]}}");
        assertEquals(Integer.valueOf(200), map.get("code"));
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        assertEquals("u1", data.get("username"));
        List<Object> list = (List<Object>) data.get("list");
        assertEquals(Integer.valueOf(1), ((Map<String, Object>) list.get(0)).get("a"));
        assertEquals(Integer.valueOf(2), list.get(1));

        Map<String, Object> empty = JsonUtil.jsonToMap("");
        empty.put("username", "u1");
        assertTrue(empty.containsKey("username"));
        assertEquals("{\"username\":\"u1\"}", JsonUtil.getJsonFromMap(empty).toString());
    }
}
