package com.quavorix;

public class Enc {

	public native static String  javaenc(int count,String xx1,String xx2);
    
	static {
		System.loadLibrary("javaenc"); 
	}
    

}
