package com.lorletec.tv.sdk.util;

import android.app.Activity;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.SDKManager;

/**
 * 向当前游戏界面注入触摸事件，按手指序号保存各手指的位置（多点触控）
 */
public class InjectEventManager {

    private static InjectEventManager manager;

    /** 按下中的手指：序号 -> {x, y} */
    private final SparseArray<float[]> pointers = new SparseArray<float[]>();
    private long downTime;

    private InjectEventManager() {
    }

    public static InjectEventManager getInstance() {
        if (manager == null) {
            manager = new InjectEventManager();
        }
        return manager;
    }

    /**
     * @param action MotionEvent.ACTION_DOWN/MOVE/UP
     * @param index  手指序号
     */
    public synchronized void injectEvent(int action, float x, float y, int index) {
        int masked = action & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN) {
            if (pointers.size() == 0) {
                downTime = SystemClock.uptimeMillis();
            }
            pointers.put(index, new float[]{x, y});
            dispatch(pointers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, index);
        } else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP) {
            if (pointers.get(index) == null) {
                return;
            }
            pointers.put(index, new float[]{x, y});
            dispatch(pointers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, index);
            pointers.remove(index);
        } else if (pointers.get(index) != null) {
            pointers.put(index, new float[]{x, y});
            dispatch(MotionEvent.ACTION_MOVE, index);
        }
    }

    /** 单击：按下并抬起 */
    public void mouseClick(float x, float y) {
        dispatch(EventUtil.createEvent(MotionEvent.ACTION_DOWN, x, y));
        dispatch(EventUtil.createEvent(MotionEvent.ACTION_UP, x, y));
    }

    /** 连接状态变化时清除按下中的手指 */
    public synchronized void clear() {
        pointers.clear();
    }

    /** 由非UI线程注入（交给UI线程分发） */
    public void injectEventByinstrumentation(MotionEvent event) {
        dispatch(event);
    }

    private void dispatch(int action, int index) {
        int count = pointers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers.keyAt(i);
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers.valueAt(i)[0];
            coords[i].y = pointers.valueAt(i)[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= pointers.indexOfKey(index) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        dispatch(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void dispatch(final MotionEvent event) {
        final Activity activity = SDKManager.get().getActivity();
        SDKManager.get().runOnUi(new Runnable() {
            @Override
            public void run() {
                activity.dispatchTouchEvent(event);
            }
        });
    }
}
