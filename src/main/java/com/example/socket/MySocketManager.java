/*
 * A TCP client thread that connects to host and port, sends the initial message and reads the
 * replies. It reports to the handler with code 1 and the text for a result, code 2 for a "fail"
 * reply, and code 3 for a failed connect or a heartbeat timeout. A daemon timer counts seconds,
 * and each "heartbeat" reply resets that count. Any other text ends the session through closefuwu.
 */
package com.example.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class MySocketManager extends Thread{

	Socket socket;
	
	Context context;
	Handler handler;
	String host;
	int port;
	String message;
	OutputStream outputStream;
	InputStream inputStream;
	
	Timer timer;
	/**
	 * Seconds since the last heartbeat. The timer thread increments it and the reader thread
	 * resets it.
	 */
	int time = 0;
	// 每秒计数一次，收到心跳时清零；连续约十秒无心跳则通知超时
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			// The first tick comes after one second and sees 0, so the tenth tick, about ten
			// seconds after a start or reset, sees 9 and reports. Later ticks go past 9, so only
			// one report is sent until the next reset.
			if(time == 9){
				handler.sendEmptyMessage(3);
			}
			time++;
		}
	}; 
	
	public MySocketManager(Context context,Handler handler,String host,int port,String message){
		this.context = context;
		this.handler = handler;
		this.host = host;
		this.port = port; 
		this.message = message;
		
	}
	
	@Override
	public void run() {
		super.run();
		socket = new Socket();
		try {
			try {
				// Gives up after 5000 ms. The timer is started only when the connect succeeds.
				socket.connect(new InetSocketAddress(host, port), 5000);
				
				Log.i("TAG", ">>>>>>>>>>>>S"+socket.isConnected()); 
				timer = new Timer(true);
				timer.schedule(task, 1000, 1000);
				
			} catch (Exception e) {
				handler.sendEmptyMessage(3);
				Log.i("TAG", ">>>>>>>>>>>>"+socket.isConnected());
			} 
			
			writeMsg(message);
			
			byte[] buffer = new byte[1024];
			inputStream = socket.getInputStream();
			while (true) {
				// Each read is handled as one whole message of at most 1024 bytes. No framing is
				// done on the stream.
				int count = inputStream.read(buffer, 0, 1024);
				if (count != -1) {
					byte[] received = new byte[count];
					System.arraycopy(buffer, 0, received, 0, count);

					String str = new String(received, "UTF-8");
					str = str.trim();
					if("fail".equals(str)){
						writeMsg("success");
						handler.sendEmptyMessage(2);
					}else if("heartbeat".equals(str)){
						time = 0;
					}else{
						writeMsg("success");
						// Closing the socket makes the next read throw, so the catch below ends
						// the thread.
						closefuwu();
						Log.i("TAG", "socketmanager>>>"+str);
						Message me = new Message();
						me.what = 1;
						me.obj = str;
						handler.sendMessage(me);
					}
				} else {
					// 手机端已断开：不再读取，由计时器报告超时
					break;
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
			Log.i("TAG", ">>>>>>>>>>>>23543654654365");
		}
	}
	
	/**
	 * 关闭客户端
	 */
	public void closefuwu() {

		try {
			if(outputStream != null){
				outputStream.close();
			}
			if(inputStream != null){
				inputStream.close();
			}
			if(socket!=null){
				socket.close();
			}
			if(timer!=null){
				timer.cancel();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 向服务器发送消息
	 */
	public void writeMsg(String msg) {
		try {
			// The stream is stored in the field so that closefuwu can close it. Encoding and write
			// errors are printed and dropped.
			byte[] bytes = msg.getBytes("UTF8");
			outputStream = socket.getOutputStream();
			outputStream.write(bytes);
			Log.i("TAG", "WRITE====="+msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
