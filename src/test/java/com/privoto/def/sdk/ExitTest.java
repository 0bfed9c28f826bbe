package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.Response;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.utils.MResource;
import com.quasavex.MgClone.MainActivity;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GameExit and Back ask "是否确认退出？"; cancel keeps the game, confirm gives it code 1. */
public class ExitTest extends DefTestBase {

    @Test
    public void cancelKeepsTheGame() {
        MainActivity game = startGame();
        game.GameExit();
        idle();
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否确认退出？", ((TextView) dialog.findViewById(MResource.getIdByName(app, "id", "lb_msg_tv"))).getText().toString());
        click(dialog, "lb_cancel_tv");
        assertFalse(dialog.isShowing());
        // MainActivity's own answer to code 0
        assertTrue(toasts().contains("取消退出"));
    }

    @Test
    public void backAsksAndConfirmGivesTheGameCodeOne() {
        MainActivity game = startGame();
        // MainActivity ends the process on code 1: listen in its place
        final List<Integer> exitCodes = new ArrayList<Integer>();
        LBSDK.getInstance().setSDKListener((ILBSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILBSDKListener.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onExit")) {
                            exitCodes.add(((Response) args[0]).getCode());
                        }
                        return null;
                    }
                }));
        game.onBackPressed();
        idle();
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        click(dialog, "lb_confirm_tv");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(1), exitCodes);
        assertTrue(toasts().contains("【星游】退出成功"));
    }
}
