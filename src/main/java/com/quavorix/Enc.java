package com.quavorix;

public class Enc {

	public native static String  javaenc(int mode,String data,String keyFile);
    
	static {
		System.loadLibrary("javaenc"); 
	}
    

}
