package com.privoto.def.sdk.code.utils;

/**
 * 工具窗口状态：
 * <p>
 * <li>FLOAT_SINGLE:正常状态显示
 * <li>FLOAT_MENU:被点击展开菜单
 * <li>FLOAT_TICK:展示吸附后的露出部分，以便用户察觉浮点的存在
 * <li>FLOAT_TICK_FIX:露出部分展示触发中，这是由FLOAT_SINGLE触发的
 * 
 */
enum FloatState {
	FLOAT_SINGLE, 
	FLOAT_MENU, 
	FLOAT_TICK, 
	/**
	 * Set from FLOAT_SINGLE by FloatIdleTimer; FloatTickTimer then moves it to FLOAT_TICK.
	 */
	FLOAT_TICK_FIX
}
